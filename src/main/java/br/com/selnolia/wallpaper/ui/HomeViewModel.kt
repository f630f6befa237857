/*
 * Keeps the home screen state in one StateFlow that the UI observes, and starts a wallpaper load
 * and an update check as soon as it is created. Both run as separate coroutines in viewModelScope.
 * Each one writes by copying the current state, so it changes only its own fields and leaves the
 * other's results in place. Selecting a wallpaper and closing the details pane set
 * selectedWallpaper right away.
 */
package br.com.selnolia.wallpaper.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import br.com.selnolia.wallpaper.BuildConfig
import br.com.selnolia.wallpaper.data.DefaultWallpaperRepository
import br.com.selnolia.wallpaper.data.RemoteReleaseDataSource
import br.com.selnolia.wallpaper.domain.Wallpaper
import br.com.selnolia.wallpaper.domain.WallpaperRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel(
    private val repository: WallpaperRepository = DefaultWallpaperRepository(),
    private val releaseDataSource: RemoteReleaseDataSource = RemoteReleaseDataSource(),
) : ViewModel() {
    /**
     * The mutable state stays private, and callers get only the read-only view below.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    init {
        refresh()
        checkForUpdates()
    }

    fun refresh() {
        viewModelScope.launch {
            // Clears any earlier error when a load starts, so a retry begins clean. The failure
            // branch keeps the last wallpaper list.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            runCatching { repository.getWallpapers() }
                .onSuccess { wallpapers ->
                    _uiState.value = _uiState.value.copy(isLoading = false, wallpapers = wallpapers, error = null)
                }
                .onFailure {
                    _uiState.value = _uiState.value.copy(isLoading = false, error = "Couldn't load wallpapers.")
                }
        }
    }

    fun checkForUpdates() {
        viewModelScope.launch {
            val latestRelease = runCatching {
                // Any failure, such as a network error, becomes null through getOrNull, so no
                // release is offered and no error is shown.
                withContext(Dispatchers.IO) { releaseDataSource.fetchLatest() }
            }.getOrNull()

            // Only offer releases newer than the installed version code
            _uiState.value = _uiState.value.copy(
                latestRelease = latestRelease?.takeIf { it.versionCode > BuildConfig.VERSION_CODE },
            )
        }
    }

    fun select(wallpaper: Wallpaper) {
        _uiState.value = _uiState.value.copy(selectedWallpaper = wallpaper)
    }

    fun closeDetails() {
        _uiState.value = _uiState.value.copy(selectedWallpaper = null)
    }
}
