/*
 * Sessions are found by dialogKey plus login_uid through findSession. DBMessageUtils calls
 * updateLastMessage after inserting messages and refreshLastMessage after deletes, revokes and
 * reads. Both recount unread messages from the MESSAGE table instead of adding to a count, so they
 * have to run after the message rows are written. Both then call
 * IMManager.sendSessionListChangeEvent. The list readers run on Dispatchers.IO, and getSessionList
 * folds stranger sessions into one entry built only for display.
 */
package com.cyvaza.aichat.data.db

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMSessionBo
import com.cyvaza.aichat.data.bo.im.IMSessionOptDataBo
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.aichat.data.db.entities.DBSessionDao
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.RelationCache
import unnamed.SessionManager

/**
 * Reads and writes the rows of the SESSION table: one row per dialog of each logged-in user,
 * holding the dialog's settings and its last message. A deleted session stays as a row with
 * is_delete 1 until a new message shows it again.
 */
object DBSessionUtils {

    private val dao: DBSessionDao
        get() = DaoManager.sessionDao

    /**
     * limit(1) before unique() returns the first row, so duplicate rows do not throw.
     */
    private fun findSession(dialogKey: String?, loginUid: Long): DBSession? {
        return dao.queryBuilder()
            .where(DBSessionDao.Properties.DialogKey.eq(dialogKey), DBSessionDao.Properties.Login_uid.eq(loginUid))
            .limit(1)
            .unique()
    }

    /**
     * Stores the settings and the name/photo the server gives for a dialog.
     */
    fun saveOrUpdateSession(bo: IMSessionBo, loginUid: Long) {
        // A missing row is created here, and insertOrReplace then inserts it. An existing row
        // keeps its id, its last message and its is_delete; only the settings and the name and
        // photo are overwritten.
        val session = findSession(bo.dialogKey, loginUid) ?: DBSession().apply {
            dialogKey = bo.dialogKey
            login_uid = loginUid
        }
        session.setReceive = bo.setReceive
        session.setHide = bo.setHide
        session.setSave = bo.setSave
        session.setTop = bo.setTop
        session.isSend = bo.isSend
        session.showName = bo.showName
        session.showPhoto = bo.showPhoto
        session.uIdDialog = bo.uIdDialog
        session.showType = bo.showType
        dao.insertOrReplace(session)
    }

    fun saveOrUpdateSessionList(list: List<IMSessionBo>?, loginUid: Long) {
        // A null list does nothing.
        list?.forEach { saveOrUpdateSession(it, loginUid) }
    }

    /**
     * Puts the newest of the messages into each of their sessions and recounts the unread ones. A
     * dialog without a session gets one, and its name and photo are fetched.
     */
    fun updateLastMessage(messages: List<IMMessageBo>, loginUid: Long) {
        messages.groupBy { it.dialogKey }.forEach { (dialogKey, list) ->
            val last = list.maxByOrNull { it.time } ?: return@forEach
            var session = findSession(dialogKey, loginUid)
            if (session == null) {
                session = DBSession().apply {
                    this.dialogKey = dialogKey
                    login_uid = loginUid
                }
                // Name and photo are requested only when the session row is new.
                IMSessionManager.updateSessionInfo(dialogKey, loginUid)
            }
            // With >=, a message with the same time as the stored one replaces it. An older
            // message (for example time 100 against a session time of 200) leaves the last message
            // as it is, but the unread count below is still recomputed.
            if (last.time >= session.time) {
                session.type = last.msgType
                session.text = IMUtils.getSessionMessageText(last.msgType, last.getBody())
                session.time = last.time
                session.sender_id = last.sender.uId
                session.send_status = last.sendStatus
            }
            // Any new message brings back a deleted session.
            session.is_delete = 0
            session.unread_count = DBMessageUtils.getUnreadCount(dialogKey, loginUid)
            session.read_status = session.unread_count == 0
            dao.insertOrReplace(session)
        }
        // One change event is sent for the whole batch, not one per dialog.
        IMManager.sendSessionListChangeEvent()
    }

    /**
     * Takes the last message and the unread count of each session again from the stored messages,
     * after messages were deleted, revoked or read.
     */
    fun refreshLastMessage(dialogKeys: List<String>, loginUid: Long) {
        for (dialogKey in dialogKeys) {
            // Dialogs without a session row are skipped.
            val session = findSession(dialogKey, loginUid) ?: continue
            val last = DBMessageUtils.getLastMessage(dialogKey, loginUid)
            // When the dialog has no messages left, type, text, sender and status are reset, but
            // time is kept so that the session keeps its place in the list.
            session.type = last?.msgType ?: 0
            session.text = last?.text ?: ""
            session.time = last?.time ?: session.time
            session.sender_id = last?.sender_uid ?: 0L
            session.send_status = last?.send_status ?: 0
            session.unread_count = DBMessageUtils.getUnreadCount(dialogKey, loginUid)
            session.read_status = session.unread_count == 0
            // The existing row is updated in place; is_delete is not touched, so hidden sessions
            // stay hidden.
            dao.update(session)
        }
        IMManager.sendSessionListChangeEvent()
    }

    /**
     * The session of a dialog of the logged-in user.
     */
    suspend fun getSession(dialogKey: String?): DBSession? {
        return withContext(Dispatchers.IO) {
            findSession(dialogKey, SessionManager.getUserId())
        }
    }

    /**
     * Every shown session of the logged-in user: pinned first, then the newest first.
     */
    suspend fun getOriginSessionList(): MutableList<DBSession> {
        return withContext(Dispatchers.IO) {
            // Rows are sorted by SetTop, then Time, both descending, and deleted rows are left
            // out.
            dao.queryBuilder()
                .where(
                    DBSessionDao.Properties.Login_uid.eq(SessionManager.getUserId()),
                    DBSessionDao.Properties.Is_delete.eq(0)
                )
                .orderDesc(DBSessionDao.Properties.SetTop, DBSessionDao.Properties.Time)
                .list()
        }
    }

    /**
     * A user's session is a stranger's while the other user is not in the not-stranger list.
     */
    private fun isStrangerSession(session: DBSession): Boolean {
        val uId = session.uIdDialog ?: return false
        // Only positive user ids count. Office dialogs are never strangers; for the rest,
        // RelationCache decides.
        return uId > 0 && !IMManager.isOfficeSessionKey(session.dialogKey) && RelationCache.isEligibleForList(uId)
    }

    suspend fun getStrangerSessionList(): MutableList<DBSession> {
        // The query runs on IO; the filter runs on the caller's context.
        return getOriginSessionList().filter { isStrangerSession(it) }.toMutableList()
    }

    /**
     * The session list: the strangers' sessions folded into one entry (uid IM_STRANGER_UID, no
     * dialogKey) that holds their newest message and their unread messages.
     */
    suspend fun getSessionList(): MutableList<DBSession> {
        val sessions = getOriginSessionList()
        val strangers = sessions.filter { isStrangerSession(it) }
        val list = sessions.filterNot { isStrangerSession(it) }.toMutableList()
        if (strangers.isNotEmpty()) {
            // Cannot be null here, because strangers is not empty.
            val newest = strangers.maxByOrNull { it.time }!!
            val folded = DBSession().apply {
                uIdDialog = IM_STRANGER_UID
                dialogKey = ""
                showName = "陌生人消息"
                showPhoto = ""
                text = newest.text
                time = newest.time
                // For example, stranger sessions with 2 and 3 unread messages give a folded count
                // of 5.
                unread_count = strangers.sumOf { it.unread_count }
                login_uid = newest.login_uid
            }
            // The folded entry goes before the first unpinned session older than it. For example,
            // with [pinned t=50, A t=300, B t=100] and folded t=200, the index is 2, so it lands
            // between A and B. When there is no such session, it is appended.
            val index = list.indexOfFirst { it.setTop == 0 && it.time < folded.time }
            list.add(if (index < 0) list.size else index, folded)
        }
        return list
    }

    /**
     * Hides a session until its dialog gets a new message.
     */
    suspend fun delSession(session: DBSession) {
        withContext(Dispatchers.IO) {
            // The row is loaded again by dialogKey and user, so the object passed in is not
            // changed.
            val row = findSession(session.dialogKey, session.login_uid) ?: return@withContext
            row.is_delete = 1
            dao.update(row)
            IMManager.sendSessionListChangeEvent()
        }
    }

    /**
     * The chat page has been opened once: the session's first-open flag is cleared.
     */
    suspend fun setFirstOpenChatFalse(dialogKey: String?) {
        withContext(Dispatchers.IO) {
            val session = findSession(dialogKey, SessionManager.getUserId()) ?: return@withContext
            // Options JSON that is missing or cannot be parsed is replaced by a default
            // IMSessionOptDataBo before the flag is cleared.
            val optData = runCatching { Gson().fromJson(session.optDataJson, IMSessionOptDataBo::class.java) }.getOrNull()
                ?: IMSessionOptDataBo()
            optData.isFirstOpenChat = false
            session.optDataJson = Gson().toJson(optData)
            dao.update(session)
        }
    }
}
