/*
 * Holds the main screen's state and loads it from a repository. fetchData and goBack each show
 * progress, call the repository inside viewModelScope, and turn the response into a Screen, an
 * error text or a request to finish. Every observable value sits in Compose state, so composables
 * that read these properties recompose when a coroutine writes them. The top-level map and
 * variables are shared by every instance: map is the request input, and variables collects the
 * variables of each parsed screen.
 */
package io.tormera.android.viewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.tormera.android.data.models.Variables
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.data.network.ApiClient
import io.tormera.android.data.repository.Repository
import kotlinx.coroutines.launch

class MainViewModel(var repository: Repository? = null) : ViewModel() {
    private val rootViewState = mutableStateOf<Screen?>(null)
    private val rootViewForAlertState = mutableStateOf<Screen?>(null)
    private val errorState = mutableStateOf<String?>(null)
    private val finishActivityState = mutableStateOf<Boolean?>(null)
    private val progressVisibilityState = mutableStateOf<Boolean?>(null)

    init {
        // Without an injected repository, one is built on ApiClient.SERVICE before the first
        // fetch, which starts as soon as the model is constructed.
        if (repository == null) {
            repository = Repository(ApiClient.SERVICE)
        }
        fetchData()
    }

    /**
     * These properties only forward to their backing states, so writes from the launched
     * coroutines reach Compose readers.
     */
    var rootView: Screen?
        get() = rootViewState.value
        set(value) {
            rootViewState.value = value
        }

    var rootViewForAlert: Screen?
        get() = rootViewForAlertState.value
        set(value) {
            rootViewForAlertState.value = value
        }

    var error: String?
        get() = errorState.value
        set(value) {
            errorState.value = value
        }

    var finishActivity: Boolean?
        get() = finishActivityState.value
        set(value) {
            finishActivityState.value = value
        }

    var progressVisibility: Boolean?
        get() = progressVisibilityState.value
        set(value) {
            progressVisibilityState.value = value
        }

    /**
     * isAlert picks the slot that receives the parsed screen: rootViewForAlert when true, rootView
     * otherwise. Both slots share error, progressVisibility and variables.
     */
    fun fetchData(isAlert: Boolean = false) {
        progressVisibility = true

        viewModelScope.launch {
            // A null result happens only when repository is null; it falls to the empty else
            // branch and leaves progressVisibility true.
            val result =
                repository?.fetchData(map)

            when (result) {
                is Repository.Result.Success -> {

                    progressVisibility = false

                    // Only "COMMON" manifests are parsed. With several, the last one becomes the
                    // screen, while the variables of every one are kept. The slot is cleared
                    // first, so a response without one leaves no earlier screen in it.
                    if (isAlert) rootViewForAlert = null else rootView = null
                    result.data.manifests.orEmpty()
                        .filter { it.type == "COMMON" }
                        .forEach { manifest ->
                            if (isAlert) {
                                rootViewForAlert =
                                    Screen.convertJson(manifest.json)
                                rootViewForAlert?.variables?.let { variables.addAll(it) }
                            } else {
                                rootView =
                                    Screen.convertJson(manifest.json)
                                rootView?.variables?.let { variables.addAll(it) }
                            }
                        }

                    // A non-empty errorDetails wins even when a screen was parsed. Only without it
                    // does a missing screen become the fixed message.
                    if (!result.data.errorDetails.isNullOrEmpty()) {
                        error = result.data.errorDetails
                    } else if ((if (isAlert) rootViewForAlert else rootView) == null) {
                        error = "COMMON JSON not found"
                    }
                }

                is Repository.Result.ErrorBody -> {
                    progressVisibility = false
                    error = result.data.errorMessage
                }

                is Repository.Result.Failure -> {
                    progressVisibility = false
                    error = result.throwable.localizedMessage
                }

                else -> {}
            }
        }
        // These clears run as soon as launch returns, without waiting for the response. When the
        // call suspends, the values the coroutine sets on completion land after them.
        map.clear()
        error = null
        variables.clear()
    }

    /**
     * Follows the fetchData flow without the alert slot, and asks the repository for the previous
     * screen instead of sending map.
     */
    fun goBack() {
        progressVisibility = true

        viewModelScope.launch {
            val result =
                repository?.goBack()

            when (result) {
                is Repository.Result.Success -> {
                    progressVisibility = false

                    rootView = null
                    // For manifests typed COMMON, OTHER, COMMON, rootView ends as the second
                    // COMMON screen, and variables grows by the variables of both.
                    result.data.manifests.orEmpty()
                        .filter { it.type == "COMMON" }
                        .forEach { manifest ->
                            rootView =
                                Screen.convertJson(manifest.json)
                            rootView?.variables?.let { variables.addAll(it) }
                        }

                    if (!result.data.errorDetails.isNullOrEmpty()) {
                        error = result.data.errorDetails
                    } else if (rootView == null) {
                        error = "COMMON JSON not found"
                    }
                }

                is Repository.Result.ErrorBody -> {
                    progressVisibility = false
                    error = result.data.errorMessage
                    // Only this exact message sets finishActivity; any other error body just shows
                    // its text.
                    if (error == "Cannot go back, no previous node") {
                        finishActivity = true
                    }
                }

                is Repository.Result.Failure -> {
                    progressVisibility = false
                    error = result.throwable.localizedMessage
                }

                else -> {}
            }
        }
        map.clear()
        error = null
        variables.clear()
    }
}

/**
 * The val is never reassigned, only its contents change, and those contents are observable
 * snapshot state shared by all instances.
 */
val map: SnapshotStateMap<String?, String?> by mutableStateOf(mutableStateMapOf())

val variables: SnapshotStateList<Variables> by mutableStateOf(mutableStateListOf())

/**
 * The delegate yields the inner MutableState, so callers toggle the dialog through its value.
 */
val openDialog: MutableState<Boolean> by mutableStateOf(mutableStateOf(false))
