/*
 * Sets a button's text from a title map lookup; a null map, a missing key, or a null or empty
 * title all leave the text unchanged.
 */
package unnamed

import android.text.TextUtils
import android.widget.TextView

/**
 * Puts the page-supplied title of a share platform (platformTitles[key]) on its button; without
 * one the button keeps its layout text.
 */
object ShareButtonBinder {

    fun bind(view: TextView, titles: Map<String, String?>?, key: String) {
        val title = titles?.get(key)
        if (!TextUtils.isEmpty(title)) {
            view.text = title
        }
    }
}
