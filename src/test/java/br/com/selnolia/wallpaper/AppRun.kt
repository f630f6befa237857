package br.com.selnolia.wallpaper

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (`mvn -B test -Dtest=AppRun`): Robolectric hosts MainActivity as Android would; once
 * loading ends, and the update check has had a second, every text on the screen is printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
  @Test
  fun run() {
    val activity = Screen.start(MainActivity::class.java)
    Screen.idleUntil(activity) { "Refresh" in Screen.texts(activity) && !Screen.loading(activity) }
    Thread.sleep(1000)
    Screen.idleUntil(activity) { true }
    Screen.texts(activity).forEach(::println)
  }
}
