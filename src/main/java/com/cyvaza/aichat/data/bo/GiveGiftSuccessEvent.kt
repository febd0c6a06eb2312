package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.gift.GiftGiveResultBo
import com.cyvaza.aichat.data.bo.gift.GiftItemBo

/**
 * Posted on "give_gift_success" after a gift was sent: the server's per-recipient results and the
 * gift that was sent.
 */
data class GiveGiftSuccessEvent(val result: GiftGiveResultBo, val gift: GiftItemBo)
