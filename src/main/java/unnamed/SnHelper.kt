/*
 * Reads the device serial once per process and keeps it in a lazy property of a lazy singleton.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build

/** Reads the device serial number (sn) sent when registering for push. */
class SnHelper private constructor() {

    val sn: String by lazy { readSn() }

    @SuppressLint("HardwareIds", "MissingPermission")
    private fun readSn(): String {
        return try {
            // From Android O on, Build.getSerial() must be used, and it throws SecurityException
            // without permission; older versions read the Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
        } catch (e: SecurityException) {
            // Both the exception and a null result fall back to Build.UNKNOWN, so sn is never
            // null.
            Build.UNKNOWN
        } ?: Build.UNKNOWN
    }

    companion object {
        private val INSTANCE by lazy { SnHelper() }

        @JvmStatic
        fun getInstance(): SnHelper = INSTANCE
    }
}
