/*
 * Gives a short vibration when allowed. The enable flag is read once from the TypedArray at
 * construction, defaulting to true, and the array is not kept. Each vibrate() call also needs
 * hasVibratePermission() to see PERMISSION_GRANTED for VIBRATE before it vibrates for 15 ms.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.os.Vibrator

class VibrateHelper(private val context: Context, typedArray: TypedArray) {
    private val vibrateEnabled =
        typedArray.getBoolean(R.styleable.DatePicker_date_picker_selection_vibrates, true)
    private val vibrator: Vibrator =
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    private fun hasVibratePermission(): Boolean {
        return x7.a(
            context, Manifest.permission.VIBRATE
        ) ==
                PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("MissingPermission")
    fun vibrate() {
        if (vibrateEnabled && hasVibratePermission()) {
            vibrator.vibrate(15)
        }
    }
}
