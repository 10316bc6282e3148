/*
 * Lists the kinds of follow-up that onClickAction passes to its launcher.
 */
package io.tormera.android.utils

enum class LaunchType(param: String.Companion? = null){
    OPEN_BROWSER,
    PICK_IMAGE,
    NEXT_PAGE,
    NEXT_PAGE_ALERT,
    GO_BACK,
    CALL_BACK(String),
    CLOSE,
    ZENDESK
}
