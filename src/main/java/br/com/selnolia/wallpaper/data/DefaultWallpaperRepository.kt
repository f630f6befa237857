/*
 * Loads wallpapers from the remote source on the IO dispatcher. In debug builds it returns the
 * bundled samples if the load fails.
 */
package br.com.selnolia.wallpaper.data

import br.com.selnolia.wallpaper.BuildConfig
import br.com.selnolia.wallpaper.domain.Wallpaper
import br.com.selnolia.wallpaper.domain.WallpaperRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultWallpaperRepository(
  private val remote: RemoteWallpaperDataSource = RemoteWallpaperDataSource(),
) : WallpaperRepository {
  override suspend fun getWallpapers(): List<Wallpaper> = withContext(Dispatchers.IO) {
    // Any exception from the fetch is caught here, including HTTP status errors and JSON parse
    // failures, and release builds rethrow it unchanged.
    runCatching { remote.fetchWallpapers() }.getOrElse { exception ->
      // Debug builds fall back to bundled sample wallpapers when the API fails.
      if (BuildConfig.DEBUG) DevWallpaperDataSource.items else throw exception
    }
  }
}
