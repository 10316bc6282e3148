/*
 * Renders the view model's screen state in Compose. The public MainView reads the error, finish
 * and progress values from MainViewModel, then passes the root and alert screens to a private
 * overload that lays them out. User actions come back from that overload as a LaunchType plus an
 * optional string, and the public MainView turns them into view model calls or the caller's
 * callBack. The alert screen shows in a dialog only while the shared openDialog flag is true.
 */
package io.tormera.android.ui.app

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.ui.widgets.setModifier
import io.tormera.android.utils.LaunchType
import io.tormera.android.viewModel.MainViewModel
import io.tormera.android.viewModel.openDialog

@Composable
fun MainView(mainViewModel: MainViewModel, callBack: ((String?) -> Unit)? = null) {
    // The safe cast gives null when the context is not an Activity, and then the finish request
    // below does nothing.
    val activity = LocalContext.current as? Activity
    mainViewModel.error?.let {
        Toast.makeText(LocalContext.current, it, Toast.LENGTH_SHORT).show()
    }
    // Only a true value finishes the activity; null or false leaves it open.
    mainViewModel.finishActivity?.let {
        if (it) {
            activity?.finish()
        }
    }
    // GO_BACK calls goBack, NEXT_PAGE calls fetchData(), and NEXT_PAGE_ALERT calls
    // fetchData(true). Any other LaunchType is ignored.
    MainView(mainViewModel.rootView, mainViewModel.rootViewForAlert) { type, value ->
        when (type) {
            LaunchType.GO_BACK -> mainViewModel.goBack()
            LaunchType.NEXT_PAGE -> mainViewModel.fetchData()
            LaunchType.NEXT_PAGE_ALERT -> mainViewModel.fetchData(true)
            // The optional string goes to the caller's callBack. If no callBack was given, nothing
            // happens.
            LaunchType.CALL_BACK -> callBack?.invoke(value)
            else -> {}
        }
    }



    // The full-size box with a centred spinner is drawn only while progressVisibility is true.
    // Null or false shows no spinner.
    mainViewModel.progressVisibility?.let {
        if (it) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .align(Alignment.Center)
                )
            }
        }

    }
}


@Composable
private fun MainView(
    rootView: Screen?,
    rootViewForAlert: Screen?,
    launchAction: (LaunchType, String?) -> Unit
) {
        // The Scaffold is styled from the root screen's style. A null rootView passes a null style
        // to setModifier.
        Scaffold(modifier = Modifier.setModifier(rootView?.style)) {
            Box(modifier = Modifier.fillMaxSize()) {
                Text(
                    text = "powered by Example Labs",
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .alpha(0.5f)
                        .padding(8.dp),
                    color = Color.Gray,
                    fontSize = 12.sp
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both an alert screen and a true openDialog are needed. Dismissing clears the
                    // flag so the dialog closes, then sends GO_BACK.
                    if (rootViewForAlert != null && openDialog.value) {
                        Dialog(onDismissRequest = {
                            openDialog.value = false
                            launchAction(LaunchType.GO_BACK,null)
                        }) {
                            // The alert content is capped at 300dp tall.
                            Box(modifier = Modifier.heightIn(max = 300.dp)){
                                Container(rootViewForAlert, launchAction)
                            }

                        }
                    }

                    // A null root screen leaves the column empty.
                    if (rootView != null) {
                        Container(rootView, launchAction)
                    }
                }
            }
        }

}
