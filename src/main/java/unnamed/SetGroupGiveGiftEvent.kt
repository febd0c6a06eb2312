package unnamed

/**
 * 基地送礼开关已修改（"set_group_give_gift_event"）：giveGiftSet 新的开关值
 */
data class SetGroupGiveGiftEvent(val groupId: Long?, val giveGiftSet: Int?)
