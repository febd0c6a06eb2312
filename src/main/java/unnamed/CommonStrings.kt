/*
 * Re-exports one string resource id as a compile-time constant.
 */
package unnamed

import com.wetoo.aichat.R

/**
 * Strings of the shared request helpers.
 */
object CommonStrings {
    const val progress_loading = R.string.progress_loading
}
