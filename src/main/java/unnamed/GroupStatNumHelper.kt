/*
 * Fetches statistics for one group without a lifecycle owner and publishes them, paired with the
 * group id, in a shared LiveData that starts as null. Errors are only logged and leave the last
 * value unchanged.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.GroupStatNumBo
import com.cyvaza.aichat.data.bo.group.GroupStatNumDataBo
import com.cyvaza.common.bo.HttpResult

object GroupStatNumHelper {
    val statNumLiveData = MutableLiveData<GroupStatNumDataBo?>(null)

    fun updateGroupStatNum(groupId: Long?) {
        requestWithoutOwner<HttpResult<GroupStatNumBo>> {
            setLoader { GroupChatApiRequest.getGroupStatNum(groupId) }
            setOnSuccess {
                Logger.info("updateGroupStatNum success")

                statNumLiveData.value = GroupStatNumDataBo(groupId!!, it.data)
            }
            setOnError { code, msg ->
                Logger.info("updateGroupStatNum error: $code $msg")
            }
        }
    }
}
