/*
 * Represents a value-name pair that can be parcelled and offered as a ChoiceItem in a choice list.
 * The parcel holds the value and then the name, and createFromParcel reads them back in that
 * order.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable
import unnamed.ChoiceItem

data class SetOptionKvBo(
    val value: Long,
    val name: String
) : Parcelable, ChoiceItem {
    override fun describeContents(): Int {
        return 0;
    }

    override fun getValueLong(): Long {
        return value
    }

    /**
     * This type reports its number through getValueLong, and this method returns 0 for every
     * instance.
     */
    override fun getValueInt(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SetOptionKvBo> {
        override fun createFromParcel(parcel: Parcel): SetOptionKvBo {
            return SetOptionKvBo(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SetOptionKvBo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The selection state is not parcelled, so an instance rebuilt by createFromParcel starts
     * unselected. It also plays no part in data-class equality.
     */
    var isSelect: Boolean = false
    override fun isSelectedI() = isSelect
    override fun setSelectedI(isSelected: Boolean) {
        isSelect = isSelected
    }

    override fun getContentText(): String = name
}
