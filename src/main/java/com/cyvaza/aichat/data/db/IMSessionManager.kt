/*
 * Downloads the logged-in user's IM session list from the server page by page into the local
 * database, and refreshes single sessions on demand. syncSession starts a chain only when none is
 * running, a user is logged in and the stored flag says sync is unfinished. doSyncSession then
 * calls itself with each page's next cursor. Each page is saved on an IO coroutine, and the flag
 * is set once the last page arrives.
 */
package com.cyvaza.aichat.data.db

import com.cyvaza.aichat.data.bo.im.IMSessionBo
import com.cyvaza.aichat.data.sp.IMConfSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ImApi
import unnamed.Logger
import unnamed.SessionManager
import unnamed.requestWithoutOwner

object IMSessionManager {
    /**
     * Stays true until the chain completes, fails or sees a user switch, so syncSession cannot
     * start a second chain.
     */
    private var isSyncing = false
    private var syncNext: String = ""
    @Synchronized
    private fun doSyncSession(next: String, loginUid: Long) {
        Logger.log("同步会话doSyncSession")
        isSyncing = true
        requestWithoutOwner<HttpResult<HttpListBo<IMSessionBo>>> {
            loader = {
                ImApi.getSessionList(next)
            }
            onSuccess = {
                if (SessionManager.getUserId() != loginUid) {
                    isSyncing = false
                    Logger.log("已切换用户")
                } else {
                    Logger.log("同步成功")
                    val bo = it.data
                    val list = bo.list
                    saveSessionListToDb(list, loginUid)
                    // Keep paging while the server reports more and the page was not empty
                    if (bo.hasMore() && !list.isNullOrEmpty()) {
                        syncNext = bo.next ?: ""
                        doSyncSession(syncNext, loginUid)
                    } else {
                        // Once set, later syncSession calls return without syncing.
                        IMConfSp.setSyncSession(true)
                        isSyncing = false
                        syncNext = ""
                    }
                }
            }
            // The flag stays unset here, so the next syncSession call restarts from the first
            // page.
            onError = { errorCode, message ->
                Logger.log("doSyncSession error: $errorCode $message")
                isSyncing = false
            }
        }
    }

    private fun saveSessionListToDb(list: List<IMSessionBo>?, loginUid: Long) {
        // The write is not awaited, so the next page request may start before this page is saved.
        GlobalScope.launch(Dispatchers.IO) {
            DBSessionUtils.saveOrUpdateSessionList(list, loginUid)
            Logger.log("保存会话成功: " + list?.size)
        }
    }

    /**
     * The default uid is read when the call is made, not when the response arrives.
     */
    fun updateSessionInfo(dialogKey: String, targetUid: Long = SessionManager.getUserId()) {
        requestWithoutOwner<HttpResult<IMSessionBo>> {
            loader = {
                ImApi.getSession(dialogKey)
            }
            onSuccess = {
                Logger.log("updateSessionInfo success")
                val bo = it.data
                updateSessionInfoToDb(bo, targetUid)
            }
            onError = { errorCode, message ->
                Logger.log("updateSessionInfo error: $errorCode $message")
            }
        }
    }

    private fun updateSessionInfoToDb(bo: IMSessionBo, targetUid: Long) {
        GlobalScope.launch(Dispatchers.IO) {
            DBSessionUtils.saveOrUpdateSession(bo, targetUid)
            IMManager.sendSessionListChangeEvent()
        }
    }


    @Synchronized
    fun syncSession() {
        Logger.log("同步会话syncSession")
        if (!isSyncing) {
            if (SessionManager.isLoggedInWithUser() && !IMConfSp.isSyncSession()) {
                syncNext = ""
                doSyncSession("", SessionManager.getUserId())
                return
            }
        }
        Logger.log("未登录或者正在同步会话")
    }
}
