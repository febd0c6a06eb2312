/*
 * Shows one page of two group activities, each with its start time as HH:mm and its title. Tapping
 * an item logs an analytics event and opens that activity's detail screen. The click listeners are
 * registered once in init and read pageBo at tap time, so setData only has to store the new page.
 * The second item is hidden when pageBo.isSame() is true.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.HomeGroupActPageBo
import com.cyvaza.aichat.ui.activity.group.GroupActInfoActivity
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import unnamed.Analytics
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class HomeGroupActPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Formats in the device's default locale and time zone; only setData uses it.
     */
    private val timeFormat = SimpleDateFormat("HH:mm")

    private var pageBo: HomeGroupActPageBo? = null

    init {
        inflate(context, R.layout.home_group_act_page_view, this)

        findViewById<LinearLayout>(R.id.actItemLayout1).setOnQuickClickListener {
            // pageBo is null until setData runs, so a tap before then does nothing.
            pageBo?.act1?.let {
                Analytics.trackEvent("5_t_group_list_top_act_tap")
                GroupActInfoActivity.startByActInfo(context, it.groupChatActInfo)
            }
        }
        findViewById<LinearLayout>(R.id.actItemLayout2).setOnQuickClickListener {
            pageBo?.act2?.let {
                Analytics.trackEvent("5_t_group_list_top_act_tap")
                GroupActInfoActivity.startByActInfo(context, it.groupChatActInfo)
            }
        }
    }

    fun setData(pageBo: HomeGroupActPageBo) {
        this.pageBo = pageBo
        Logger.debug("setData : ${JsonUtils.toJson(pageBo)}")
        // startTime is multiplied by 1000, treating it as seconds, because format expects
        // milliseconds: 3600 becomes 3,600,000 ms.
        findViewById<TextView>(R.id.actTimeTv1).text = timeFormat.format(pageBo.act1.groupChatActInfo.startTime * 1000L)
        findViewById<TextView>(R.id.actTimeTv2).text = timeFormat.format(pageBo.act2.groupChatActInfo.startTime * 1000L)
        findViewById<TextView>(R.id.actNameTv1).text = pageBo.act1.groupChatActInfo.title
        findViewById<TextView>(R.id.actNameTv2).text = pageBo.act2.groupChatActInfo.title
        // Both rows are filled before this check, so a hidden second row still holds the page's
        // act2 data.
        if (pageBo.isSame()) {
            findViewById<LinearLayout>(R.id.actItemLayout2).setGone()
        } else {
            findViewById<LinearLayout>(R.id.actItemLayout2).setVisible()
        }
    }

}
