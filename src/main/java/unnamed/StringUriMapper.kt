/*
 * Converts strings to Android Uri values with the androidx toUri extension and keeps the
 * interface's default handles check.
 */
package unnamed

import android.net.Uri
import androidx.core.net.toUri

class StringUriMapper : UriConverter<String, Uri> {
    override fun handles(t: String): Boolean {
        return super.handles(t)
    }

    override fun parseUri(data: String): Uri {
        return data.toUri()
    }
}
