/*
 * Share button image that opens a CircleInfoDialogHolder dialog for the circle passed to setData.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.wetoo.aichat.R
import unnamed.CircleInfoDialogHolder
import unnamed.setOnQuickClickListener

class CircleShareImageView : AppCompatImageView {
    private var shareData: CircleDataBo? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        setImageResource(R.drawable.zone_btn_share)

        setOnQuickClickListener {
            share()
        }
    }

    /**
     * Does nothing until setData has supplied data whose circleInfo is non-null; the dialog gets
     * that circleInfo and its ctrId.
     */
    fun share() {
        shareData?.let {
            it.circleInfo?.let {
                CircleInfoDialogHolder(context, shareData?.circleInfo?.ctrId, shareData?.circleInfo).showDialog()
            }
        }
    }


    /**
     * Only stores the data; the click reads it at tap time, so a later setData changes what the
     * next tap shares.
     */
    fun setData(data: CircleDataBo) {
        this.shareData = data
    }
}
