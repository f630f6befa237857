/*
 * Suspending source of the whole wallpaper list, so callers need a coroutine.
 */
package br.com.selnolia.wallpaper.domain

interface WallpaperRepository {
    suspend fun getWallpapers(): List<Wallpaper>
}
