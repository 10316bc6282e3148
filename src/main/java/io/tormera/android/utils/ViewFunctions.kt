/*
 * Turns string values from screen data into click actions and into Compose layout, text and
 * keyboard settings. onClickAction reads a Screen's action type, writes the screen variable into
 * the shared map, sets the shared openDialog state and reports the outcome to a caller-supplied
 * launcher. Each mapping function matches its input case-sensitively and falls back to a fixed
 * default, or to null for fonts and text alignment, when the input is null or unknown. extractUrls
 * finds links and their positions in plain text, and toBase64String turns a bitmap into JPEG bytes
 * encoded as text.
 */
package io.tormera.android.utils

import android.graphics.Bitmap
import android.util.Base64
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import io.tormera.android.data.models.v1.Screen
import io.tormera.android.viewModel.map
import io.tormera.android.viewModel.openDialog
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Dispatches on screen.action.actionType. "alert" and any unknown type, including a null action,
 * store the screen variable in map and request the next page; only "alert" also sets openDialog.
 * "callback", "pickImage" and "goBack" go straight to the launcher. "phone", "email" and "sms"
 * build a URI, but return without any launch when the number or address is null. "link" takes the
 * URL as given.
 */
fun onClickAction(screen:Screen,launcher: (LaunchType,String?) -> Unit) {
    var url: String? = null
    // Reset before every dispatch, so a dialog opened by an earlier alert is closed unless this
    // action is an alert too.
    openDialog.value = false
    when (screen.action?.actionType) {
        "alert" -> {map[screen.variable?.key] = screen.variable?.value
            openDialog.value = true
            launcher(LaunchType.NEXT_PAGE_ALERT,null)}

        "callback" -> launcher(LaunchType.CALL_BACK,screen.action!!.actionData?.value)
        "phone" -> {if(screen.action!!.actionData?.phoneNum==null) return; url = "tel:" + screen.action!!.actionData!!.phoneNum!!}
        "link" -> url = screen.action!!.actionData?.url
        "email" -> {if(screen.action!!.actionData?.email==null) return; url = "mailto:" + screen.action!!.actionData!!.email!! + "?subject=" + URLEncoder.encode(screen.action!!.actionData!!.value.orEmpty(), "utf-8")}
        "sms" -> {if(screen.action!!.actionData?.phoneNum==null) return; url = "sms:" + screen.action!!.actionData!!.phoneNum!! + "?body=" + URLEncoder.encode(screen.action!!.actionData!!.value.orEmpty(), "utf-8")}
        "pickImage" -> launcher(LaunchType.PICK_IMAGE,null)
        "goBack" -> launcher(LaunchType.GO_BACK,null)
        else -> {map[screen.variable?.key] = screen.variable?.value
            launcher(LaunchType.NEXT_PAGE,null)}
    }
    if(url!=null) launcher(LaunchType.OPEN_BROWSER,url)
}
/**
 * Null or any unknown value gives Top.
 */
fun verticalAlignment(alignment: String?): Alignment.Vertical{
    return when(alignment){
        "bottom" -> Alignment.Bottom
        "centerVertically" -> Alignment.CenterVertically
        else -> Alignment.Top
    }
}
/**
 * The Start default follows layout direction, so it is the right edge in right-to-left layouts.
 */
fun horizontalAlignment(alignment: String?): Alignment.Horizontal {
    return when(alignment){
        "centerHorizontally" -> Alignment.CenterHorizontally
        "end" -> Alignment.End
        else -> Alignment.Start
    }
}
fun horizontalArrangement(arrangement: String?): Arrangement.Horizontal {
    return when(arrangement){
        "center" -> Arrangement.Center
        "spaceBetween" -> Arrangement.SpaceBetween
        "end" -> Arrangement.End
        "spaceAround" -> Arrangement.SpaceAround
        "spaceEvenly" -> Arrangement.SpaceEvenly
        else -> Arrangement.Start
    }
}
/**
 * Keys are case-sensitive: "Bottom" matches here, while "bottom" falls through to Top.
 */
fun verticalArrangement(arrangement: String?): Arrangement.Vertical {
    return when(arrangement){
        "center" -> Arrangement.Center
        "spaceBetween" -> Arrangement.SpaceBetween
        "spaceAround" -> Arrangement.SpaceAround
        "Bottom" -> Arrangement.Bottom
        "spaceEvenly" -> Arrangement.SpaceEvenly
        else -> Arrangement.Top
    }
}
/**
 * Keys must equal the ContentScale names exactly; anything else, null included, gives Fit.
 */
fun setContentScale(contentScale:String?):ContentScale{
    return when(contentScale){
        "Inside" -> ContentScale.Inside
        "Crop" -> ContentScale.Crop
        "None" -> ContentScale.None
        "FillWidth" -> ContentScale.FillWidth
        "FillBounds" -> ContentScale.FillBounds
        "FillHeight" -> ContentScale.FillHeight
        else -> ContentScale.Fit
    }
}
/**
 * Any name outside these eight, null included, gives Center.
 */
fun setAlignment(alignment:String?):Alignment{
    return when(alignment){
        "TopEnd" -> Alignment.TopEnd
        "CenterStart" -> Alignment.CenterStart
        "TopStart" -> Alignment.TopStart
        "BottomEnd" -> Alignment.BottomEnd
        "BottomStart" -> Alignment.BottomStart
        "TopCenter" -> Alignment.TopCenter
        "CenterEnd" -> Alignment.CenterEnd
        "BottomCenter" -> Alignment.BottomCenter
        else -> Alignment.Center

    }
}
/**
 * Unknown or null gives None, which turns automatic capitalization off.
 */
fun setKeyboardCapitalization(capitalization:String?):KeyboardCapitalization{
    return when(capitalization){
        "Sentences" -> KeyboardCapitalization.Sentences
        "Characters" -> KeyboardCapitalization.Characters
        "Words" -> KeyboardCapitalization.Words
        else -> KeyboardCapitalization.None
    }
}
/**
 * "Text" and any unknown or null value both give KeyboardType.Text.
 */
fun setKeyboardType(keyboardType:String?):KeyboardType{
    return when(keyboardType){
        "Number" -> KeyboardType.Number
        "NumberPassword" -> KeyboardType.NumberPassword
        "Uri" -> KeyboardType.Uri
        "Text" -> KeyboardType.Text
        "Ascii" -> KeyboardType.Ascii
        "Email" -> KeyboardType.Email
        "Phone" -> KeyboardType.Phone
        "Password" -> KeyboardType.Password
        else -> KeyboardType.Text
    }
}
/**
 * Unknown or null gives Default, which differs from the explicit "None".
 */
fun setImeAction(imeAction:String?):ImeAction{
    return when(imeAction){
        "Search" -> ImeAction.Search
        "Previous" -> ImeAction.Previous
        "Go" -> ImeAction.Go
        "Done" -> ImeAction.Done
        "Next" -> ImeAction.Next
        "None" -> ImeAction.None
        "Send" -> ImeAction.Send
        else -> ImeAction.Default
    }
}
/**
 * Finds the links in a text. Group 1 starts a link at "http://", "https://" or "www." (at the start
 * of the text or after a non-word character); a link ends before any trailing punctuation.
 */
val urlPattern: Pattern = Pattern.compile(
    "(?:^|\\W)((?:https?://|www\\.)[\\w\\-]+(?:\\.[\\w\\-]+)*(?::\\d+)?(?:[/?#]\\S*)?)(?<![.,;:!?'\")\\]])"
)
fun extractUrls(text: String): List<LinkInfos> {
    val m = urlPattern.matcher(text)
    val urls: MutableList<LinkInfos> = ArrayList()
    while (m.find()) {
        // Group 1 is used because the match as a whole also holds the non-word character before
        // the link, such as the space in the example.
        val matchStart = m.start(1)
        // Equals the end of group 1, since only a zero-width lookbehind follows that group in the
        // pattern.
        val matchEnd = m.end()

        var url = text.substring(matchStart, matchEnd)
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "https://$url"
        }
        urls.add(LinkInfos(url, matchStart, matchEnd))
    }
    return urls
}
/**
 * Unknown or null gives Clip.
 */
fun setOverflow(overflow:String?):TextOverflow{
    return when(overflow){
        "visible" -> TextOverflow.Visible
        "ellipsis" -> TextOverflow.Ellipsis
        else -> TextOverflow.Clip
    }
}
/**
 * Returns null rather than a default for unknown or null names, leaving the choice of font to the
 * caller.
 */
fun setFontFamily(fontFamily:String?):FontFamily?{
    return when(fontFamily){
        "monospace" -> FontFamily.Monospace
        "serif" -> FontFamily.Serif
        "cursive" -> FontFamily.Cursive
        "default" -> FontFamily.Default
        "sansSerif" -> FontFamily.SansSerif
        else -> null
    }
}
/**
 * Null for unknown names, as in setFontFamily. "left" and "right" are fixed sides, while "start"
 * and "end" follow layout direction.
 */
fun setTextAlign(textAlign:String?):TextAlign?{
    return when(textAlign){
        "center" -> TextAlign.Center
        "justify" -> TextAlign.Justify
        "end" -> TextAlign.End
        "left" -> TextAlign.Left
        "right" -> TextAlign.Right
        "start" -> TextAlign.Start
        else -> null
    }
}
/**
 * Null for unknown names, so the caller decides the weight.
 */
fun setFontWeight(weight:String?):FontWeight?{
    return when(weight){
        "medium" -> FontWeight.Medium
        "normal" -> FontWeight.Normal
        "extraBold" -> FontWeight.ExtraBold
        "bold" -> FontWeight.Bold
        "thin" -> FontWeight.Thin
        "black" -> FontWeight.Black
        "light" -> FontWeight.Light
        "extraLight" -> FontWeight.ExtraLight
        "semiBold" -> FontWeight.SemiBold
        else -> null
    }
}
/**
 * Compresses to JPEG at quality 80. Base64.DEFAULT then wraps the text in lines of 76 characters
 * and ends it with a newline.
 */
fun Bitmap.toBase64String(): String {
    val byteArrayOutputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
    val byteArray = byteArrayOutputStream.toByteArray()
    return Base64.encodeToString(byteArray, Base64.DEFAULT)
}
