/*
 * Base adapter for the circle feed that auto-plays a feed video through the shared
 * VideoPlayerManager and tracks one playing row. checkPlayback runs only while this adapter is a
 * registered player listener. As a result, the scroll-idle hook set up in init does nothing before
 * startPlayback and after stopPlayback. checkPlayback picks a position range, then
 * playVisibleVideos stops the current video if it has mostly scrolled away and starts the first
 * row whose video area is at least half visible. On render start the playing row's cover image and
 * play icon fade out, and resetCover restores them.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleMediaBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.CircleMediaUtils
import unnamed.PlayerEventListener
import unnamed.ScreenUtils
import unnamed.VideoPlayerManager

/**
 * The list is kept to measure rows and find holders, and its layout manager must be a
 * LinearLayoutManager because checkPlayback casts to it.
 */
abstract class BaseCircleAdapter(
    layoutResId: Int = 0, data: MutableList<CircleDataBo>? = null,
    private val recyclerView: RecyclerView
) : BaseSimpleAdapter<CircleDataBo>(layoutResId, data, recyclerView), PlayerEventListener {
    /**
     * The videoContentLayout of the row started here, or null when nothing is playing.
     */
    private var playingView: View? = null

    /**
     * Covers fade only when videoContainer already has a child, so an empty container keeps its
     * cover and play icon visible.
     */
    override fun onPlayerEvent(event: Int, bundle: Bundle?) {
        when (event) {
            // render start event
            -99015 -> {
                CircleMediaUtils.logPlayVideo("onPlayerEvent RENDER_START")
                playingView?.let { playingView ->
                    val childCount = (playingView.findViewById<View>(R.id.videoContainer) as FrameLayout).childCount
                    if (childCount > 0) {
                        playingView.findViewById<View>(R.id.videoImageView).animate().alpha(0f).setDuration(300).start()
                        playingView.findViewById<View>(R.id.playIconIv).animate().alpha(0f).setDuration(300).start()
                    }
                    CircleMediaUtils.logPlayVideo("videoContainer child count: $childCount, ${isPlayerAttached()}")
                }
            }
        }
    }

    /**
     * The listener must be added first; otherwise checkPlayback sees no attachment and returns at
     * once.
     */
    fun startPlayback() {
        VideoPlayerManager.getInstance().addPlayerListener(this)
        checkPlayback()
    }

    fun bindCover(container: FrameLayout, it: CircleMediaBo) {
        CircleMediaUtils.playVideo(container, it)
    }

    /**
     * Each position first re-checks the playing view: a 600px view stops once 200px or less is
     * visible. The row's video area then needs at least half its height visible (300 of 600) to be
     * played. The loop stops at the first row that plays.
     */
    private fun playVisibleVideos(startPos: Int, endPos: Int) {
        if (startPos > endPos) {
            return
        }
        for (index in startPos..endPos) {
            val viewHolder = recyclerView.findViewHolderForLayoutPosition(index)
            if (viewHolder == null) {
                CircleMediaUtils.logPlayVideo("playFixVideoView: $index view holder is null")
            } else if (viewHolder is BaseViewHolder) {
                val videoContentLayout =
                    viewHolder.getView<View>(R.id.videoContentLayout) as FrameLayout?
                if (videoContentLayout == null) {
                    CircleMediaUtils.logPlayVideo("videoContentLayout is null")
                    continue
                }
                var playingViewVisibleHeight = -1
                playingView?.let {
                    playingViewVisibleHeight = visibleHeight(it)
                    if (playingViewVisibleHeight <= it.height / 3) {
                        CircleMediaUtils.logPlayVideo("stop play video: $playingViewVisibleHeight, play height: ${it.height}")
                        VideoPlayerManager.getInstance().stop()
                        resetCover(it)
                        playingView = null
                    }
                }
                val visibleHeight = visibleHeight(videoContentLayout)
                CircleMediaUtils.logPlayVideo("visible height: $visibleHeight, videoContentLayout height: ${videoContentLayout.height}")
                if (visibleHeight >= videoContentLayout.height / 2) {
                    val playVideo = playVideo(videoContentLayout, index)
                    CircleMediaUtils.logPlayVideo("playFixVideoView playVideo: $index, $playVideo")
                    if (playVideo) {
                        break
                    }
                }
            }
            if (index == endPos) {
                break
            }
        }
    }

    /**
     * Clips only one edge: the top against the list's top, or else the bottom against the screen
     * height. With the list at y=200 and a 400px view at y=100, the result is 300. A view lying
     * wholly above the list gives zero or less.
     */
    private fun visibleHeight(view: View?): Int {
        if (view == null) return 0
        val loc = IntArray(2)
        recyclerView.getLocationOnScreen(loc)
        val absoluteTop = loc[1]
        val loc1 = IntArray(2)
        view.getLocationOnScreen(loc1)
        var visibleHeight = view.height
        if (loc1[1] <= absoluteTop) {
            visibleHeight += (loc1[1] - absoluteTop)
        } else if (loc1[1] + visibleHeight >= ScreenUtils.getScreenHeight()) {
            visibleHeight = ScreenUtils.getScreenHeight() - loc1[1]
        }
        return visibleHeight
    }

    private fun isPlayerAttached(): Boolean {
        return VideoPlayerManager.getInstance().hasListener(this)
    }

    /**
     * Maps a layout position to a data index by subtracting one when there is a header and the
     * position is above 0; an out-of-range index or any exception gives false.
     */
    private fun isVideoAt(index: Int): Boolean {
        try {
            var pos = index
            if (headerLayoutCount > 0 && pos > 0) {
                pos -= 1
            }
            if (pos >= mData.size) {
                return false
            }
            return mData[pos].circleInfo?.getFirstMediaData()?.isVideo() == true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * A start or end at 0 or below counts as no video, so a completely visible range of 0..3 makes
     * checkPlayback fall back to the partly visible range.
     */
    private fun hasVideoInRange(startIndex: Int, endIndex: Int): Boolean {
        if (startIndex <= 0 || endIndex <= 0 || startIndex == -1 || startIndex == -1 || startIndex > endIndex) {
            return false
        }
        for (index in startIndex..endIndex) {
            val video = isVideoAt(index)
            if (video) {
                return true
            }
            if (index == endIndex) {
                return false
            }
        }
        return false
    }

    /**
     * Prefers the completely visible rows when one of them holds a video; otherwise it scans every
     * partly visible row.
     */
    private fun checkPlayback() {
        if (!isPlayerAttached()) {
            return
        }
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val p1 = layoutManager.findFirstCompletelyVisibleItemPosition()
        val p2 = layoutManager.findLastCompletelyVisibleItemPosition()
        if (hasVideoInRange(p1, p2)) {
            playVisibleVideos(p1, p2)
        } else {
            val p3 = layoutManager.findFirstVisibleItemPosition()
            val p4 = layoutManager.findLastVisibleItemPosition()
            CircleMediaUtils.logPlayVideo("${isPlayerAttached()} : ${Integer.toHexString(hashCode())} playFixVideoView from $p3 to $p4")
            playVisibleVideos(p3, p4)
        }
    }

    /**
     * Returns true without restarting when this area is already playing with a child in its
     * container, or when the row's first media is a video that gets bound here. The previous
     * playing row's cover is reset first.
     */
    private fun playVideo(view: View, pos: Int): Boolean {
        CircleMediaUtils.logPlayVideo("playVideo: current view: $view")
        val itemView = recyclerView.layoutManager!!.findViewByPosition(pos)
        if (itemView != null) {
            val videoContentLayout = itemView.findViewById<FrameLayout>(R.id.videoContentLayout)
            val videoContainer = itemView.findViewById<View>(R.id.videoContainer) as FrameLayout
            if (view == videoContentLayout &&
                VideoPlayerManager.getInstance().isPlaying
            ) {
                CircleMediaUtils.logPlayVideo("playVideo current view playing: count ${videoContainer.childCount}")
                if (videoContainer.childCount > 0) {
                    return true
                }
            }

            var truePosition = pos
            if (headerLayoutCount > 0 && truePosition > 0) {
                truePosition -= 1
            }
            try {
                mData[truePosition].circleInfo?.getFirstMediaData()?.let {
                    if (it.isVideo()) {
                        CircleMediaUtils.logPlayVideo("play video item: ${it.url}; truePosition: $truePosition")
                        resetCover(playingView)
                        bindCover(videoContainer, it)
                        playingView = videoContentLayout
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            CircleMediaUtils.logPlayVideo("item view null")
        }
        return false
    }

    /**
     * The listener is removed first, so later idle scrolls stop triggering playback; the player is
     * stopped only if a row was playing here.
     */
    fun stopPlayback() {
        VideoPlayerManager.getInstance().removePlayerListener(this)
        playingView?.let {
            VideoPlayerManager.getInstance().stop()
            resetCover(it)
            playingView = null
        }
    }

    /**
     * Restores full opacity instantly with a 0ms animation; a null view is ignored.
     */
    private fun resetCover(view: View?) {
        view?.let {
            it.findViewById<View>(R.id.videoImageView).animate().alpha(1f).setDuration(0).start()
            it.findViewById<View>(R.id.playIconIv).animate().alpha(1f).setDuration(0).start()
        }
    }

    /**
     * Playback is re-evaluated only once scrolling settles to idle, not on every scroll frame.
     */
    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkPlayback()
                }
            }
        })
    }

}
