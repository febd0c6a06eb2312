/*
 * Fetches the current room status and, when SessionManager.hasMars() holds and the status names a
 * group, joins that group. It then restores room and channel info in GroupVoiceLiveManager, or
 * exits the group if either is missing. isLoading blocks overlapping loads and is cleared on every
 * terminal path, or by clearLoading.
 */
package unnamed

import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.aichat.data.bo.group.JoinGroupBo

/**
 * 最近房间状态信息
 */
object RoomLastStatusManager {

    /**
     * Set by loadData and stays true across both requests until one finishes or fails.
     */
    private var isLoading = false

    fun clearLoading() {
        isLoading = false
    }

    fun loadData() {
        if (isLoading) return
        isLoading = true
        httpRequest {
            request { GameRoomRepository.getCurrentRoomStatus() }
            onSuccess {
                // isLoading stays true here; updateRoomStatus clears it on each of its outcomes.
                updateRoomStatus(it.data)
            }
            onError { code, error ->
                isLoading = false
                Logger.log("getRoomLastStatus() - code = $code, error = $error")
            }
        }
    }

    /**===========================================部分逻辑函数=================================================**/

    /**
     * 处理上次房间状态
     * 有群组时查询入群信息：房间和频道信息都存在则恢复房间，否则退出群组
     */
    private fun updateRoomStatus(roomLastStatusInfo: RoomStatusDataBo?) {
        if (!SessionManager.hasMars()) {
            isLoading = false
            return
        }

        val groupId = roomLastStatusInfo?.roomInfo?.gId
        if (null == roomLastStatusInfo || groupId == null) {
            isLoading = false
            return
        }

        httpRequest<HttpResult<JoinGroupBo>> {
            request { GroupChatApiRequest.joinGroup(groupId) }
            onSuccess {
                // Group joined but room or channel info absent leads to exitGroup instead of
                // restoring.
                if (null != roomLastStatusInfo.roomInfo && null != roomLastStatusInfo.channelInfo) {
                    GroupVoiceLiveManager.joinGroupData = it.data
                    GroupVoiceLiveManager.setRoomChannelInfo(
                        roomLastStatusInfo.roomInfo,
                        roomLastStatusInfo.channelInfo
                    )
                } else {
                    GroupVoiceLiveManager.exitGroup()
                }
                isLoading = false
            }
            onError { _, _ ->
                isLoading = false
            }
        }
    }
}
