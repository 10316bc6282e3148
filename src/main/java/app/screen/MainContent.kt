package app.screen

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.screen3.UploadPart
import app.state.FlowViewModel
import io.tormera.android.data.models.ActionData

/**
 * Draws the flow of a FlowViewModel: the loaded screen through ScreenHostV2 when it has v2
 * platform styling, else through ScreenHostV1, with the alert screen as dialog. Errors show as a
 * toast, the activity finishes when there is nothing to go back to, and actions go through
 * ChatActionHandler; a callback action's data goes to onAction.
 */
@Composable
fun MainContent(state: FlowViewModel, onAction: (ActionData) -> Unit) {
    val context = LocalContext.current
    // Safe cast: when the context is not an Activity, finishing and chat are skipped.
    val activity = context as? Activity
    val error = state.errorMessage.value
    LaunchedEffect(error) {
        error?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    if (state.cannotGoBack.value) {
        activity?.finish()
    }
    val handler = remember(state, activity) { ChatActionHandler(state, activity) { it?.let(onAction) } }
    // The upload slot receives the picked parts, the rating slot the chosen rating.
    val onItemClick: (Any?) -> Unit = { @Suppress("UNCHECKED_CAST") state.uploadFiles(it as List<UploadPart>) }
    val onCancel: (Any?) -> Unit = { state.submitRating(it as Int) }

    if (state.screenV2.value?.platform != null) {
        ScreenHostV2(state.altScreenV2.value, state.screenV2.value, handler::invoke, onItemClick, onCancel, 0)
    } else {
        ScreenHostV1(state.altScreenV1.value, state.screenV1.value, handler::invoke, onItemClick, onCancel, 0)
    }

    if (state.loading.value) {
        Box(modifier = Modifier.fillMaxSize()) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.Center)
            )
        }
    }
}
