/*
 * Holds an input status (type, expiry, minimum send interval) and implements Parcelable by hand,
 * so the three fields are written and read back in a fixed order.
 */
package com.cyvaza.aichat.data.bo.group

import android.os.Parcel
import android.os.Parcelable

data class InputStatusBo(
    var inputType: Int,
    var inputExpire: Long,
    var inputSendMinTime: Long = 3L// 发送最小间隔时间
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InputStatusBo> = object : Parcelable.Creator<InputStatusBo> {
            override fun createFromParcel(parcel: Parcel): InputStatusBo {
                // Reads Int, Long, Long in the same order writeToParcel writes them, or values
                // land in the wrong fields.
                return InputStatusBo(parcel.readInt(), parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<InputStatusBo?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun getInputExpireP(): Long {
        return this.inputExpire
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.inputType)
        out.writeLong(this.inputExpire)
        out.writeLong(this.inputSendMinTime)
    }
}
