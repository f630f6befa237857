package br.com.selnolia.wallpaper

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    setContent {
      // Dark theme and dynamic color are fixed here, so the app never follows the system theme
      // setting.
      IzuiTheme(darkTheme = true, dynamicColor = false) {
        IzuiWallpapersApp()
      }
    }
  }
}
