/*
 * Fills a fixed layout once from the MergeSuitBo given at construction; nothing changes after
 * onCreate.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyvaza.aichat.data.bo.dresup.MergeSuitBo
import com.cyvaza.common.base.XcBaseDialog
import com.wetoo.aichat.R

/**
 * Shows the suit a merge produced (icon and name). The button closes it.
 */
class MergeSuitDialog(context: Context, private val mergeBo: MergeSuitBo) :
    XcBaseDialog(context, R.style.common_BottomDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lookups below, which otherwise find no views.
        setContentView(R.layout.dialog_merge_suit_layout)
        findViewById<TextView>(R.id.suitNameTv).text = mergeBo.name
        val iconIv = findViewById<ImageView>(R.id.suitIconIv)
        // The icon field goes through toFullImageUrl before loading; the name is shown as given.
        Glide.with(iconIv.context).load(mergeBo.iconUrl.toFullImageUrl()).into(iconIv)
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener { dismiss() }
    }
}
