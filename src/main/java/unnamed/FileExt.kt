package unnamed

import java.io.File

/**
 * Returns text after the last dot; "a.tar.gz" gives "gz", no dot gives "".
 */
fun File.getExtension(): String {
    return name.substringAfterLast('.', "")
}
