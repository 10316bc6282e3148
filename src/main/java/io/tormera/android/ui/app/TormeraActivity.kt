/*
 * Hosts the Compose flow UI. onCreate copies intent extras into Session, adds fixed client
 * parameters, and renders MainContent with an activity-scoped FlowViewModel. A result for request
 * code 2 writes the returned value into the variable named by variableName and forces a redraw.
 * Back either calls the view model's goBack or resets shared state and finishes.
 */
package io.tormera.android.ui.app

import alignment.Session
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.lifecycle.ViewModelLazy
import com.google.gson.Gson
import com.rollbar.android.Rollbar
import app.screen.MainContent
import app.screen.OpenScreenAction
import app.state.FlowViewModel
import app.state.VariableStore
import java.util.HashMap
import java.util.UUID
import kotlin.Lazy

class TormeraActivity : ComponentActivity() {

    /**
     * Created on first access to value and kept in the activity's viewModelStore, so it survives
     * configuration changes.
     */
    val viewModel: Lazy<FlowViewModel> = ViewModelLazy(
        FlowViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory })

    @ExperimentalComposeUiApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.getStringExtra("BASE_URL")?.let {
            Session.baseUrl = it
        }
        intent?.getStringExtra("flowUuid")?.let {
            Session.flowUuid = it
        }
        // A missing extra, or one of another type, gives an empty map.
        val initialParams: HashMap<String, String> = intent?.getSerializableExtra("initialParams") as? HashMap<String, String>
            ?: HashMap()
        // These keys replace any caller entries with the same names.
        initialParams["appVersion"] = "1.0.32"
        initialParams["appPlatform"] = "android"
        initialParams["origin"] = "customer"
        Session.initialParams = initialParams
        setContent {
            MainContent(viewModel.value, OpenScreenAction(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            // If no variable has this name, neither the default nor values changes.
            val variable = VariableStore.variables.firstOrNull { it.name == variableName }
            variable?.defaultValue = data?.getStringExtra("value")
            variable?.let { VariableStore.values[variableName] = data?.getStringExtra("value") }
            // Clear the screen and set it again after a short delay
            val screen = viewModel.value.screenV1.value
            viewModel.value.screenV1.value = null
            // Restoring the captured screen 500 ms later makes the UI rebuild with the new value.
            Handler().postDelayed({ viewModel.value.screenV1.value = screen }, 500)
        }
    }

    var variableName = ""

    override fun onBackPressed() {
        try {
            val screen = viewModel.value.screenV1.value
            // The whole screen is serialized, so a goBack action anywhere in its tree matches.
            val json = Gson().toJson(screen)
            // Screens with a goBack action navigate back; otherwise the flow is reset and closed
            if (json.contains("\"actionType\":\"goBack\"")) {
                viewModel.value.goBack()
            } else {
                VariableStore.values.clear()
                VariableStore.variables.clear()
                viewModel.value.screenV2.value = null
                viewModel.value.screenV1.value = null
                // A fresh session id keeps the next flow from reusing this one.
                Session.sessionId = UUID.randomUUID().toString()
                finish()
            }
        } catch (e: Exception) {
            Rollbar.instance().warning(e)
        }
    }
}
