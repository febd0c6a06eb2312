/*
 * Builds drawables and text colors from one given color: a filled oval, a tinted resource
 * drawable, a pressable background, and a text color list keyed on the enabled and selected
 * states. The background helper starts from the oval helper, so both share the same shape. The
 * other methods stand alone, and the object keeps no state between calls.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.utils.MDUtil
import com.afollestad.materialdialogs.utils.MDUtil.isColorDark

object DrawableFactory {

    fun createOvalDrawable(@ColorInt backgroundColor: Int): Drawable {
        return GradientDrawable().also {
            it.shape = GradientDrawable.OVAL
            // Giving the same color at both gradient stops produces a solid fill.
            it.colors = intArrayOf(backgroundColor, backgroundColor)
        }
    }

    fun tintDrawable(context: Context, @DrawableRes drawableResId: Int, @ColorInt tintColor: Int): Drawable {
        // The !! throws if the resource id resolves to no drawable.
        return ContextCompat.getDrawable(context, drawableResId)!!.also {
            // SRC_IN replaces every visible pixel with the tint color. The alpha is then copied
            // from the tint, so a tint of 0x80FF0000 draws at half opacity.
            it.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            it.alpha = Color.alpha(tintColor)
        }
    }

    fun createRippleBackground(@ColorInt backgroundColor: Int): Drawable {
        val backgroundDrawable = createOvalDrawable(backgroundColor)
        // On Lollipop and above, a RippleDrawable draws the oval as its content and ripples in the
        // same color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val colorStateList = ColorStateList.valueOf(backgroundColor)
            // The mask holds the oval only for the selected state.
            val maskDrawable = StateListDrawable().also { drawable ->
                drawable.addState(intArrayOf(android.R.attr.state_selected), backgroundDrawable)
            }
            return RippleDrawable(colorStateList, maskDrawable, backgroundDrawable)
        } else {
            // Below Lollipop, a state list is used instead. The first matching entry wins, so a
            // view that is both pressed and selected gets the pressed entry, and a state matching
            // neither entry draws nothing.
            val drawable = StateListDrawable()
            drawable.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), backgroundDrawable.mutate().also {
                // 255 * 0.3 is 76.5, which truncates to an alpha of 76.
                it.alpha = (255 * 0.3).toInt()
            })
            drawable.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected), backgroundDrawable)
            return drawable
        }
    }

    fun createTextColorList(context: Context, @ColorInt activeColor: Int, checkColorForContrast: Boolean = true): ColorStateList {
        // States and colors are paired by index, and ColorStateList picks the first state set that
        // matches, so these three arrays must stay in the same order as the colors below.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected))
        val disabledColor = MDUtil.resolveColor(context, attr = android.R.attr.textColorPrimaryDisableOnly)
        val defaultColor = MDUtil.resolveColor(context, attr = android.R.attr.textColorPrimary)
        var selectedColor = activeColor
        // When contrast checking is on, activeColor only decides the choice: a dark color gives
        // white selected text, and a light one gives black.
        if (checkColorForContrast) {
            selectedColor = if (activeColor.isColorDark()) Color.WHITE else Color.BLACK
        }
        val colors = intArrayOf(disabledColor, defaultColor, selectedColor)
        return ColorStateList(states, colors)
    }

}
