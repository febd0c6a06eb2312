/*
 * Lays out a circle post's media as an image grid, a vertical image list, or a single sized video
 * cover. bindMedia is the grid path: it picks a column count from mediaNum and derives cell sizes
 * from the screen width. It then either sizes the video frame through bindVideo or fills the
 * recycler with CircleMediaAdapter. setCircleInfoDataLinear is the list path: it fits a video to
 * almost the full width, or lists images with CircleDetailsMediaAdapter. Every branch that binds
 * content shows one of the recycler and the video frame and hides the other.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.ui.activity.zone.adapter.CircleDetailsMediaAdapter
import com.cyvaza.aichat.ui.activity.zone.adapter.CircleMediaAdapter
import com.cyvaza.aichat.widget.RCFrameLayout
import com.wetoo.aichat.R
import unnamed.addSpaceDecoration
import unnamed.dpToPx
import unnamed.setGone
import unnamed.setVisible
import unnamed.ScreenUtils
import unnamed.CircleMediaUtils
import unnamed.loadImageSimple
import unnamed.setOnQuickClickListener

class CircleMediaLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        val aspectRatio: Float = 16f / 9f
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.inflate_circle_media_layout, this)

        findViewById<RecyclerView>(R.id.mediaRecyclerView).apply {
            // The decoration is added only in init, not in the bind methods, so rebinding this
            // view does not add it again.
            addSpaceDecoration(R.dimen.spacing_3, R.dimen.spacing_3)
        }
    }

    fun bindMedia(bo: CircleInfoBo?, maxVideoHeight: Int = dpToPx(200)) {
        if (bo == null) {
            // A null bo hides the layout and returns before any child view is touched.
            setGone()
            return
        }

        setVisible()

        if (bo.hasMedia()) {
            // This visibility can be overridden below: the video path hides the recycler and the
            // image path shows it.
            findViewById<RecyclerView>(R.id.mediaRecyclerView).setVisible()
        } else {
            findViewById<RecyclerView>(R.id.mediaRecyclerView).setGone()
        }

        //Media坑位 大小
        val isVideo = bo.isVideo()
        // One item gives 1 column, two items give 2, four give 2, and any other count, including 0
        // or 3, gives 3.
        val spanCount = when (bo.mediaNum) {
            1 -> 1
            2 -> 2
            else -> {
                if (bo.mediaNum == 4) 2 else 3
            }
        }

        // Example: if dpToPx(78) is 234 on a 1080 px wide screen, the available width is 846.
        val maxMediaWidth = ScreenUtils.getScreenWidth() - dpToPx(78)
        val videoItemSize = CircleMediaUtils.calcTargetSize(
            bo.getRatio(),
            dpToPx(160)
        )
        // With that width, two or four items get 423 px square cells and other multi-item counts
        // get 282. A single item gets the size calcTargetSize returns for the media ratio and 160
        // dp.
        val itemWidth = when (spanCount) {
            1 -> videoItemSize[0]
            2, 4 -> maxMediaWidth / 2
            else -> maxMediaWidth / 3
        }
        val itemHeight = when (spanCount) {
            1 -> videoItemSize[1]
            2, 4 -> maxMediaWidth / 2
            else -> maxMediaWidth / 3
        }
        // isVideo takes precedence over mediaNum, so a video post with mediaNum 3 still goes to
        // bindVideo, at 282 by 282.
        if (isVideo) {
            bindVideo(bo, itemWidth, itemHeight)
        } else {
            // Each bind creates a new layout manager and a new adapter, replacing the previous
            // ones on the recycler.
            GridLayoutManager(context, spanCount).apply {
                findViewById<RecyclerView>(R.id.mediaRecyclerView).layoutManager = this
                CircleMediaAdapter(itemWidth, itemHeight, bo.marsInfo?.idNum).apply {
                    findViewById<RecyclerView>(R.id.mediaRecyclerView).adapter = this
                    setNewData(bo.mediaList)

                    findViewById<RecyclerView>(R.id.mediaRecyclerView).setVisible()
                    findViewById<RCFrameLayout>(R.id.videoContentLayout).setGone()
                }

            }
        }
    }

    /**
     * Shows the video frame in place of the recycler and resizes it to exactly width by height. It
     * loads the first media's urlShow with an EDEDED placeholder and opens the media on a tap of
     * the mask view.
     */
    fun bindVideo(bo: CircleInfoBo?, width: Int, height: Int) {
        findViewById<RecyclerView>(R.id.mediaRecyclerView).setGone()
        findViewById<RCFrameLayout>(R.id.videoContentLayout).setVisible()

        findViewById<RCFrameLayout>(R.id.videoContentLayout).apply {
            // The cast requires the parent to supply MarginLayoutParams. Reassigning layoutParams
            // after the mutation makes the view request a layout at the new size.
            with(layoutParams as ViewGroup.MarginLayoutParams) {
                val itemWidth = width
                val itemHeight = height

                this.width = itemWidth
                this.height = itemHeight

                layoutParams = this
            }
        }
        // The mask click uses this value captured at bind time.
        val firstMedia = bo?.getFirstMediaData()

        findViewById<ImageView>(R.id.videoImageView).apply {
            loadImageSimple(firstMedia?.urlShow, R.color.colorEDEDED)
        }

        findViewById<ImageView>(R.id.maskImageView).setOnQuickClickListener {
            // A tap does nothing without a first media item or a media list; otherwise openMedia
            // receives the whole list plus the first item.
            if (null != firstMedia) {
                bo?.mediaList?.let { mediaList ->
                    CircleMediaUtils.openMedia(
                        findViewById<ImageView>(R.id.maskImageView).context,
                        bo?.marsInfo?.idNum,
                        mediaList, firstMedia
                    )
                }
            }
        }
    }

    fun setCircleInfoDataLinear(circleInfo: CircleInfoBo?) {
        findViewById<RCFrameLayout>(R.id.videoContentLayout).setRadius(0)

        if (circleInfo != null && circleInfo.hasMedia()) {
            findViewById<RecyclerView>(R.id.mediaRecyclerView).setVisible()
        } else {
            findViewById<RecyclerView>(R.id.mediaRecyclerView).setGone()
        }

        // A null circleInfo counts as not a video and takes the list branch.
        val isVideo = circleInfo?.isVideo() == true

        if (isVideo) {
            val firstMediaData = circleInfo?.getFirstMediaData()
            // The video spans the screen width minus 24 dp. The first and second entries of
            // calcSize become the frame's width and height.
            val maxWidth = ScreenUtils.getScreenWidth() - dpToPx(24)
            // The !! requires every video post to have a first media item, whose ratio drives the
            // fitted size.
            val calcSize = CircleMediaUtils.calcFitSizeByRatio(firstMediaData!!.ratio, maxWidth, 1)
            bindVideo(circleInfo, calcSize[0], calcSize[1])
        } else {
            // Images are stacked one per row in a vertical list instead of a grid.
            LinearLayoutManager(context).apply {
                findViewById<RecyclerView>(R.id.mediaRecyclerView).layoutManager = this
                CircleDetailsMediaAdapter(circleInfo?.marsInfo?.idNum).apply {
                    findViewById<RecyclerView>(R.id.mediaRecyclerView).adapter = this
                    // A null circleInfo also reaches this branch and binds no items.
                    setNewData(circleInfo?.mediaList)

                    findViewById<RecyclerView>(R.id.mediaRecyclerView).setVisible()
                    findViewById<RCFrameLayout>(R.id.videoContentLayout).setGone()
                }

            }
        }
    }
}
