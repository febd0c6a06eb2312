/*
 * Turns a file-scheme Uri into a File. It throws IllegalArgumentException when the scheme differs
 * or the path is null.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import java.io.File

internal val Uri.file: File
    get() {
        require(scheme == ContentResolver.SCHEME_FILE) {
            "Uri lacks '${ContentResolver.SCHEME_FILE}' scheme: $this"
        }
        return File(requireNotNull(path) { "Uri path is null: $this" })
    }
