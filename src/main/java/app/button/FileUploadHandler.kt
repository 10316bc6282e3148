package app.button

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.screen3.UploadPart
import io.tormera.android.data.models.v2.Screen
import java.io.File
import java.io.FileOutputStream

class FileUploadHandler(val onFilesReady: (List<UploadPart>) -> Unit, val context: Context, val screen: Screen, val summaryState: MutableState<String>) :
    (List<Uri>) -> Unit {
    override fun invoke(uris: List<Uri>) {
        // An empty pick changes nothing: the summary is left as is and the callback is not called.
        if (uris.isNotEmpty()) {
            val parts = mutableListOf<UploadPart>()
            uris.forEachIndexed { index, uri ->

                val key = screen.variable?.key ?: "uploadFiles"

                // Copy the picked content into the app cache so it can be uploaded as a file; each
                // pick of a selection gets its own folder, so same-named files keep their content.
                val file = File(File(context.cacheDir, "upload$index").apply { mkdirs() }, cacheFileName(uri)).apply {
                    createNewFile()

                    val inputStream = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    val fos = FileOutputStream(this)
                    // Throws when the resolver cannot open the uri.
                    fos.write(inputStream!!)
                    fos.flush()
                    fos.close()
                }

                // An unknown type is sent as image/jpeg.
                val mime = context.contentResolver.getType(uri) ?: "image/jpeg"

                parts.add(UploadPart(mime, file, key))
            }

            summaryState.value = parts.joinToString(transform = UploadPart.summarize)
            onFilesReady(parts)
        }
    }

    private fun cacheFileName(uri: Uri): String {
        val name = uri.lastPathSegment?.let { File(it).name }
        // Keeping only the final name stops path segments from escaping the cache directory; blank
        // or dot names become "file".
        return if (name.isNullOrEmpty() || name == "." || name == "..") "file" else name
    }

}
