/*
 * Shows a swipeable full-screen pager of image and video items, plus static helpers that build the
 * item list and start it. Callers pass an array of MediaDataBo entries and a start index as intent
 * extras. On creation the activity reads the extras into mediaList, hands that list to a
 * MediaPagerAdapter, and jumps to the start index. Page changes update a "current/total" title.
 * System volume changes, swipe gestures and lifecycle events are forwarded to VideoPlayerManager
 * or to the adapter's current item.
 */
package com.cyvaza.aichat.ui.activity.common

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import androidx.viewpager.widget.ViewPager

import com.cyvaza.aichat.data.bo.common.MediaDataBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.base.BaseVMDragCloseActivity
import com.cyvaza.aichat.utils.VolumeChangeObserver
import com.cyvaza.common.widget.HackyViewPager
import com.wetoo.aichat.R

import unnamed.ListUtils
import unnamed.MediaPagerAdapter
import unnamed.VideoPlayerManager
import unnamed.ViewIds
import unnamed.chooseIfNotNull
import unnamed.Logger

class ShowMediaActivity : BaseVMDragCloseActivity<ShowMediaViewModel>(),
    VolumeChangeObserver.VolumeChangeListener {
    /**
     * Helpers that turn chat messages or bare URLs into MediaDataBo entries and pack them into the
     * launching intent.
     */
    companion object {
        /**
         * Extra key for the MediaDataBo array; it must match the key read back in initView.
         */
        private val paramDataKey = "param_data"
        private val paramPositionKey = "param_position"

        /**
         * Builds an entry of kind 1 with size and dimension details; a null url becomes an empty
         * string.
         */
        private fun buildImageMedia(
            url: String?,
            imageType: Int?,
            size: Long?,
            imageWidth: Int?,
            imageHeight: Int?,
            redId: String?
        ): MediaDataBo {
            return MediaDataBo(
                1,
                imageType,
                size,
                url ?: "",
                null,
                false,
                width = imageWidth,
                height = imageHeight,
                uIdNum = redId
            )
        }

        /**
         * Builds an entry of kind 2 that carries only a URL and a cover URL, with zero type and
         * size.
         */
        private fun buildUrlMedia(url: String?, coverUrl: String?): MediaDataBo {
            return MediaDataBo(2, 0, 0L, url ?: "", coverUrl)
        }

        private fun buildMediaFromMessage(message: IMMessageBo): MediaDataBo {
            var mediaUrl = ""
            var coverUrl = ""
            val uploadVideoBo = message.uploadFile
            if (uploadVideoBo == null) {
                val body = message.getBody()
                if (body != null) {
                    mediaUrl = body.url.toString()
                    coverUrl = body.urlImage.toString()
                }

            } else {
                mediaUrl = "file://" + uploadVideoBo.videoPath
                coverUrl = "file://${uploadVideoBo.videoThumbPath}"
            }

            return buildUrlMedia(mediaUrl, coverUrl)
        }

        private fun getMarsInfo(message: IMMessageBo): MarsInfoBo? {
            var marsInfo: MarsInfoBo? = null
            return marsInfo
        }


        private fun getImageUrlFromMessage(message: IMMessageBo): String {
            var url = ""
            val uploadFile = message.uploadFile
            if (uploadFile == null) {
                val item = message.getBody()
                if (item != null) {
                    url = item.url.toString()
                }
            } else {
                url = "file://" + uploadFile.imagePath
            }
            return url
        }


        /**
         * Keeps only messages of type 2 or 3. Type 2 becomes an image entry with body details, and
         * type 3 becomes a URL-plus-cover entry. Both lists keep the same order, so an index into
         * imageMessages is also an index into images.
         */
        fun openMessageImages(
            context: Context,
            datas: List<IMMessageBo>,
            iMMessageBo: IMMessageBo
        ) {
            val imageMessages = ArrayList<IMMessageBo>()
            datas.forEach {
                if (it.msgType == 2
                    || it.msgType == 3
                ) {
                    imageMessages.add(it)
                }
            }
            val images = ArrayList<MediaDataBo>()
            imageMessages.forEach {
                if (it.msgType == 2) {
                    val marsInfo: MarsInfoBo? = getMarsInfo(it)
                    val url: String = getImageUrlFromMessage(it)
                    images.add(
                        buildImageMedia(
                            url,
                            it.getBody()?.modeType,
                            it.getBody()?.size,
                            it.getBody()?.width,
                            it.getBody()?.height,
                            marsInfo?.idNum
                        )
                    )
                } else if (it.msgType == 3) {
                    images.add(buildMediaFromMessage(it))
                }
            }
            val clickImageUrl: String = getImageUrlFromMessage(iMMessageBo)
            val imageSize = imageMessages.size
            // Opens at the first message whose image URL equals the clicked one. For example, if
            // the second of three kept messages matches, the pager starts at index 1. With no
            // match, it falls through to index 0.
            if (imageSize > 0) {
                imageMessages.forEachIndexed { index, item ->
                    if (TextUtils.equals(clickImageUrl, getImageUrlFromMessage(item))) {
                        startMediaActivity(context, images.toTypedArray(), index)
                        return
                    }
                }
            }
            startMediaActivity(context, images.toTypedArray(), 0)
        }

        /**
         * Puts the array and position into the intent and starts the activity. The position is not
         * checked against the array size here.
         */
        fun startMediaActivity(
            context: Context,
            datas: Array<MediaDataBo>,
            position: Int
        ) {
            val intent = Intent(context, ShowMediaActivity::class.java)
            intent.putExtra(paramDataKey, datas)
            intent.putExtra(paramPositionKey, position)
            context.startActivity(intent)
        }

        /**
         * Opens a single image built from imageUrl. The failure branch only logs.
         */
        fun openImageUrl(context: Context, coverUrl: String?, imageUrl: String?) {
            chooseIfNotNull(imageUrl, {
                val images = arrayOf<MediaDataBo>(
                    buildImageMedia(
                        "$imageUrl",
                        0,
                        0L,
                        null,
                        null,
                        coverUrl
                    )
                )
                startMediaActivity(context, images, 0)
            }, {
                Logger.log("图片地址为空")
            })
        }

        /**
         * Opens a single URL entry. Both values are inserted into string templates before being
         * passed on.
         */
        fun openImagePath(context: Context, imageUrl: String?, coverUrl: String?) {
            chooseIfNotNull(imageUrl, {
                val images = arrayOf<MediaDataBo>(buildUrlMedia("$imageUrl", "$coverUrl"))
                startMediaActivity(context, images, 0)
            }, {
                Logger.log("图片地址为空")
            })
        }

    }

    override fun getViewModelClass(): Class<ShowMediaViewModel> = ShowMediaViewModel::class.java

    override fun getDragContentLayoutId(): Int = R.layout.activity_show_media_layout

    /**
     * Raw extras exactly as received from the intent; mediaList holds the same items after
     * casting.
     */
    private var mediaParcels: Array<Parcelable>? = null
    private var startPosition = 0
    /**
     * Shared by the pager adapter and the title indicator, so both see the same count.
     */
    private val mediaList: MutableList<MediaDataBo> = mutableListOf()
    private var pagerAdapter: MediaPagerAdapter? = null
    private var volumeObserver: VolumeChangeObserver? = null
    private var audioManager: AudioManager? = null

    /**
     * Shows the title for the starting page, using whatever mediaList holds at this point.
     */
    override fun initData(bundle: Bundle?) {
        updatePageIndicator(startPosition)
    }

    /**
     * The integer volume reported by the observer is passed to the player as a float.
     */
    override fun onSystemVolumeChanged(volume: Int) {
        setVolume(volume.toFloat())
    }

    /**
     * A cancelled drag-to-close resumes playback of the visible item, and a completed close pauses
     * it.
     */
    override fun onSwipeCancel() {
        super.onSwipeCancel()
        pagerAdapter?.resumeCurrentItem()
    }

    override fun onSwipeClosed() {
        super.onSwipeClosed()
        pagerAdapter?.pauseCurrentItem()

    }

    private fun setVolume(volume: Float?) {
        if (volume != null) {
            VideoPlayerManager.setVolume(volume)
        }
    }

    override fun initView() {
        super.initView()

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Missing extras leave mediaParcels null and mediaList empty, and the position falls back
        // to 0.
        mediaParcels = intent.getParcelableArrayExtra(paramDataKey)
        startPosition = intent.getIntExtra(paramPositionKey, 0)
        val mediaParcels: Array<Parcelable>? = this.mediaParcels
        mediaParcels?.let {
            val parcelableArrayList: List<Parcelable>? = it.asList()
            if (parcelableArrayList != null) {
                for (parcelable in parcelableArrayList) {
                    // Unchecked cast: any element that is not a MediaDataBo throws here.
                    val bean = parcelable as MediaDataBo
                    mediaList.add(bean)
                }
            }

        }


        val viewPager = findViewById<HackyViewPager>(ViewIds.showImagePagerView)
        // The adapter receives the view pager and start position as well as the shared list.
        pagerAdapter = MediaPagerAdapter(this, mediaList, viewPager, startPosition)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {}

            // Keeps the "n/total" title in step with the visible page.
            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Moves to the requested page after the adapter and listener are attached.
        viewPager.setCurrentItem(startPosition)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is created once here; onResume and onPause register and unregister it.
        volumeObserver = VolumeChangeObserver(this)
        volumeObserver?.setListener(this)
        applyEnterAnimation()
    }


    override fun onDestroy() {
        // Frees the shared player before the base class tears down.
        VideoPlayerManager.release()
        super.onDestroy()
    }

    /**
     * Stops listening for volume changes and pauses playback whenever the activity leaves the
     * foreground.
     */
    override fun onPause() {
        volumeObserver?.unregister()
        VideoPlayerManager.pause()
        super.onPause()
    }

    override fun onResume() {
        volumeObserver?.register()
        super.onResume()
    }


    /**
     * Shows a one-based counter only when there is more than one item. With 3 items and position
     * 0, the title reads "1/3". With zero or one item, the title is hidden.
     */
    private fun updatePageIndicator(position: Int) {
        if (ListUtils.isNotEmpty(this@ShowMediaActivity.mediaList)) {
            if (this@ShowMediaActivity.mediaList.size > 1) {
                setTitleText("${position + 1}/${this@ShowMediaActivity.mediaList.size}")
                setTitleVisible(true)
            } else {
                setTitleVisible(false)
            }
        } else {
            setTitleVisible(false)
        }
    }

}
