/*
 * Immutable event carrying an integer status and optional post and circle data.
 */
package unnamed

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.PostCircleBo

data class ReleaseCircleEvent(
    val status: Int,
    val postData: PostCircleBo?,
    val data: CircleDataBo?
)
