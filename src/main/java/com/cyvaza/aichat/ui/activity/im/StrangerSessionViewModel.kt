/*
 * Reads stranger sessions from the database for the view and marks stranger messages read. Both
 * tasks run in GlobalScope on the main dispatcher, so they are not cancelled when the view goes
 * away. The loader delivers its result only if a view is still attached.
 */
package com.cyvaza.aichat.ui.activity.im

import android.text.TextUtils
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.JsonUtils
import unnamed.SessionListView
import unnamed.SessionManager

class StrangerSessionViewModel : BaseViewModel<SessionListView>() {

    fun loadStrangerSessionList() {
        GlobalScope.launch(Dispatchers.Main) {
            val sessionList = DBSessionUtils.getStrangerSessionList()
            view?.onSessionsLoaded(sessionList)
        }
    }

    fun markMessagesRead(dbSessionList: List<DBSession>) {
        if (dbSessionList.isEmpty()) return
        GlobalScope.launch(Dispatchers.Main) {
            val dialogKeyList: MutableList<String> = ArrayList()
            for (session in dbSessionList) {
                // Only sessions with unread messages and a non-empty dialog key are collected; if
                // none qualify, no update is made.
                if (session.unread_count > 0 && !TextUtils.isEmpty(session.dialogKey)) {
                    dialogKeyList.add(session.dialogKey)
                }
            }
            if (JsonUtils.isNotEmpty(dialogKeyList)) {
                DBMessageUtils.updateMessageReaded(dialogKeyList, SessionManager.getUserId())
            }
        }
    }

}
