package unnamed

/**
 * 基地已解散（"disband_group"）
 */
data class DisbandGroupEvent(val groupId: Long?)
