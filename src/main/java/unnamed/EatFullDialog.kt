/*
 * Shows one EatFullDataBo in a dialog that is centred by its gravity override. The text and the
 * button label come from the data, and a tap on the button closes the dialog and routes to
 * data.url.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.cyvaza.aichat.data.bo.hurlfood.EatFullDataBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

/**
 * 吃饱了: shown when the Mars has eaten its fill; the button opens the page the data links to.
 */
class EatFullDialog(context: Context, private val data: EatFullDataBo) : BaseBottomDialog(context) {

    init {
        findViewById<TextView>(R.id.eatFullTextTv).text = data.text
        findViewById<TextView>(R.id.eatFullBtn).apply {
            text = data.btnText
            click {
                // The dialog closes first. The route then opens only when the context is an
                // Activity; with any other context the tap just closes the dialog.
                dismiss()
                (context as? Activity)?.let { UrlRouter.navigateToUrl(it, data.url) }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_eat_full_layout

    override fun getGravity(): Int = Gravity.CENTER
}
