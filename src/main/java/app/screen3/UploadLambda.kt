package app.screen3

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import io.tormera.android.data.models.v1.Screen
import java.io.File
import java.io.FileOutputStream

/**
 * Copies picked content into cache files, shows a summary of them in state, then passes them to
 * callback.
 */
class UploadLambda(
    val callback: (parts: List<UploadPart>) -> Unit,
    val context: Context,
    val screen: Screen,
    val state: MutableState<String>,
) : Function1<List<Uri>, Unit> {

    override fun invoke(uris: List<Uri>) {
        // An empty pick changes nothing and does not call callback.
        if (uris.isNotEmpty()) {
            var parts = uris.mapIndexed { index, it ->
                // All parts share one form key, defaulting to "uploadFiles".
                val key = (screen?.variable?.key ?: "uploadFiles");

                // copy the picked content into the cache so it can be uploaded as a file, each pick
                // of a selection in its own folder
                val file =
                    File(
                        File(context.getCacheDir(), "upload$index").apply { mkdirs() },
                        cacheFileName(it)
                    );

                // Same-named files of one selection keep their own content; the whole content is
                // read into memory before writing.
                file.createNewFile();
                val content = context.getContentResolver().openInputStream(it);
                val buffer = content?.use { it.readBytes() };
                val fo = FileOutputStream(file);
                fo.write(buffer!!);
                fo.flush();
                fo.close();

                UploadPart(
                    type = (context.getContentResolver().getType(it)
                        ?: "image/jpeg"),
                    file = file,
                    key = key
                )
            }
            state.value = parts.joinToString { UploadPart.summarize(it) };
            callback(parts);
        }
    }

    /**
     * Keeps only the last name part, so slashes cannot point outside the cache directory; empty,
     * "." and ".." become "file".
     */
    private fun cacheFileName(uri: Uri): String {
        val name = File(uri.getLastPathSegment() ?: "file").name
        return if (name.isEmpty() || name == "." || name == "..") "file" else name
    }
}
