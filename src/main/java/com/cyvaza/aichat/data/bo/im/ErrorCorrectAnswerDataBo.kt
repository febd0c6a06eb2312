/*
 * Holds a question and an answer and writes them to a Parcel in that order; the creator reads them
 * back in the same order.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class ErrorCorrectAnswerDataBo(
    var question: String,
    var answer: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorCorrectAnswerDataBo> {
            override fun createFromParcel(parcel: Parcel): ErrorCorrectAnswerDataBo =
                ErrorCorrectAnswerDataBo(
                    parcel.readString()!!,
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<ErrorCorrectAnswerDataBo?> = arrayOfNulls(size)
        }
    }
}
