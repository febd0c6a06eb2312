/*
 * Shows one promotional card with an icon, title and description, and on tap logs an analytics
 * event with the title and then opens the card's URL. bindData is the only entry point: a null
 * object hides the whole view, otherwise it fills the inflated children and sets a new click
 * listener on every call.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.AdPkSetBo
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.Analytics
import unnamed.UrlRouter
import unnamed.ViewIds
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupPkAdLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.group_pk_ad_layout, this)
        // Lets the inflated children draw outside this frame's bounds.
        clipChildren = false
    }

    fun bindData(bo: AdPkSetBo?) {
        if (bo == null) {
            setGone()
            return
        }
        setVisible()
        findViewById<RoundedImageView>(ViewIds.pkAdIconIv).loadImageSimple(bo.icon, R.color.transparent, R.color.transparent)
        findViewById<TextView>(ViewIds.pkAdTitleTv).text = bo.title
        findViewById<TextView>(ViewIds.pkAdDescTv).text = bo.desc
        setOnQuickClickListener {
            Analytics.getCommonAttrs().apply {
                // A missing title is sent as an empty string.
                put("title", bo.title ?: "")
                Analytics.trackEvent("5_t_group_list_top_ad_tap", this)
            }
            UrlRouter.navigateFromTopActivity(bo.toUrl)
        }
    }
}
