/*
 * Pairs the ecgNumGet count with one ErrorCorrectAnswerDataBo and flattens both into a single
 * Parcel.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class ErrorCorrectAnswerBo(
    var ecgNumGet: Int,
    var replyData: ErrorCorrectAnswerDataBo,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ecgNumGet)
        // The nested pair is written inline with no null flag, so createFromParcel must read the
        // Int first and then pass the same parcel to the nested creator.
        replyData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorCorrectAnswerBo> {
            override fun createFromParcel(parcel: Parcel): ErrorCorrectAnswerBo =
                ErrorCorrectAnswerBo(
                    parcel.readInt(),
                    ErrorCorrectAnswerDataBo.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int): Array<ErrorCorrectAnswerBo?> = arrayOfNulls(size)
        }
    }
}
