/*
 * Carries a change of group master; role is a getter that always returns 1.
 */
package unnamed

/**
 * 基地群主已转让（"transfer_group_master_key"）：gid 基地，newMasterUid 新群主，oldMasterUid 原群主（发出者）。
 * role 是发出者转让后的角色：1 成员。
 */
data class TransferGroupMasterEvent(val gid: Long?, val newMasterUid: Long?, val oldMasterUid: Long?) {
    val role: Int?
        get() = 1
}
