package br.com.selnolia.wallpaper.ui

import br.com.selnolia.wallpaper.data.ReleaseInfo
import br.com.selnolia.wallpaper.domain.Wallpaper

/**
 * Defaults describe the first screen: loading, no wallpapers, nothing selected, no error.
 */
data class HomeUiState(
    val loading: Boolean = true,
    val wallpapers: List<Wallpaper> = emptyList(),
    val selected: Wallpaper? = null,
    val error: String? = null,
    val updateAvailable: ReleaseInfo? = null
)
