/*
 * A minimal host app for TormeraFragment: it does only the host's part — points the Session at the
 * flow server and the flow, adds the fragment, and shows what the fragment's callBack hands it.
 */
package start

import alignment.Session
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import io.tormera.android.ui.app.TormeraFragment

class FragmentHostActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Session.baseUrl = baseUrl
        Session.flowUuid = flowUuid
        Session.initialParams = initialParams
        if (savedInstanceState == null) {
            val fragment = TormeraFragment()
            fragment.callBack = { Toast.makeText(this, "callBack: $it", Toast.LENGTH_SHORT).show() }
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
    }

    companion object {
        var baseUrl = ""
        var flowUuid = ""
        var initialParams = HashMap<String, String>()
    }
}
