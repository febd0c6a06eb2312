package com.cyvaza.aichat.data.bo.mars

import unnamed.SelectableItem

data class MarsGenderBo(var value:Int,var name:String,var photo:String) :ILabelSelected,SelectableItem {
    /**
     * Backs both isLabelSelected and isSelectedI. It sits outside the constructor, so equals and
     * copy ignore it.
     */
    var isSelected: Boolean = false

    override val labelContentText: String
    get() = name

    override val labelValue: Any
    get() = value

    override val contentText: String
        get() = name

    override val valueInt: Int
        get() = value
    /**
     * Always 0; only valueInt carries the value.
     */
    override val valueLong: Long
        get() = 0L

    override var isLabelSelected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }

    override var isSelectedI: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }
}
