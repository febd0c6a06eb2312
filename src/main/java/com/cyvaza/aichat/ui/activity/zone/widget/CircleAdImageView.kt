/*
 * Shows a topic's ad image and routes a tap to the ad's target. setData hides the view unless the
 * bo has a non-empty image. It then loads that image with transparent placeholders and attaches a
 * click that navigates to toUrl and reports an ad-tap event.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.aichat.data.bo.zone.TopicAdSetBo
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.UrlRouter
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class CircleAdImageView constructor(context: Context,set: AttributeSet?):AppCompatImageView(context,set) {

    fun setData(bo: TopicAdSetBo?){

        if (bo != null && !TextUtils.isEmpty(bo.image)){
            setVisible()
        }else{
            setGone()
        }

        loadImageSimple(bo?.image,R.color.transparent,R.color.transparent)

        // The click lambda captures the bo from this setData call.
        setOnQuickClickListener {

            UrlRouter.instance.navigateFromTopActivity(bo?.toUrl)

            EventTracker.reportStatusAdTap()

        }
    }
}
