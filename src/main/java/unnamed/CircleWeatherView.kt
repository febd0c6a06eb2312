/*
 * Builds a weather card from CircleDataBo and opens CircleDetailsActivity with the same data on
 * click. The constructor inflates the layout, tints the fake background by position, fills the
 * four text fields and loads the icon. Every step copes with null data: the text fields keep their
 * layout values, and the icon load gets a null URL plus the icon_duoyun fallback.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.wetoo.aichat.R

class CircleWeatherView(
    context: Context, data: CircleDataBo?,
    attrs: AttributeSet? = null,
    position: Int = 0
) : FrameLayout(context, attrs) {
    init {
        inflate(context, R.layout.home_tianqi_no_image_layout, this)
        setPosition(position)

        // Every getter runs on circleInfo itself, so a null circleInfo leaves all four text views
        // as inflated.
        data?.circleInfo?.let {
            it.apply {
                findViewById<TextView>(R.id.text).text = getShortText()
                findViewById<TextView>(R.id.tvWeekDay).text = getWeekText()
                findViewById<TextView>(R.id.tvDay).text = getDayText()
                findViewById<TextView>(R.id.tvYearMonth).text = getYearMonthText()
            }
        }
        // Runs even when data is null, so the fallback drawable is always offered.
        ImageLoaderUtils.loadImageSimple(findViewById<ImageView>(R.id.tianqiIcon), data?.circleInfo?.weatherData?.icon, R.drawable.icon_duoyun)

        setOnQuickClickListener {
            CircleDetailsActivity.start(context, data)
        }
    }

    fun setPosition(position: Int) {

        // Returns early when the inflated layout has no fakeBgIv.
        if (findViewById<ImageView?>(R.id.fakeBgIv) == null) {
            return
        }
        // The tint repeats every three positions: 0 gives white, 1 gives #C2C2C2 and 2 gives
        // #9B9A9A.
        if (position % 3 == 0) {
            setVisible()
            findViewById<ImageView>(R.id.fakeBgIv).backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.white))
        }
        if (position % 3 == 1) {
            setVisible()
            findViewById<ImageView>(R.id.fakeBgIv).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#C2C2C2"))
        }
        if (position % 3 == 2) {
            setVisible()
            findViewById<ImageView>(R.id.fakeBgIv).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#9B9A9A"))
        }
        // Runs after the tint, so position 4 is first tinted #C2C2C2 (4 % 3 == 1) and then hidden.
        // Only positions 0 to 2 end up visible.
        if (position > 2) {
            setInvisible()
        }
    }
}
