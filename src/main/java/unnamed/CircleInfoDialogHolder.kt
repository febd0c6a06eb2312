/*
 * Creates the share dialog from the holder's context, zone id and circle info on first access, and
 * reuses that one instance afterwards.
 */
package unnamed

import android.content.Context
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo

class CircleInfoDialogHolder(
    val context: Context,
    val zoneId: Long?,
    val circleInfo: CircleInfoBo?,
) {

    private val dialogLazy = lazy {
        CircleShareDialog(context, zoneId, circleInfo)
    }

    fun getDialog(): CircleShareDialog = dialogLazy.value

    fun showDialog() {
        getDialog().show()
    }
}
