/*
 * Wraps Compose content in MaterialTheme with a fixed dark color scheme. There is no light scheme,
 * so the app always looks dark.
 */
package br.com.selnolia.wallpaper.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only the listed color roles are set, and every other role keeps its darkColorScheme default.
 */
private val IzuiDarkColors = darkColorScheme(
    primary = Color(0xFFF2F2F2),
    onPrimary = Color(0xFF111113),
    background = Color(0xFF0B0B0D),
    onBackground = Color(0xFFF5F5F5),
    surface = Color(0xFF141417),
    onSurface = Color(0xFFF5F5F5),
    surfaceVariant = Color(0xFF202024),
)

@Composable
fun IzuiWallpaperTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = IzuiDarkColors,
        content = content,
    )
}
