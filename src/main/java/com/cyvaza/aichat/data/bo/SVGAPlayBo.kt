/*
 * Wraps either a gift item or an animation entry for playback. It resolves the local paths and the
 * online URL from whichever one is present.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.gift.GiftItemBo

data class SVGAPlayBo(
    val svgaAnimBo: SVGAAnimBo? = null,
    val giftItemBo: GiftItemBo? = null,
    val isClickPlay: Boolean = false
) {
    val isGiftItem: Boolean get() = giftItemBo != null

    val localAnimPath: String?
        get() {
            // The gift item wins when both are set; the animation entry is used only when
            // giftItemBo is null.
            return if (isGiftItem) {
                giftItemBo?.getAnimPath()
            } else {
                svgaAnimBo?.localAnimPath
            }
        }

    val localAudioPath: String?
        get() {
            return if (isGiftItem) {
                giftItemBo?.getAudioPath()
            } else {
                svgaAnimBo?.localAudioPath
            }
        }

    /**
     * Yields an empty string instead of null when the chosen source or its URL is missing.
     */
    val onlineAnimUrl: String
        get() {
            return if (isGiftItem) {
                giftItemBo?.gfUrl ?: ""
            } else {
                svgaAnimBo?.svga ?: ""
            }
        }
}
