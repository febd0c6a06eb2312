/*
 * Holds a parcelable user tag with an int-backed selection flag; equality and hashing use tagName
 * alone.
 */
package com.cyvaza.aichat.data.bo

import android.os.Parcelable
import android.text.TextUtils
import kotlinx.parcelize.Parcelize

/**
 * @describe 该类表示用户标签的信息实体类
 */
@Parcelize
data class UserTagBo(
    val tagId: Long,
    val tagName: String,
    var isSelected: Int = 0, /** 是否被选中。0-未被选中，1-已选中 */
    var isAddView: Boolean = false /** 是否是添加标签的视图 */
) : Parcelable {

    /** 是否是被选中状态 */
    fun isSelectedTag(): Boolean = isSelected == 1

    /** 设置标签的选中状态 */
    fun setSelectedTag(selected: Boolean) {
        isSelected = if (selected) 1 else 0
    }

    /**
     * Tags sharing a tagName are equal even when tagId, isSelected or isAddView differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UserTagBo) {
            TextUtils.equals(tagName, other.tagName)
        } else {
            false
        }
    }

    /**
     * Hashes tagName only, keeping equal tags on one hash code.
     */
    override fun hashCode(): Int = tagName.hashCode()
}
