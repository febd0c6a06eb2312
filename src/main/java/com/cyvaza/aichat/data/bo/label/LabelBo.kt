/*
 * Holds one selectable label, an id and a name, that can be sent through a Parcel and shown as a
 * ChoiceItem, with the id as its long value and the name as its text.
 */
package com.cyvaza.aichat.data.bo.label

import android.os.Parcel
import android.os.Parcelable
import unnamed.ChoiceItem

data class LabelBo(val lblId: Long, val name: String, var isSelected: Boolean = false) : Parcelable, ChoiceItem {

  companion object {
    // 用于从Parcel容器中读取LabelBo实例
    @JvmField
    val CREATOR = object : Parcelable.Creator<LabelBo> {
      override fun createFromParcel(parcel: Parcel): LabelBo {
        // Reads fields in the order writeToParcel writes them (id, name, flag), and any nonzero
        // int counts as selected.
        return LabelBo(parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0)
      }

      override fun newArray(size: Int): Array<LabelBo?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun isSelectedI(): Boolean = isSelected

  override fun setSelectedI(isSelected: Boolean) {
    this.isSelected = isSelected
  }

  override fun getContentText(): String? = name

  /**
   * Labels carry no int value, so this is always 0 and the id is only available through
   * getValueLong.
   */
  override fun getValueInt(): Int = 0

  override fun getValueLong(): Long = lblId

  // 只按 lblId 和 name 判断相等，不比较选中状态
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as LabelBo
    if (lblId != other.lblId) return false
    if (name != other.name) return false
    return true
  }

  /**
   * Uses the same two fields as equals, so labels that differ only in isSelected get the same hash
   * and count as one in sets.
   */
  override fun hashCode(): Int = lblId.hashCode() * 31 + name.hashCode()

  override fun toString(): String = "LabelBo(lblId=$lblId, name='$name', isSelected=$isSelected)"

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    // This order must match CREATOR.createFromParcel, or reading will get the wrong fields.
    out.writeLong(lblId)
    out.writeString(name)
    out.writeInt(if (isSelected) 1 else 0)
  }
}
