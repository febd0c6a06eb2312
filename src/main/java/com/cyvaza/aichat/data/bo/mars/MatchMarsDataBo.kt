/*
 * Pairs a MarsInfoBo with a match index string and makes the pair Parcelable. writeToParcel writes
 * marsInfo first, then matchIndexNum, and CREATOR reads them back in that same order, so both
 * sides must change together.
 */
package com.cyvaza.aichat.data.bo.mars

import android.os.Parcel
import android.os.Parcelable

data class MatchMarsDataBo(
    val marsInfo: MarsInfoBo,
    val matchIndexNum :String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        marsInfo.writeToParcel(out, flags)
        out.writeString(matchIndexNum)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MatchMarsDataBo> {
            override fun createFromParcel(parcel: Parcel): MatchMarsDataBo {
                // The non-null assertion throws when the parcel holds a null string at that
                // position.
                return MatchMarsDataBo(
                    MarsInfoBo.CREATOR.createFromParcel(parcel) ,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MatchMarsDataBo?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Example: matchIndexNum "87" gives "Ai匹配值87%".
     */
    fun getMatchIndexNumText():String{
        return  "Ai匹配值"+matchIndexNum+"%"
    }
}
