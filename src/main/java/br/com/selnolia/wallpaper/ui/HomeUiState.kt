/*
 * Holds UI state whose defaults describe the starting point: loading, with no wallpapers,
 * selection, error or release info yet.
 */
package br.com.selnolia.wallpaper.ui

import br.com.selnolia.wallpaper.data.ReleaseInfo
import br.com.selnolia.wallpaper.domain.Wallpaper

data class HomeUiState(
    val isLoading: Boolean = true,
    val wallpapers: List<Wallpaper> = emptyList(),
    val selectedWallpaper: Wallpaper? = null,
    val error: String? = null,
    val latestRelease: ReleaseInfo? = null
)
