package br.com.selnolia.wallpaper.domain

/**
 * Only featured and the description, author, source and license fields have defaults; everything
 * else must be supplied.
 */
data class Wallpaper(
    val id: String,
    val slug: String,
    val title: String,
    val category: String,
    val width: Int,
    val height: Int,
    val thumbnailUrl: String,
    val previewUrl: String,
    val mobile4kUrl: String,
    val featured: Boolean = false,
    val description: String? = null,
    val author: String? = null,
    val sourceUrl: String? = null,
    val licenseName: String? = null,
    val licenseUrl: String? = null
)
