/*
 * The last card of the story, on the shared card layout. Its text line holds the final line and
 * its button is relabelled. The screen attaches the leave action to btnSubmit itself.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * The story's last line, with the button (btnSubmit) that leaves the screen.
 */
class MarsTrainEndingView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.mars_train_card_layout, this)
        findViewById<TextView>(R.id.btnSubmit).text = "完成"
    }

    fun setData(text: String?) {
        findViewById<TextView>(R.id.tvMarsTrainCardText).text = text
    }
}
