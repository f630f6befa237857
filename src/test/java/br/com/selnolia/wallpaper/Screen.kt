package br.com.selnolia.wallpaper

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.findViewTreeCompositionContext
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import br.com.selnolia.wallpaper.ui.HomeViewModel
import br.com.selnolia.wallpaper.ui.IzuiWallpaperTheme
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** Starts activities under Robolectric and reads their Compose screen: for AppRun and the tests. */
object Screen {
  fun <T : Activity> start(type: Class<T>): T {
    // A running progress indicator would otherwise keep the main looper busy forever.
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(type).setup().get()
  }

  /** The home screen on a view model of the caller's. */
  fun show(viewModel: HomeViewModel): Activity = start(ComponentActivity::class.java).apply {
    setContent { IzuiWallpaperTheme { IzuiWallpapersApp(viewModel) } }
  }

  private fun roots(v: View): List<ViewRootForTest> = when (v) {
    is ViewRootForTest -> listOf(v)
    is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
    else -> emptyList()
  }

  @OptIn(ExperimentalComposeUiApi::class)
  private fun nodes(a: Activity): List<SemanticsNode> {
    val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    // As Compose's own test rule does, layout is brought up to date before the tree is read.
    return listOfNotNull(a.window.decorView, dialog?.window?.decorView).flatMap(::roots)
      .onEach { it.measureAndLayoutForTest() }.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
  }

  private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

  fun texts(a: Activity) = nodes(a).flatMap { it.texts() }

  fun loading(a: Activity) = nodes(a).any { SemanticsProperties.ProgressBarRangeInfo in it.config }

  fun click(a: Activity, text: String) {
    var node = nodes(a).first { text in it.texts() }
    while (SemanticsActions.OnClick !in node.config) node = node.parent!!
    node.config[SemanticsActions.OnClick].action!!.invoke()
  }

  fun idleUntil(a: Activity, condition: () -> Boolean) {
    repeat(500) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
      // Robolectric draws nothing, so nodes() lays out by hand; a read counts once that layout
      // leaves no recomposition pending.
      nodes(a)
      val recomposers = roots(a.window.decorView).map { it.view.findViewTreeCompositionContext() }
      if (recomposers.filterIsInstance<Recomposer>().none { it.hasPendingWork } && condition()) return
      Thread.sleep(10)
    }
    throw AssertionError("timed out; the screen shows ${texts(a)}")
  }
}
