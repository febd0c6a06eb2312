/*
 * A RelativeLayout tab item that inflates view_tab_item_layout into itself and keeps references to
 * its text, corner-mark image and unread-count views for the tab layout's lookups.
 */
package com.cyvaza.xuecheng.ui.widget.smarttab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.wetoo.aichat.R

class BoxTabItemView : RelativeLayout {
    var textTab: TextView? = null
        private set
    var slideView: ImageView? = null
        private set
    var unCountTv: TextView? = null
        private set

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, -1)

    /**
     * findViews must run after the inflate, because the child views exist only once the layout is
     * attached to this view.
     */
    constructor(context: Context, attributeSet: AttributeSet?, i: Int) : super(context, attributeSet, i) {
        View.inflate(context, R.layout.view_tab_item_layout, this)
        this.findViews()
    }

    /**
     * Uses the same ids the provider and tab layout use; a missing id leaves its field null.
     */
    fun findViews() {
        this.textTab = this.findViewById<TextView>(R.id.custom_text)
        this.slideView = this.findViewById<ImageView>(R.id.slide_view)
        this.unCountTv = this.findViewById<TextView>(R.id.unCountTv)
    }
}
