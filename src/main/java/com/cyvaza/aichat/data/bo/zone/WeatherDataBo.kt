/*
 * Holds a weather name and icon as a Parcelable, written and read back in that order.
 */
package com.cyvaza.aichat.data.bo.zone

import android.os.Parcel
import android.os.Parcelable

/**
 * 天气信息
 */
data class WeatherDataBo(
    val name: String,
    val icon: String,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeatherDataBo> {
        override fun createFromParcel(parcel: Parcel): WeatherDataBo {
            // Reads name, then icon, matching writeToParcel; a null read fails the non-null
            // assertion.
            return WeatherDataBo(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Gives the Parcelable framework an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<WeatherDataBo?> {
            return arrayOfNulls(size)
        }
    }
}
