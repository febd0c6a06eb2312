/*
 * Describes one correction prompt: its text, placeholder, type codes, optional choice list,
 * optional input rule and config, and minimum and maximum input counts. Two helpers classify the
 * prompt from those codes. The Parcelable pair writes and rebuilds every field in one fixed order,
 * putting an Int flag ahead of each nullable nested value.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable

data class ErrorCorrectionBo(
    var bizKey: String,
    var text: String,
    var placeholder: String,
    var questionType: Int,
    var dataType: Int,
    var inputType: Int,
    var options: MutableList<CorrectOptionBo>?,
    var inputRegx: String?,
    var inputRegxErrorMsg: String?,
    var inputConfig: InputConfigBo?,
    var inputMinCount: Int,
    var inputMaxCount: Int,
) : Parcelable {

    /**
     * True only when dataType is 1 or 2, inputType is 1 and options has at least one element;
     * dataType 2 and inputType 1 with three options gives true, while a null or empty list gives
     * false.
     */
    fun isAddOption(): Boolean = (dataType == 1 || dataType == 2)
            && inputType == 1
            && !options.isNullOrEmpty()

    /**
     * Depends only on inputMaxCount being exactly 1; a value of 0 or 2 gives false.
     */
    fun isSingleOption(): Boolean = inputMaxCount == 1

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bizKey)
        parcel.writeString(text)
        parcel.writeString(placeholder)
        parcel.writeInt(questionType)
        parcel.writeInt(dataType)
        parcel.writeInt(inputType)
        val options = this.options
        // A flag of 0 means the list is null; a flag of 1 is followed by the size and then each
        // option, which the creator reads back into a list of that size.
        if (options == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(options.size)
            for (option in options) {
                option.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(inputRegx)
        parcel.writeString(inputRegxErrorMsg)
        val inputConfig = this.inputConfig
        // Uses the same flag as options: 0 for null, 1 followed by the config's own fields.
        if (inputConfig == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            inputConfig.writeToParcel(parcel, flags)
        }
        parcel.writeInt(inputMinCount)
        parcel.writeInt(inputMaxCount)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorCorrectionBo> {
            // Reads must follow writeToParcel field by field, because one value read out of place
            // shifts every later read; the three leading strings use !!, so null there throws.
            override fun createFromParcel(parcel: Parcel): ErrorCorrectionBo =
                ErrorCorrectionBo(
                    bizKey = parcel.readString()!!,
                    text = parcel.readString()!!,
                    placeholder = parcel.readString()!!,
                    questionType = parcel.readInt(),
                    dataType = parcel.readInt(),
                    inputType = parcel.readInt(),
                    options = if (parcel.readInt() == 0) null
                    else MutableList(parcel.readInt()) { CorrectOptionBo.CREATOR.createFromParcel(parcel) },
                    inputRegx = parcel.readString(),
                    inputRegxErrorMsg = parcel.readString(),
                    inputConfig = if (parcel.readInt() == 0) null else InputConfigBo.CREATOR.createFromParcel(
                        parcel
                    ),
                    inputMinCount = parcel.readInt(),
                    inputMaxCount = parcel.readInt(),
                )

            override fun newArray(size: Int): Array<ErrorCorrectionBo?> = arrayOfNulls(size)
        }
    }
}
