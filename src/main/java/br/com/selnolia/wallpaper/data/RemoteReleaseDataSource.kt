/*
 * Fetches a JSON release manifest with a blocking HTTP GET and builds a ReleaseInfo from it. An
 * APK path that is not absolute is resolved against the manifest URL. Callers must run it off the
 * main thread.
 */
package br.com.selnolia.wallpaper.data

import br.com.selnolia.wallpaper.BuildConfig

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

/** The JVM system property wallpaper.releaseManifestUrl, when set, replaces BuildConfig's URL. */
class RemoteReleaseDataSource(
  private val manifestUrl: String =
    System.getProperty("wallpaper.releaseManifestUrl") ?: BuildConfig.RELEASE_MANIFEST_URL,
) {
  fun fetchLatest(): ReleaseInfo {
    val connection = URL(manifestUrl).openConnection() as HttpURLConnection
    connection.requestMethod = "GET"
    connection.connectTimeout = 6_000
    connection.readTimeout = 6_000
    connection.setRequestProperty("Accept", "application/json")
    try {
      // A non-2xx status throws IllegalStateException before the body is read, and the finally
      // block still disconnects.
      if (connection.responseCode !in 200..299) {
        error("Release manifest returned HTTP ${connection.responseCode}")
      }
      val payload = connection.inputStream.bufferedReader().use { it.readText() }
      val json = JSONObject(payload)
      // getString throws JSONException when apk is missing, and the same holds for versionName and
      // versionCode below.
      val apkValue = json.getString("apk")
      // Relative APK paths are resolved against the manifest location.
      val apkUrl = if (apkValue.startsWith("http://") || apkValue.startsWith("https://")) {
        apkValue
      } else {
        // A value such as builds/app.apk replaces the last path segment of the manifest URL,
        // following java.net.URL's relative resolution.
        URL(URL(manifestUrl), apkValue).toString()
      }
      return ReleaseInfo(
        versionName = json.getString("versionName"),
        versionCode = json.getInt("versionCode"),
        apkUrl = apkUrl,
        sha256 = json.optString("sha256").takeIf { it.isNotBlank() },
      )
    } finally {
      connection.disconnect()
    }
  }
}
