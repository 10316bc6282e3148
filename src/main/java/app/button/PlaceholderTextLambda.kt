package app.button

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import io.tormera.android.data.models.v2.Screen

// Composable content that shows the screen's placeholder text
fun PlaceholderTextLambda(screen: Screen): @Composable () -> Unit = {
    Text(text = (screen.data?.placeholder)!!)
}
