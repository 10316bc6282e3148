/*
 * Returns a composable that shows the screen's placeholder, styled from the Android platform
 * style: 17 sp unless a text size is set, with weight and family resolved by the shared helpers.
 */
package app.screen3

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.utils.setFontFamily
import io.tormera.android.utils.setFontWeight

/**
 * The placeholder must be present, because the !! throws when the returned composable runs if data
 * or placeholder is null.
 */
fun PlaceholderText(screen: Screen): @Composable () -> Unit = {
    Text(
        screen.data?.placeholder!!,
        style = TextStyle(
            fontSize = (screen.style?.platformStyle?.android?.style?.textSize
                ?: 17).sp,
            fontWeight = setFontWeight(
                screen.style?.platformStyle?.android?.style?.fontWeight
            ),
            fontFamily = setFontFamily(
                screen.style?.platformStyle?.android?.style?.fontFamily
            )
        ),
    );
}
