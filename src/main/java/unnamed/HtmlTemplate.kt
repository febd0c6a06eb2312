/*
 * Builds the page by concatenation; the url is HTML-escaped first so a quote in it stays inside
 * the src attribute.
 */
package unnamed

import android.text.TextUtils

/**
 * A page that plays one audio url with the browser's own player.
 */
object HtmlTemplate {

    fun wrap(url: String): String {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>" +
            "<body><audio src=\"" + TextUtils.htmlEncode(url) + "\" controls autoplay style=\"width:100%\"></audio></body></html>"
    }
}
