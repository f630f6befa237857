/*
 * Fetches the wallpaper list with a blocking HTTP GET and maps each element of the response's data
 * array to a Wallpaper. The repository calls it inside Dispatchers.IO. A required field that is
 * absent throws JSONException, so one malformed element fails the whole list. Optional text fields
 * go through optNullableString.
 */
package br.com.selnolia.wallpaper.data

import br.com.selnolia.wallpaper.BuildConfig
import br.com.selnolia.wallpaper.domain.Wallpaper

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/** The JVM system property wallpaper.apiBaseUrl, when set, replaces BuildConfig.API_BASE_URL. */
class RemoteWallpaperDataSource(
  private val apiUrl: String =
    (System.getProperty("wallpaper.apiBaseUrl") ?: BuildConfig.API_BASE_URL) + "wallpapers",
) {
  fun fetchWallpapers(): List<Wallpaper> {
    val connection = URL(apiUrl).openConnection() as HttpURLConnection
    connection.requestMethod = "GET"
    connection.connectTimeout = 8_000
    connection.readTimeout = 8_000
    connection.setRequestProperty("Accept", "application/json")
    try {
      // A non-2xx status throws before the body is read, and the connection is still closed in
      // finally.
      if (connection.responseCode !in 200..299) {
        error("API returned HTTP ${connection.responseCode}")
      }
      val payload = connection.inputStream.bufferedReader().use { it.readText() }
      val data = JSONObject(payload).getJSONArray("data")
      return buildList {
        for (index in 0 until data.length()) {
          val json = data.getJSONObject(index)
          // When category is absent it becomes "Featured", and when featured is absent it becomes
          // false.
          add(
            Wallpaper(
              id = json.getString("id"),
              slug = json.getString("slug"),
              title = json.getString("title"),
              category = json.optString("category", "Featured"),
              width = json.getInt("width"),
              height = json.getInt("height"),
              thumbnailUrl = json.getString("thumbnailUrl"),
              previewUrl = json.getString("previewUrl"),
              mobile4kUrl = json.getString("mobile4kUrl"),
              featured = json.optBoolean("featured", false),
              description = json.optNullableString("description"),
              author = json.optNullableString("author"),
              sourceUrl = json.optNullableString("sourceUrl"),
              licenseName = json.optNullableString("licenseName"),
              licenseUrl = json.optNullableString("licenseUrl"),
            ),
          )
        }
      }
    } finally {
      connection.disconnect()
    }
  }
}

// Missing, null and blank values all map to null.
internal fun JSONObject.optNullableString(name: String): String? =
  if (has(name) && !isNull(name)) getString(name).takeIf { it.isNotBlank() } else null
