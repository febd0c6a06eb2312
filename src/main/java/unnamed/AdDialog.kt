/*
 * Everything is wired in onCreate, which runs when the dialog is first shown, so the views exist
 * only from then on.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.cyvaza.aichat.data.bo.DialogAdBo
import com.wetoo.aichat.R

/**
 * Popup ad on the main page: the ad image opens its url through UrlRouter; the close button
 * dismisses it.
 */
class AdDialog(private val activity: Activity, private val bo: DialogAdBo) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_layout)
        // Clears the window background so the area around the layout is transparent instead of the
        // theme's dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val adIv = findViewById<ImageView>(R.id.dialogAdIv)!!
        adIv.loadImageSimple(bo.image)
        adIv.setOnQuickClickListener {
            // Dismisses before navigating, so the ad does not stay over the screen that UrlRouter
            // opens.
            dismiss()
            UrlRouter.navigateToUrl(activity, bo.toUrl)
        }
        findViewById<View>(R.id.dialogAdCloseIv)!!.setOnQuickClickListener {
            dismiss()
        }
    }
}
