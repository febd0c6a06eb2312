/*
 * Saves and restores a chat input draft for each pair of ids, storing the text and the positions
 * of member mention spans as JSON through DBEntryUtils. saveContent turns an Editable into JSON
 * with buildDraftJson and writes it on an IO coroutine. getContent reads the JSON back, and
 * parseDraft rebuilds the mention spans through MentionHelper. Both methods get their key from
 * buildKey, and a null id skips storage entirely.
 */
package unnamed

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.group.GroupChatDraftContentBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.MemberInsertBo
import com.cyvaza.aichat.data.bo.group.RestoreGroupChatDraftBo
import com.cyvaza.aichat.data.bo.group.copyGroupMemberInfoData
import com.cyvaza.aichat.data.db.DBEntryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GroupChatDraftManager {
    fun saveContent(
        from: Long?,
        to: Long?,
        sp: Editable?
    ) {
        // The key is "k_<from>_<to>", so from 3 and to 7 give "k_3_7"; if either id is null,
        // nothing is saved.
        val key = buildKey(from, to)
        if (TextUtils.isEmpty(key)) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            // A null Editable stores an empty string, which getContent later reports as no draft.
            val json = if (sp != null) {
                buildDraftJson(sp)
            } else {
                ""
            }
            DBEntryUtils.saveOrUpdate(key!!, json)
        }
    }
    fun getContent(
        from: Long?,
        to: Long?,
        atMethodContext: MentionHelper,
        event: (SpannableStringBuilder?, List<GroupMemberInfoBo>?) -> Unit
    ) {
        val key = buildKey(from, to)
        // Without a key the callback runs at once on the calling thread; otherwise it runs later
        // on an IO thread, and a failed parse also gives two nulls.
        if (TextUtils.isEmpty(key)) {
            event(null, null)
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            val json = DBEntryUtils.getValue(key!!)
            if (TextUtils.isEmpty(json)) {
                event(null, null)
            } else {
                val obj = parseDraft(json!!, atMethodContext)
                event(obj?.sp, obj?.list)
            }
        }
    }
    private fun parseDraft(
        json: String,
        atMethodContext: MentionHelper
    ): RestoreGroupChatDraftBo? {
        val obj = JsonUtils.safeFromJson<GroupChatDraftContentBo>(json)
        if (null == obj) {
            return null
        }
        val list = arrayListOf<GroupMemberInfoBo>()
        val sp = SpannableStringBuilder().apply {
            append(obj.text)
            val content = obj.list
            content?.let {
                for (dataBo in it) {
                    // Each saved range is replaced, in list order, by a span built from a copy of
                    // the member data, while the returned list keeps the stored member objects.
                    delete(dataBo.start, dataBo.end)
                    val bo = copyGroupMemberInfoData(dataBo.data)
                    val span = atMethodContext.buildSpannableName(bo)
                    insert(dataBo.start, span)
                    list.add(dataBo.data)
                }
            }
        }
        return RestoreGroupChatDraftBo(sp, list)
    }
    private fun buildDraftJson(
        sp: Editable
    ): String {
        val atList = arrayListOf<MemberInsertBo>()
        // Mentions are found as GroupMemberInfoBo spans, and their start and end offsets are
        // stored with the plain text; text with no mentions gives an empty list.
        val spanAll = sp.getSpans(0, sp.length, GroupMemberInfoBo::class.java)
        spanAll?.forEach { it ->
            val mStart = sp.getSpanStart(it)
            val mEnd = sp.getSpanEnd(it)
            val memberInfoBo = MemberInsertBo(mStart, mEnd, it)
            atList.add(memberInfoBo)
            Logger.log("mStart = $mStart, mEnd = $mEnd")
        }
        val contentBo = GroupChatDraftContentBo(sp.toString(), atList)
        Logger.log("data = $contentBo")
        return toJson(contentBo)
    }
    private fun buildKey(from: Long?, to: Long?): String? {
        if (null == from || null == to) {
            return null
        }
        return "k_${from}_${to}"
    }
}
