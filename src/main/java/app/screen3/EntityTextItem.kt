/*
 * Wraps an Entity as composable row content that shows the entity's value as text, or empty text
 * when that value is null.
 */
package app.screen3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import io.tormera.android.data.models.Entity

class EntityTextItem(
    private val entity: Entity
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(receiver: RowScope) {
        Text(text = entity.value ?: "")
    }
}
