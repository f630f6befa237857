/*
 * Holds a fixed list of sample wallpapers that the repository returns in debug builds when the
 * remote fetch fails.
 */
package br.com.selnolia.wallpaper.data

import br.com.selnolia.wallpaper.domain.Wallpaper

internal object DevWallpaperDataSource {
  /**
   * Each entry passes width 2160 and height 3840, then thumbnail, preview and 4K URLs in that
   * order. Only the first entry passes true for featured, and the rest leave the constructor
   * default.
   */
  val items = listOf(
    Wallpaper("dev-aurora", "aurora-night", "Aurora Night", "Nature", 2160, 3840, "https://picsum.photos/seed/izui-aurora/600/1067", "https://picsum.photos/seed/izui-aurora/1080/1920", "https://picsum.photos/seed/izui-aurora/2160/3840", true),
    Wallpaper("dev-city", "midnight-city", "Midnight City", "Cities", 2160, 3840, "https://picsum.photos/seed/izui-city/600/1067", "https://picsum.photos/seed/izui-city/1080/1920", "https://picsum.photos/seed/izui-city/2160/3840"),
    Wallpaper("dev-space", "deep-space", "Deep Space", "Space", 2160, 3840, "https://picsum.photos/seed/izui-space/600/1067", "https://picsum.photos/seed/izui-space/1080/1920", "https://picsum.photos/seed/izui-space/2160/3840"),
    Wallpaper("dev-minimal", "quiet-lines", "Quiet Lines", "Minimal", 2160, 3840, "https://picsum.photos/seed/izui-minimal/600/1067", "https://picsum.photos/seed/izui-minimal/1080/1920", "https://picsum.photos/seed/izui-minimal/2160/3840"),
  )
}
