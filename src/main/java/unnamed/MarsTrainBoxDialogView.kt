/*
 * Builds the start card of a question box from the shared card layout. The story name goes in the
 * text line, and the description is added as a new TextView in the content area.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.hurlfood.FoodDialogItemBo
import com.wetoo.aichat.R

/**
 * The opening card of a question box: the story's name and description; the screen starts the
 * story when it is tapped.
 */
class MarsTrainBoxDialogView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.mars_train_card_layout, this)
        findViewById<TextView>(R.id.btnSubmit).text = "开始"
        // A non-clickable child does not take the tap, so a click on the button reaches the card's
        // own listener, which the screen sets.
        findViewById<TextView>(R.id.btnSubmit).isClickable = false
    }

    fun setData(bo: FoodDialogItemBo) {
        findViewById<TextView>(R.id.tvMarsTrainCardText).text = bo.storyName
        val desc = TextView(context)
        desc.text = bo.storyDesc
        findViewById<FrameLayout>(R.id.flMarsTrainCardContent).addView(desc)
    }
}
