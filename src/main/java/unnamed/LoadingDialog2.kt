/*
 * A loading dialog that each screen creates through create and owns, with the same layout and
 * style as LoadingDialog.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView

/**
 * 页面自己持有的加载框（与全局的 LoadingDialog 同样式），由页面自己 show / dismiss
 */
class LoadingDialog2 private constructor(activity: Activity) : Dialog(activity, R.style.common_LoadingDialog) {

    init {
        // Set in init so setLoadingText can find loading_text right after create.
        setContentView(R.layout.common_dialog_loading)
    }

    fun setLoadingText(text: String?) {
        findViewById<TextView>(R.id.loading_text).apply {
            this.text = text
            // null or empty text hides the line.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        fun create(activity: Activity): LoadingDialog2 = LoadingDialog2(activity)
    }
}
