/*
 * Builds a vertical list of link rows from a list of link messages, with a drawable divider
 * between rows, and hides itself when nothing can be shown.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvaza.aichat.data.bo.im.IMLinkMessageBo
import com.wetoo.aichat.R
import unnamed.LinkMessageView
import unnamed.ListUtils
import unnamed.setGone
import unnamed.setVisible

class IMMessageLinkItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    init {
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = resources.getDrawable(R.drawable.im_message_link_item_divider)
        orientation = VERTICAL
    }

    /**
     * Only types 0 to 3 inclusive get a row; any other type is skipped.
     */
    fun isSupportedType(bo: IMLinkMessageBo): Boolean = bo.type in 0..3

    /**
     * Old rows are always removed first. The layout is hidden for a null or empty list, and also
     * when every entry has an unsupported type, e.g. a list of two items of type 5.
     */
    fun setLinkList(list: List<IMLinkMessageBo>?) {
        this.removeAllViews()
        if (ListUtils.isNotEmpty(list)) {
            this.setVisible()
            list?.forEach {
                if (isSupportedType(it)) {
                    val ch = LinkMessageView(context)
                    ch.setLinkMessageData(it)
                    this.addView(ch, LayoutParams(-1, -2))
                }
            }
            if (childCount <= 0) {
                this.setGone()
            }
        } else {
            this.setGone()
        }
    }

}
