/*
 * Invoking it stores the screen variable's value in VariableStore under that variable's key.
 */
package app.button

import app.state.VariableStore
import io.tormera.android.data.models.v2.Screen

class VariableSetterAlt ( private val screen: Screen ) : () -> Unit
{
    override fun invoke()
    {
        VariableStore.values.put( screen.variable?.key, screen.variable?.value )
    }
}
