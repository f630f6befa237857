/*
 * Drives the home screen under Robolectric, through MainActivity or a HomeViewModel built on a
 * stub repository. Each test waits with Screen.idleUntil for a text to appear, then checks the
 * texts read from the Compose semantics tree.
 */
package br.com.selnolia.wallpaper

import br.com.selnolia.wallpaper.domain.Wallpaper
import br.com.selnolia.wallpaper.domain.WallpaperRepository
import br.com.selnolia.wallpaper.ui.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  /**
   * Filtering the screen's texts by this list keeps their screen order, so the first test checks
   * both that the sample titles are present and the order they appear in.
   */
  private val samples = listOf("Aurora Night", "Midnight City", "Deep Space", "Quiet Lines")

  /** Offline, this debug build lists the bundled samples. */
  private fun startListed() = Screen.start(MainActivity::class.java).also { activity ->
    Screen.idleUntil(activity) { "Quiet Lines" in Screen.texts(activity) }
  }

  @Test
  fun startsWithTheAppThemeAndListsWallpapers() {
    val activity = startListed()
    assertEquals(R.style.Theme_IzuiWallpaper, shadowOf(activity).callGetThemeResId())
    assertEquals(R.mipmap.ic_launcher, activity.applicationInfo.icon)
    assertEquals(samples, Screen.texts(activity).filter { it in samples })
    assertTrue("★ Featured" in Screen.texts(activity))
    assertTrue(!Screen.loading(activity))
  }

  @Test
  fun detailsOpenOnTapAndCloseWithCloseOrBack() {
    val activity = startListed()
    // The open and close cycle runs once for each way of closing, the Close button and a back
    // press on the dialog. The second pass also shows that a wallpaper can be opened again after
    // the first close.
    for (close in listOf({ Screen.click(activity, "Close") }, { ShadowDialog.getLatestDialog().onBackPressed() })) {
      Screen.click(activity, "Midnight City")
      Screen.idleUntil(activity) { "Close" in Screen.texts(activity) }
      // The dialog shows the sample's category and its size text.
      assertTrue(Screen.texts(activity).containsAll(listOf("Cities", "2160 × 3840")))
      close()
      Screen.idleUntil(activity) { "Close" !in Screen.texts(activity) }
      assertTrue("2160 × 3840" !in Screen.texts(activity))
    }
  }

  @Test
  fun failedRefreshShowsTheErrorAndKeepsTheList() {
    // The stub succeeds on its first call only; from the second call on, check throws an
    // IllegalStateException with the message "offline".
    val repository = object : WallpaperRepository {
      var calls = 0

      override suspend fun getWallpapers(): List<Wallpaper> {
        check(++calls == 1) { "offline" }
        return listOf(Wallpaper("1", "tide", "Tide Pools", "Nature", 1, 2, "t", "p", "m"))
      }
    }
    val activity = Screen.show(HomeViewModel(repository))
    Screen.idleUntil(activity) { "Tide Pools" in Screen.texts(activity) }
    Screen.click(activity, "Refresh")
    Screen.idleUntil(activity) { "Couldn't load wallpapers." in Screen.texts(activity) }
    assertTrue("Tide Pools" in Screen.texts(activity))
    // Exactly two calls means Refresh reached the repository once more, and nothing retried after
    // the failure.
    assertEquals(2, repository.calls)
  }
}
