/*
 * Carries a parsed release manifest, and sha256 is null when it is absent or blank.
 */
package br.com.selnolia.wallpaper.data

data class ReleaseInfo(
  val versionName: String,
  val versionCode: Int,
  val apkUrl: String,
  val sha256: String?,
)
