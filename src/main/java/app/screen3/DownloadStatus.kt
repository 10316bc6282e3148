/*
 * Enum giving a download one of four status constants.
 */
package app.screen3

enum class DownloadStatus {
    INIT,
    IN_PROGRESS,
    SUCCESS,
    FAILED
}
