/*
 * Hosts the Compose MainView inside a Fragment, giving it the activity-scoped MainViewModel and
 * the optional callBack.
 */
package io.tormera.android.ui.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import io.tormera.android.viewModel.MainViewModel

class TormeraFragment : Fragment() {

    var callBack: ((screen: String?) -> Unit)? = null

    /**
     * Scoped to the host activity, so every fragment of that activity gets the same MainViewModel
     * instance.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            MainView(mainViewModel, callBack)
        }
    }
}
