package br.com.selnolia.wallpaper.data

import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class RemoteReleaseDataSource {
  private companion object {
    const val ManifestUrl = "https://wallpapers.example/downloads/latest.json"
  }

  /**
   * This is a blocking network call. A missing apk, versionName or versionCode throws
   * JSONException.
   */
  fun fetchLatest(): ReleaseInfo {
    val connection = URL(ManifestUrl).openConnection() as HttpURLConnection
    connection.requestMethod = "GET"
    connection.connectTimeout = 6_000
    connection.readTimeout = 6_000
    connection.setRequestProperty("Accept", "application/json")
    try {
      // Any non-2xx status throws IllegalStateException before the body is read.
      if (connection.responseCode !in 200..299) {
        error("Release manifest returned HTTP ${connection.responseCode}")
      }
      val payload = connection.inputStream.bufferedReader().use { it.readText() }
      val json = JSONObject(payload)
      val apkValue = json.getString("apk")
      // Relative APK paths are resolved against the manifest location.
      val apkUrl = if (apkValue.startsWith("http://") || apkValue.startsWith("https://")) {
        apkValue
      } else {
        URL(URL(ManifestUrl), apkValue).toString()
      }
      return ReleaseInfo(
        versionName = json.getString("versionName"),
        versionCode = json.getInt("versionCode"),
        apkUrl = apkUrl,
        sha256 = json.optString("sha256").takeIf { it.isNotBlank() },
      )
    } finally {
      // Runs on success and after every thrown error.
      connection.disconnect()
    }
  }
}
