/*
 * Describes one gift and treats two gifts with the same gfId as equal, whatever their other fields
 * hold. The animation and audio paths come from GiftFileDownloadManager, and a gift counts as
 * small when gfUrl is empty.
 */
package com.cyvaza.aichat.data.bo.gift

import android.text.TextUtils
import unnamed.GiftFileDownloadManager

data class GiftItemBo(
        val gfId: Long,
        val gfKey: String,
        val gfName: String,
        val gfPrice: Long,
        val imgLarge: String,
        val imgSmall: String,
        val gfUrl: String,
        val gfAudio: String,
) {
    override fun equals(other: Any?): Boolean {
        return if (other is GiftItemBo) {
            return gfId == other.gfId
        } else {
            // Any other type, and null, gives false here, because Any.equals compares references.
            super.equals(other)
        }
    }

    /**
     * Hashes only gfId, so gifts that are equal also hash alike in sets and maps.
     */
    override fun hashCode(): Int {
        return gfId.hashCode()
    }

    /**
     * 获取礼物动画地址。
     */
    fun getAnimPath(): String {
        return GiftFileDownloadManager.getAnimationPath(this)
    }

    /**
     * 获取礼物音频地址
     */
    fun getAudioPath(): String {
        return GiftFileDownloadManager.getAudioPath(this)
    }

    /**
     * 是否为大礼物，即 gfUrl 不为空
     */
    fun isBigGift(): Boolean {
        return !isSmallGift()
    }

    /**
     * 见 [isBigGift]
     */
    fun isSmallGift(): Boolean {
        return TextUtils.isEmpty(gfUrl)
    }
}
