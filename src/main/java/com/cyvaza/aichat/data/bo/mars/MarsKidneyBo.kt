/*
 * Exposes one template option through ChoiceItem, with the long value as kytId, the int value as
 * gender and the text as name.
 */
package com.cyvaza.aichat.data.bo.mars

import unnamed.ChoiceItem

/**
 * <pre>
 *     desc   : 火星模板
 * </pre>
 */
data class MarsKidneyBo(
    var kytId: Long,
    var gender: Int,
    var name: String,
    var avatar: String,// 头像
    var photo: String,// 封面
    var photoBack: String// 背景
) : ChoiceItem {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
     * unselected.
     */
    var isSelected: Boolean = false

    override fun getValueInt(): Int {
        return gender
    }

    override fun getValueLong(): Long {
        return kytId
    }

    override fun getContentText(): String? {
        return name
    }

    override fun isSelectedI(): Boolean = isSelected

    override fun setSelectedI(isSelected: Boolean) {
        this.isSelected = isSelected
    }
}
