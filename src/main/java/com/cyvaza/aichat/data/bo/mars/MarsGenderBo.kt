/*
 * A gender option that serves both the label and choice interfaces; every selection accessor reads
 * and writes the same isSelected field.
 */
package com.cyvaza.aichat.data.bo.mars

import unnamed.ChoiceItem

data class MarsGenderBo(var value:Int,var name:String,var photo:String) :ILabelSelected,ChoiceItem {
    /**
     * Backs isLabelSelected, isSelectedI and setSelectedI alike, so a change made through one
     * interface is seen through the other.
     */
    var isSelected: Boolean = false

    override val labelContentText: String
    get() = name

    override val labelValue: Any
    get() = value

    override fun getContentText(): String = name

    override fun getValueInt(): Int = value
    /**
     * Always 0; only getValueInt carries the value.
     */
    override fun getValueLong(): Long = 0L

    override var isLabelSelected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }

    override fun isSelectedI(): Boolean = isSelected

    override fun setSelectedI(isSelected: Boolean) {
        this.isSelected = isSelected
    }
}
