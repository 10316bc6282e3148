/*
 * Pairs a found link's URL with its offsets in the scanned text.
 */
package io.tormera.android.utils

data class LinkInfos(val url: String, val start: Int, val end: Int)
