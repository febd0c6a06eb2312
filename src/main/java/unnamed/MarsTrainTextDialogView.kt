package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * A line of the story with nothing to answer (tipLayout is the card).
 */
class MarsTrainTextDialogView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.mars_train_text_dialog_view, this)
    }

    fun setData(text: String?) {
        findViewById<TextView>(R.id.tvMarsTrainTipText).text = text
    }
}
