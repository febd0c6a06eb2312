/*
 * A contract only: each of the three methods takes a nullable url, and two take a nullable
 * context. Each answers with a Boolean.
 */
package unnamed

import android.content.Context

/**
 * Opens app links: routes a url from the top activity and checks and opens app-scheme urls.
 */
interface UrlHandler {
    fun navigateFromTopActivity(url: String?): Boolean
    fun isAppSchemeUrl(context: Context?, url: String?): Boolean
    fun openWithAllowedScheme(context: Context?, url: String?): Boolean
}
