/*
 * Binds each of eight Montserrat font resources to its weight in one Compose FontFamily, so text
 * naming this family gets the file for its requested weight.
 */
package app.color

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import io.tormera.android.R

object MontserratFonts {
    /**
     * Compose picks the closest listed weight for any weight without its own entry.
     */
    val fontFamily = FontFamily(
        Font(R.font.montserrat_bold, FontWeight.Bold),
        Font(R.font.montserrat_light, FontWeight.Light),
        Font(R.font.montserrat_regular, FontWeight.Normal),
        Font(R.font.montserrat_medium, FontWeight.Medium),
        Font(R.font.montserrat_extrabold, FontWeight.ExtraBold),
        Font(R.font.montserrat_extralight, FontWeight.ExtraLight),
        Font(R.font.montserrat_thin, FontWeight.Thin),
        Font(R.font.montserrat_semibold, FontWeight.SemiBold)
    )
}
