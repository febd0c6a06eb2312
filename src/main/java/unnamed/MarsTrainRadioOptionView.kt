/*
 * Shows a step's text and one RadioButton per option inside the shared card layout, with the
 * submit button hidden. A tap reports that option through the Callback at once. The buttons sit in
 * a plain LinearLayout, not a RadioGroup, so earlier taps stay checked. setOptions replaces any
 * earlier list.
 */
package unnamed

import android.content.Context
import android.widget.RadioButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainOptionBo
import com.wetoo.aichat.R

/**
 * One of the step's options, each a button: a tap picks it at once. The step's text sits above them.
 */
class MarsTrainRadioOptionView(context: Context) : FrameLayout(context) {

    interface Callback {
        fun onOptionSelected(optionBo: MarsTrainOptionBo)
    }

    private var callback: Callback? = null

    init {
        inflate(context, R.layout.mars_train_card_layout, this)
        findViewById<TextView>(R.id.btnSubmit).visibility = GONE
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setOptions(text: String, options: List<MarsTrainOptionBo>) {
        findViewById<TextView>(R.id.tvMarsTrainCardText).text = text
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        for (option in options) {
            val button = RadioButton(context)
            button.text = option.text
            // Every tap reports, including a tap on a button that is already checked.
            button.setOnClickListener { callback?.onOptionSelected(option) }
            list.addView(button)
        }
        val content = findViewById<FrameLayout>(R.id.flMarsTrainCardContent)
        content.removeAllViews()
        content.addView(list)
    }
}
