/*
 * Binds each row of the list of circle posts: the text block, the media area and the display date
 * from the item.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleTextContentLayout
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ListUtils
import unnamed.ScreenUtils

class AiMatchUserCircleAdapter : BaseSimpleAdapter<CircleDataBo>(R.layout.adapter_item_ai_match_user_circle_layout) {

    override fun convert(helper: BaseViewHolder, item: CircleDataBo) {
        val info = item.circleInfo
        // The text gets the screen width minus 30dp, and the media area gets a fixed 116dp size
        // value.
        helper.getView<CircleTextContentLayout>(R.id.circleTextContentLayout).bind(
            info,
            ScreenUtils.getScreenWidth() - ListUtils.dpToPx(30)
        )
        helper.getView<CircleMediaLayout>(R.id.circleMediaLayout)
            .bindMedia(info, ListUtils.dpToPx(116))
        helper.getView<TextView>(R.id.circleDateTv).text = item.showDateText
    }
}
