/*
 * Fills the dialog's views once at construction from the ornament; with a null ornament every
 * value passed to the views is null.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.goods.OrnamentsBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

/**
 * Detail of one backpack ornament: its icon, name, count and use description.
 */
class OrnamentsDetailDialog(context: Context, orn: OrnamentsBo?) : BaseBottomDialog(context) {

    init {
        // Each lookup is asserted non-null, so the layout from getLayoutId must hold all five ids.
        findViewById<ImageView>(R.id.iconIv)!!.loadImageSimple(orn?.getIconUrl())
        findViewById<TextView>(R.id.nameTv)!!.text = orn?.getNameText()
        findViewById<TextView>(R.id.numTv)!!.text = orn?.getXNumText()
        findViewById<TextView>(R.id.descTv)!!.text = orn?.getDescText()
        findViewById<ImageView>(R.id.closeBtnIv)!!.setOnQuickClickListener { dismiss() }
    }

    /**
     * Centres this dialog even though its base is a bottom dialog.
     */
    override fun getGravity() = Gravity.CENTER

    override fun getLayoutId() = R.layout.dialog_ornaments_detail_layout
}
