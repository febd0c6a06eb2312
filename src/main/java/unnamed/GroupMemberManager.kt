/*
 * Every write goes through saveMemberInfo, and reads return the stored object itself, so
 * setMemberRole changes the instance callers may already hold. When the entry is missing,
 * setMemberRole has no effect.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of group member info, keyed by group id and user id.
 * Fetching on a miss needs GroupChatApiRequest, which is not in the build yet, so a miss returns
 * null and the callers request the member themselves.
 */
object GroupMemberManager {
    private val memberMap = ConcurrentHashMap<String, GroupMemberInfoBo>()

    /**
     * Null ids become the text null, e.g. group 5 with no user gives 5_null. hasMemberInfo still
     * finds such entries, while getMemberInfoOrFetch returns null first.
     */
    private fun buildKey(gId: Long?, uId: Long?): String = "${gId}_${uId}"

    fun saveMemberInfo(bo: GroupMemberInfoBo) {
        memberMap[buildKey(bo.gId, bo.uId)] = bo
    }

    fun cacheMemberInfo(bo: GroupMemberInfoBo) {
        saveMemberInfo(bo)
    }

    fun saveMemberInfoList(list: List<GroupMemberInfoBo>?) {
        list?.forEach { saveMemberInfo(it) }
    }

    fun hasMemberInfo(gId: Long?, uId: Long?): Boolean {
        return memberMap.containsKey(buildKey(gId, uId))
    }

    fun getMemberInfoOrFetch(gId: Long?, uId: Long?, fetch: Boolean = true): GroupMemberInfoBo? {
        if (gId == null || uId == null) {
            return null
        }
        return memberMap[buildKey(gId, uId)]
    }

    fun setMemberRole(gId: Long?, uId: Long?, role: Int) {
        memberMap[buildKey(gId, uId)]?.role = role
    }
}
