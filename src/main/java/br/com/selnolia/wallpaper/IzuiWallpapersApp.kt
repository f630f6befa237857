/*
 * Renders the home screen from the HomeViewModel's uiState, so every change the view model
 * publishes redraws it. The list is built top to bottom: an update offer, a progress bar, an error
 * line and then one row per wallpaper. Tapping a row calls select, and the Refresh and Download
 * buttons and the dialog's close actions also go back to the view model. Whenever the state holds
 * a selectedWallpaper, a details dialog is drawn over the list.
 */
package br.com.selnolia.wallpaper

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import br.com.selnolia.wallpaper.ui.HomeViewModel

/**
 * The home screen: the update offer, the wallpaper list and, over it, the selected wallpaper's
 * details. Scaffold keeps the content clear of the system bars.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IzuiWallpapersApp(viewModel: HomeViewModel = viewModel()) {
  // The delegate reads the current value, and collectAsState recomposes the screen each time the
  // view model emits a new state.
  val state by viewModel.uiState.collectAsState()
  Scaffold(
    topBar = {
      TopAppBar(
        title = { Text("Izui Wallpapers") },
        actions = { TextButton(onClick = viewModel::refresh) { Text("Refresh") } },
      )
    },
  ) { padding ->
    LazyColumn(Modifier.fillMaxSize().padding(padding)) {
      // The offer row appears only while latestRelease is non-null, and it always sits above the
      // progress bar, the error and the wallpapers.
      state.latestRelease?.let { release ->
        item {
          // The handler is read here in composable scope because the button's onClick lambda is
          // not composable.
          val uriHandler = LocalUriHandler.current
          ListItem(
            headlineContent = { Text("Version ${release.versionName} is available") },
            trailingContent = {
              Button(onClick = { uriHandler.openUri(release.apkUrl) }) { Text("Download") }
            },
          )
        }
      }
      // The progress and error rows are extra items above the wallpapers, so an error does not
      // hide a list that has already loaded.
      if (state.isLoading) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
      state.error?.let { error ->
        item { Text(error, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error) }
      }
      items(state.wallpapers) { wallpaper ->
        ListItem(
          headlineContent = { Text(wallpaper.title) },
          modifier = Modifier.clickable { viewModel.select(wallpaper) },
          supportingContent = { Text(wallpaper.category) },
          trailingContent = { if (wallpaper.featured) Text("★ Featured") },
        )
      }
    }
  }
  // The dialog is drawn outside the Scaffold while selectedWallpaper is set, and both dismissal
  // (back or tapping outside) and Close call closeDetails.
  state.selectedWallpaper?.let { wallpaper ->
    AlertDialog(
      onDismissRequest = viewModel::closeDetails,
      confirmButton = { TextButton(onClick = viewModel::closeDetails) { Text("Close") } },
      title = { Text(wallpaper.title) },
      text = {
        Column {
          Text(wallpaper.category)
          // For a 2160 by 3840 image this shows "2160 × 3840".
          Text("${wallpaper.width} × ${wallpaper.height}")
          // Each optional field adds a line only when it is non-null.
          wallpaper.description?.let { Text(it) }
          wallpaper.author?.let { Text("By $it") }
          wallpaper.licenseName?.let { Text("License: $it") }
        }
      },
    )
  }
}
