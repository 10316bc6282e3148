/*
 * Stores the action's key on the activity, or an empty string if absent, and, when the action
 * names a view class, launches that activity for result with request code 2.
 */
package app.screen

import android.content.Intent
import io.tormera.android.data.models.ActionData
import io.tormera.android.ui.app.TormeraActivity

class OpenScreenAction(private val activity: TormeraActivity) : Function1<ActionData?, Unit> {

    override fun invoke(action: ActionData?) {
        activity.variableName = action?.key.orEmpty()
        if (!action?.view.isNullOrEmpty()) {
            val intent = Intent(activity, Class.forName(action?.view!!))
            activity.startActivityForResult(intent, 2)
        }
    }
}
