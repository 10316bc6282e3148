package alignment

import io.tormera.android.utils.LaunchType

/**
 * The actions a screen hands to its host; the same enum the fragment stack launches as LaunchType.
 */
typealias ActionType = LaunchType
