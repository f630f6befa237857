package br.com.selnolia.wallpaper

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import br.com.selnolia.wallpaper.ui.IzuiWallpaperTheme

class MainActivity : ComponentActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    setContent {
      // The theme is always dark with no dynamic color, so the app never follows the system theme
      // setting.
      IzuiWallpaperTheme {
        IzuiWallpapersApp()
      }
    }
  }
}
