/*
 * An age option used as a selectable label: labelValue and labelContentText expose value and name,
 * and isLabelSelected mirrors isSelected.
 */
package com.cyvaza.aichat.data.bo.mars

data class MarsAgeLabelBo(
    val value:String,
    val name:String
):ILabelSelected{
    var isSelected: Boolean = false

    override var isLabelSelected: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }

    override val labelValue: Any
    get() = value

    override val labelContentText: String
    get() = name
}
