package com.cyvaza.aichat.data.db

import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.RevokeBodyBo
import com.cyvaza.aichat.data.db.entities.DBMessage
import com.cyvaza.aichat.data.db.entities.DBMessageDao
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.SessionManager

/**
 * Reads and writes the rows of the MESSAGE table. Every row belongs to the user who was logged in
 * when it was written (login_uid); the session rows are kept in step through DBSessionUtils.
 */
object DBMessageUtils {

    private val dao: DBMessageDao
        get() = DaoManager.messageDao

    /**
     * Up to limit messages of a dialog, skipping its offset newest ones, returned in time order.
     */
    suspend fun getSessionMessageList(dialogKey: String, offset: Int, limit: Int): List<DBMessage> {
        return withContext(Dispatchers.IO) {
            dao.queryBuilder()
                .where(
                    DBMessageDao.Properties.DialogKey.eq(dialogKey),
                    DBMessageDao.Properties.Login_uid.eq(SessionManager.getUserId())
                )
                .orderDesc(DBMessageDao.Properties.Time, DBMessageDao.Properties.Id)
                .limit(limit)
                .offset(offset)
                .list()
                .reversed()
        }
    }

    /**
     * Stores a message the user is sending, then updates its session.
     */
    suspend fun insertIMMessage(message: IMMessageBo) {
        withContext(Dispatchers.IO) {
            val loginUid = SessionManager.getUserId()
            saveMessage(IMUtils.toDBMessage(message, loginUid, true, message.sendStatus), message)
            DBSessionUtils.updateLastMessage(listOf(message), loginUid)
        }
    }

    /**
     * Stores received messages as unread (the user's own as read) and updates their sessions. A
     * message already stored under the same msgIdKey is overwritten.
     */
    fun insertIMMessageList(imMsgBo: List<IMMessageBo>, loginUid: Long) {
        if (imMsgBo.isEmpty()) return
        for (message in imMsgBo) {
            saveMessage(IMUtils.toDBMessage(message, loginUid, false, message.sendStatus), message)
        }
        DBSessionUtils.updateLastMessage(imMsgBo, loginUid)
    }

    /**
     * Writes the current state of a stored message (body, upload file, status, key ...).
     */
    fun updateMessage(message: IMMessageBo) {
        val loginUid = SessionManager.getUserId()
        val row = findOwnMessage(message, loginUid) ?: return
        val dbMessage = IMUtils.toDBMessage(message, loginUid, row.read_status, message.sendStatus)
        dbMessage.id = row.id
        dao.update(dbMessage)
    }

    /**
     * Only the send status of the stored message changes.
     */
    fun updateMessageSendStatus(message: IMMessageBo, loginUid: Long) {
        val row = findOwnMessage(message, loginUid) ?: return
        row.send_status = message.sendStatus
        dao.update(row)
    }

    /**
     * Deletes the stored messages that carry the msgIdKeys of the given ones.
     */
    fun deleteMessageListByMsgIdKey(list: List<IMMessageBo>) {
        if (list.isEmpty()) return
        val loginUid = SessionManager.getUserId()
        val rows = dao.queryBuilder()
            .where(
                DBMessageDao.Properties.MsgIdKey.`in`(list.map { it.msgIdKey }.filter { it.isNotEmpty() }),
                DBMessageDao.Properties.Login_uid.eq(loginUid)
            )
            .list() + list.filter { it.msgIdKey.isEmpty() }.mapNotNull { findOwnMessage(it, loginUid) }
        dao.deleteInTx(rows)
        DBSessionUtils.refreshLastMessage(list.map { it.dialogKey }.distinct(), loginUid)
    }

    /**
     * Revoke messages carry the msgIdKey of the revoked message in their body. That message, and
     * every quote of it, becomes a revoked message.
     */
    fun revokeMessageList(list: List<IMMessageBo>) {
        if (list.isEmpty()) return
        val loginUid = SessionManager.getUserId()
        val keys = list.mapNotNull {
            runCatching { Gson().fromJson(it.msgBody, RevokeBodyBo::class.java)?.msgIdKey }.getOrNull()
        }
        revokeByMsgIdKeys(keys, loginUid)
        DBSessionUtils.refreshLastMessage(list.map { it.dialogKey }.distinct(), loginUid)
    }

    /**
     * Marks a message revoked in the database only.
     */
    suspend fun revokeMessageLocal(message: IMMessageBo) {
        withContext(Dispatchers.IO) {
            val loginUid = SessionManager.getUserId()
            if (message.msgIdKey.isEmpty()) {
                findOwnMessage(message, loginUid)?.let {
                    it.msgType = IM_TYPE_REVOKE
                    it.text = IMUtils.getMessageText(IM_TYPE_REVOKE, null)
                    dao.update(it)
                }
            } else {
                revokeByMsgIdKeys(listOf(message.msgIdKey), loginUid)
            }
            DBSessionUtils.refreshLastMessage(listOf(message.dialogKey), loginUid)
        }
    }

    /**
     * Marks every message of the dialogs read and clears their unread counts.
     */
    suspend fun updateMessageReaded(dialogKeyList: List<String>, loginUid: Long) {
        withContext(Dispatchers.IO) {
            val rows = dao.queryBuilder()
                .where(
                    DBMessageDao.Properties.DialogKey.`in`(dialogKeyList),
                    DBMessageDao.Properties.Login_uid.eq(loginUid),
                    DBMessageDao.Properties.Read_status.eq(false)
                )
                .list()
            rows.forEach { it.read_status = true }
            dao.updateInTx(rows)
            DBSessionUtils.refreshLastMessage(dialogKeyList, loginUid)
        }
    }

    /**
     * Number of unread messages of a dialog.
     */
    fun getUnreadCount(dialogKey: String?, loginUid: Long): Int {
        return dao.queryBuilder()
            .where(
                DBMessageDao.Properties.DialogKey.eq(dialogKey),
                DBMessageDao.Properties.Login_uid.eq(loginUid),
                DBMessageDao.Properties.Read_status.eq(false)
            )
            .count()
            .toInt()
    }

    /**
     * The newest stored message of a dialog.
     */
    fun getLastMessage(dialogKey: String?, loginUid: Long): DBMessage? {
        return dao.queryBuilder()
            .where(
                DBMessageDao.Properties.DialogKey.eq(dialogKey),
                DBMessageDao.Properties.Login_uid.eq(loginUid)
            )
            .orderDesc(DBMessageDao.Properties.Time, DBMessageDao.Properties.Id)
            .limit(1)
            .unique()
    }

    private fun saveMessage(dbMessage: DBMessage, message: IMMessageBo) {
        val row = findOwnMessage(message, dbMessage.login_uid)
        if (row != null) {
            dbMessage.id = row.id
            dao.update(dbMessage)
        } else {
            dao.insert(dbMessage)
        }
    }

    /**
     * A message is found by its msgIdKey once the server gave one, else by its local msgId in its
     * dialog.
     */
    private fun findOwnMessage(message: IMMessageBo, loginUid: Long): DBMessage? {
        val qb = dao.queryBuilder()
        if (message.msgIdKey.isNotEmpty()) {
            val byKey = qb.where(
                DBMessageDao.Properties.MsgIdKey.eq(message.msgIdKey),
                DBMessageDao.Properties.Login_uid.eq(loginUid)
            ).limit(1).unique()
            if (byKey != null) return byKey
        }
        return dao.queryBuilder()
            .where(
                DBMessageDao.Properties.DialogKey.eq(message.dialogKey),
                DBMessageDao.Properties.MsgId.eq(message.msgId),
                DBMessageDao.Properties.Sender_uid.eq(message.sender.uId),
                DBMessageDao.Properties.Login_uid.eq(loginUid)
            )
            .limit(1)
            .unique()
    }

    private fun revokeByMsgIdKeys(keys: List<String>, loginUid: Long) {
        if (keys.isEmpty()) return
        val revoked = dao.queryBuilder()
            .where(DBMessageDao.Properties.MsgIdKey.`in`(keys), DBMessageDao.Properties.Login_uid.eq(loginUid))
            .list()
        revoked.forEach {
            it.msgType = IM_TYPE_REVOKE
            it.text = IMUtils.getMessageText(IM_TYPE_REVOKE, null)
        }
        dao.updateInTx(revoked)
        val quotes = dao.queryBuilder()
            .where(DBMessageDao.Properties.IxmMsgIdKey.`in`(keys), DBMessageDao.Properties.Login_uid.eq(loginUid))
            .list()
        quotes.forEach { row ->
            val quoted = runCatching { Gson().fromJson(row.ixmMsgDataJson, IMMessageBo::class.java) }.getOrNull()
            if (quoted != null) {
                quoted.msgType = IM_TYPE_REVOKE
                row.ixmMsgDataJson = Gson().toJson(quoted)
            }
        }
        dao.updateInTx(quotes)
    }
}
