package app.screen3

import java.io.File

/**
 * A picked file copied into the cache, ready to go up as a multipart part named key.
 */
data class UploadPart(val type: String, val file: File, val key: String) {
    companion object {
        /** What the picker row shows of a part: its file name. */
        val summarize: (UploadPart) -> String = { it.file.name }
    }
}
