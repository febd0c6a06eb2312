/*
 * @JvmOverloads yields the one- and two-argument constructors, and XML inflation uses the second.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button: centred text, clickable, drawn half transparent while pressed. Subclasses set
 * their own background.
 */
open class BaseButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        isClickable = true
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Any alpha set elsewhere is replaced by 1 on the next release.
        alpha = if (pressed) 0.5f else 1f
    }
}
