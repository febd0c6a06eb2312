/*
 * Loads a group's background list and applies a chosen background, sending each request through
 * the shared httpRequest block with its loader, onSuccess and onError steps. The group id is read
 * from the attached view on every call, so both requests need a view to be attached. List results
 * and list errors go to the view. A set result and its error text go to LiveData, and a successful
 * set also broadcasts the new URL on the event bus.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.common.base.BaseViewModel
import unnamed.GroupBgChangeEvent
import unnamed.GroupBgView
import unnamed.GroupChatApiRequest
import unnamed.httpRequest

class GroupChatBgListViewModel : BaseViewModel<GroupBgView>() {

    public val resultLiveData = MutableLiveData<Any>()
    public val messageLiveData = MutableLiveData<String>()

    /**
     * Returns null when no view is attached, so every later view call here is skipped without
     * error.
     */
    fun getMvpView(): GroupBgView? = if (view != null) view as GroupBgView else null

    fun getGroupId() = getMvpView()?.getGroupId()

    public fun loadGroupBgList() {
        httpRequest({
            loader {
                GroupChatApiRequest.getGroupBgList(getGroupId())
            }
            onSuccess {
                getMvpView()?.showGroupBgList(it.data.list?.toMutableList())
            }
            onError { code, msg ->
                getMvpView()?.showError(code, msg)
            }
        })
    }

    /**
     * bgUrl is not sent to the server; it only travels in the broadcast event so listeners can
     * show the new background.
     */
    public fun setGroupBg(bgId: Long?, bgUrl: String?) {
        httpRequest({
            loader {
                GroupChatApiRequest.setGroupBg(getGroupId(), bgId)
            }
            onSuccess {
                // 广播群背景变更
                LiveEventBus.get("change_group_bg_key", GroupBgChangeEvent::class.java)
                    .post(GroupBgChangeEvent(getGroupId(), bgUrl))
                resultLiveData.value = it.data
            }
            onError { code, msg ->
                messageLiveData.value = msg
            }
        })
    }
}
