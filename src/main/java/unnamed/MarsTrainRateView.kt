/*
 * A star-rating card in whole-star steps. A rating of zero asks the user to rate and blocks the
 * submission.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.RatingBar
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

/**
 * A star rating: one star per option (five without options); the answer is the option key at the
 * rated position, or the star count when there are no options.
 */
class MarsTrainRateView(context: Context) : MarsTrainDialogView(context) {

    private lateinit var ratingBar: RatingBar

    override fun createContentView(bo: ErrorCorrectionBo): View {
        ratingBar = RatingBar(context)
        // Null or empty options both fall back to five stars.
        ratingBar.numStars = bo.options?.size?.takeIf { it > 0 } ?: 5
        ratingBar.stepSize = 1f
        return ratingBar
    }

    override fun getContent(): String? {
        val rating = ratingBar.rating.toInt()
        if (rating <= 0) {
            toastTip("请选择评分")
            return null
        }
        // For example, with three options, two stars gives the second option's key. With no
        // options, four stars gives "4".
        return errorCorrectionBo.options?.getOrNull(rating - 1)?.k ?: rating.toString()
    }
}
