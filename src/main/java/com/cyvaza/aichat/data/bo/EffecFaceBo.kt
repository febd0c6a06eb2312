/*
 * Holds one item of the effect face panel, either a random face group or an SVGA animation. Its
 * accessors read the animation's fields first when it is set.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.im.IMRandListItemBo

/**
 * 特效表情面板的一项：随机表情组或 SVGA 特效
 */
data class EffecFaceBo(
    val randIconBo: IMRandListItemBo? = null,
    val animBo: SVGAAnimBo? = null
) {
    fun icon(): String? = animBo?.icon ?: randIconBo?.groupIcon

    fun name(): String? = animBo?.name ?: randIconBo?.groupName

    /** 随机表情没有未读状态，按已读处理 */
    fun isRead(): Boolean = animBo == null || animBo.isRead != 0
}
