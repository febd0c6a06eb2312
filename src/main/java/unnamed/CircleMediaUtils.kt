/*
 * Sizes and opens circle media items. Two pure calculations turn a width-to-height ratio and a
 * parent width into a [width, height] pair. playVideo hands an item's URL and its container to the
 * shared VideoPlayerManager. openMedia sends a tapped item either to a full-screen video player or
 * to the image viewer along with the whole list. No state is kept between calls.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.zone.CircleMediaBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.zone.PlayVideoActivity
import kotlin.math.min

object CircleMediaUtils {

    /**
     * Plays the item's URL in the container through the shared player.
     */
    fun playVideo(videoContainer: FrameLayout, item: CircleMediaBo) {
        val videoUrl = item.url
        // 启动播放器
        logPlayVideo("do real playVideo: $videoUrl; in view: $videoContainer; ${videoContainer.childCount}")
        VideoPlayerManager.getInstance().play(videoContainer, videoUrl)
    }

    /**
     * The ratio is width over height, and the result is [width, height]. Landscape keeps the full
     * width and caps the shape at 4:3, so parentWidth 1000 with ratio 2 gives 1000×749
     * (1000/1.3333334 truncates) and ratio 1.2 gives 1000×833. For portrait, maxSizeMode 0 keeps
     * the height at parentWidth and narrows the width no further than 3:4 (ratio 0.5 → 750×1000).
     * Any other mode keeps the full width and lets the height grow to at most parentWidth/0.75
     * (ratio 0.5 → 1000×1333).
     */
    fun calcFitSizeByRatio(ratio: Float, parentWidth: Int, maxSizeMode: Int): IntArray {
        val targetSize = IntArray(2)
        Log.d("DellRatio", "ratio = " + ratio)
        var targetWidth = 0
        var targetHeight = 0
        when {
            ratio == 1f -> {
                targetWidth = parentWidth
                targetHeight = parentWidth
            }

            ratio > 1f -> {
                val ratioH =
                    1.3333334f     // 4:3
                targetWidth = parentWidth
                Log.d("DellRatio", "ratioH = " + ratioH)
                if (ratio > ratioH) {
                    val v = ((parentWidth.toFloat()) / ratioH).toInt()
                    targetHeight = v
                } else {
                    val v = ((parentWidth.toFloat()) / ratio).toInt()
                    targetHeight = v
                }
            }

            else -> {
                val ratioV = 0.75f    // 3:4
                Log.d("DellRatio", "ratioV = " + ratioV)
                targetWidth = parentWidth
                targetHeight = parentWidth
                if (maxSizeMode == 0) {
                    if (ratio < ratioV) {
                        targetWidth = (parentWidth * (ratioV)).toInt()
                    } else {
                        targetWidth = (parentWidth * (ratio)).toInt()
                    }
                } else {
                    targetWidth = parentWidth
                    if (ratio < ratioV) {
                        val v2 = (parentWidth / ratioV).toInt()
                        targetHeight = v2
                    } else {
                        val v2 = (parentWidth / ratio).toInt()
                        targetHeight = v2
                    }
                }
            }
        }
        targetSize[0] = targetWidth
        targetSize[1] = targetHeight
        return targetSize
    }

    /**
     * Unlike calcFitSizeByRatio, landscape keeps the height at parentWidth and widens up to
     * 240.dpToPx(), while portrait keeps the width and grows the height up to 200.dpToPx(). A
     * ratio of 0 makes parentWidth / ratio infinite, which toInt() turns into Int.MAX_VALUE, so
     * the 200 dp cap applies.
     */
    fun calcTargetSize(ratio: Float, parentWidth: Int): IntArray {
        val targetSize = IntArray(2)
        Log.d("DellRatio", "ratio = " + ratio)
        var targetWidth = 0
        var targetHeight = 0
        when {
            ratio == 1f -> {
                targetWidth = parentWidth
                targetHeight = parentWidth
            }

            ratio > 1f -> {
                targetWidth =
                    min((parentWidth * ratio).toInt(), 240.dpToPx())
                targetHeight = parentWidth
            }


            else -> {
                targetWidth = parentWidth
                targetHeight =
                    min((parentWidth / ratio).toInt(), 200.dpToPx())
            }
        }
        targetSize[0] = targetWidth
        targetSize[1] = targetHeight
        return targetSize
    }


    fun logPlayVideo(any: Any) {
        Log.d("PlayVideo", any.toString())
    }

    /**
     * A video item opens the player with only its URL; any other item opens the image viewer with
     * uid, the full list and the tapped item.
     */
    fun openMedia(
        context: Context,
        uid: String?,
        datas: List<CircleMediaBo>,
        itemData: CircleMediaBo
    ) {
        if (itemData.isVideo()) {
            PlayVideoActivity.start(
                context,
                itemData.url
            )
        } else {
            ShowImageActivity.showCircleImages(
                context,
                uid,
                datas,
                itemData
            )
        }
    }
}
