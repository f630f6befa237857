/*
 * Serves the wallpaper API and the release manifest from a JDK HttpServer on a free local port,
 * and each test fills the routes map before it runs. The tests check that
 * RemoteWallpaperDataSource keeps the API order, fills in defaults and throws on bad responses,
 * and that DefaultWallpaperRepository then falls back to DevWallpaperDataSource.items. They also
 * check that the update offer appears only for a higher versionCode, and that each new check
 * replaces or withdraws it.
 */
package br.com.selnolia.wallpaper

import br.com.selnolia.wallpaper.data.DefaultWallpaperRepository
import br.com.selnolia.wallpaper.data.DevWallpaperDataSource
import br.com.selnolia.wallpaper.data.RemoteReleaseDataSource
import br.com.selnolia.wallpaper.data.RemoteWallpaperDataSource
import br.com.selnolia.wallpaper.domain.Wallpaper
import br.com.selnolia.wallpaper.ui.HomeViewModel
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallpaper API and the release manifest, served on this machine with the JDK's HTTP server. */
@RunWith(RobolectricTestRunner::class)
class RemoteDataTest {
  /** Path to status and body; other paths answer 404. */
  private val routes = mutableMapOf<String, Pair<Int, String>>()
  /**
   * Port 0 lets the system pick a free port, which url() reads back, and backlog 0 uses the system
   * default.
   */
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    // One context at "/" answers every path; only the path is looked up, not the query.
    createContext("/") { exchange ->
      val (status, body) = routes[exchange.requestURI.path] ?: (404 to "")
      val bytes = body.toByteArray()
      // A length of -1 tells HttpExchange that no body follows, whereas 0 would mean a chunked
      // body.
      exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
      // Closing the body stream ends the exchange.
      exchange.responseBody.use { it.write(bytes) }
    }
    start()
  }
  private val api = url("/api/v1/wallpapers")
  private val manifest = url("/downloads/latest.json")

  private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

  /**
   * Builds an item with only the required fields; extra is appended as raw JSON and must start
   * with a comma.
   */
  private fun item(id: String, extra: String = "") =
    """{"id":"$id","slug":"s$id","title":"T$id","width":1,"height":2,"thumbnailUrl":"t","previewUrl":"p","mobile4kUrl":"m"$extra}"""

  /**
   * Returns the view model together with the activity, so tests can call checkForUpdates and read
   * uiState directly.
   */
  private fun homeScreen() = HomeViewModel(
    DefaultWallpaperRepository(RemoteWallpaperDataSource(api)),
    RemoteReleaseDataSource(manifest),
  ).let { it to Screen.show(it) }

  @After
  fun stopServer() = server.stop(0)

  @Test
  fun homeScreenListsTheApiWallpapersInTheApiOrder() {
    // The ids are out of order on purpose, to show the list is not sorted.
    routes["/api/v1/wallpapers"] = 200 to """{"data":[${item("3")},${item("1")},${item("2")}]}"""
    val (_, activity) = homeScreen()
    Screen.idleUntil(activity) { "T2" in Screen.texts(activity) }
    assertEquals(listOf("T3", "T1", "T2"), Screen.texts(activity).filter { it.matches(Regex("T\\d")) })
  }

  @Test
  fun wallpaperFieldsDefaultAndFailuresFallBackToSamples() {
    // Item 1 sets every optional field, while item 2 has a null description, a blank author and an
    // empty licenseName and no category.
    routes["/api/v1/wallpapers"] = 200 to """{"data":[
      ${item("1", ""","category":"Space","featured":true,"description":"d","author":"a","sourceUrl":"s","licenseName":"l","licenseUrl":"u"""")},
      ${item("2", ""","description":null,"author":" ","licenseName":""""")}]}"""
    // Item 2 must equal a Wallpaper built without the optional fields, so a missing category
    // becomes "Featured" and null, blank or empty values count as absent.
    assertEquals(
      listOf(
        Wallpaper("1", "s1", "T1", "Space", 1, 2, "t", "p", "m", true, "d", "a", "s", "l", "u"),
        Wallpaper("2", "s2", "T2", "Featured", 1, 2, "t", "p", "m"),
      ),
      RemoteWallpaperDataSource(api).fetchWallpapers(),
    )
    // A 500 must throw IllegalStateException, and a 200 without "data" must throw JSONException.
    for ((response, failure) in listOf(500 to "" to IllegalStateException::class.java, 200 to "{}" to JSONException::class.java)) {
      routes["/api/v1/wallpapers"] = response
      assertThrows(failure) { RemoteWallpaperDataSource(api).fetchWallpapers() }
      // The repository absorbs both failures and returns the bundled samples.
      assertEquals(DevWallpaperDataSource.items, runBlocking { DefaultWallpaperRepository(RemoteWallpaperDataSource(api)).getWallpapers() })
    }
  }

  @Test
  fun onlyANewerReleaseIsOfferedAndDownloadOpensItsApk() {
    // The versionCode is one above this build's. The apk path "../files/izui.apk", resolved
    // against /downloads/latest.json, gives /files/izui.apk, and a blank sha256 is read as null,
    // as the next lines check.
    val newer = { name: String -> 200 to """{"apk":"../files/izui.apk","versionName":"$name","versionCode":${BuildConfig.VERSION_CODE + 1},"sha256":" "}""" }
    routes["/downloads/latest.json"] = newer("9.0")
    val (viewModel, activity) = homeScreen()
    Screen.idleUntil(activity) { "Version 9.0 is available" in Screen.texts(activity) }
    assertNull(viewModel.uiState.value.latestRelease!!.sha256)
    Screen.click(activity, "Download")
    // Download goes through the URI handler, which starts an activity whose data is the resolved
    // apk URL.
    assertEquals(url("/files/izui.apk"), shadowOf(activity).nextStartedActivity.dataString)
    // Each check replaces the offer: one that isn't newer, or a failed fetch, withdraws it.
    // A fresh offer is awaited by its name first, so that only one check runs at a time.
    val notNewer = 200 to """{"apk":"a.apk","versionName":"same","versionCode":${BuildConfig.VERSION_CODE}}"""
    // Round 0 uses a manifest that is not newer and round 1 uses a 500; each round first shows
    // offer 9.1 or 9.2, then expects that offer to be withdrawn.
    for ((i, response) in listOf(notNewer, 500 to "").withIndex()) {
      routes["/downloads/latest.json"] = newer("9.${i + 1}")
      viewModel.checkForUpdates()
      Screen.idleUntil(activity) { "Version 9.${i + 1} is available" in Screen.texts(activity) }
      routes["/downloads/latest.json"] = response
      viewModel.checkForUpdates()
      Screen.idleUntil(activity) { "Download" !in Screen.texts(activity) }
    }
  }
}
