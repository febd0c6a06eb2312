/*
 * Pages through a mixed image and video list in a ViewPager, playing video through the player held
 * by VideoPlayerManager. instantiateItem inflates each page, caches it by position in viewCache
 * and starts playback if it is the current page. onPageSelected moves currentPosition and calls
 * playVideo. playVideo attaches the player to that page's PlayerView and records the page as
 * currentView, which lets onPlayerStateChanged drive its progress bar. pauseCurrentItem and
 * resumeCurrentItem act on the cached page at currentPosition, so they do nothing when that page
 * is not attached.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.cyvaza.aichat.data.bo.common.MediaDataBo
import com.cyvaza.aichat.ui.activity.common.widget.ImageBrowserLayout
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R

class MediaPagerAdapter(
    private val activity: Activity,
    private val mediaList: List<MediaDataBo>,
    private val viewPager: ViewPager?,
    private val initialPosition: Int
) : PagerAdapter(), ViewPager.OnPageChangeListener, Player.EventListener, AnalyticsListener {
    /**
     * Holds only attached pages: instantiateItem adds them and destroyItem removes them. A miss
     * makes playVideo, pauseCurrentItem and resumeCurrentItem return early.
     */
    private val viewCache = SparseArray<View>()
    private val scaleCache = SparseArray<Float>()
    /**
     * Set only by playVideo, once a page has the player attached.
     */
    private var currentView: View? = null
    private val screenWidth: Int = ScreenUtils.getScreenWidth()
    private val screenHeight: Int = ScreenUtils.getScreenHeight()
    private var pager: ViewPager? = viewPager
    /**
     * Starts at initialPosition, so the page created at that index starts playing as soon as it is
     * instantiated.
     */
    private var currentPosition: Int = initialPosition

    init {
        // Registering here is what makes onPageSelected run on swipes; with a null pager, only the
        // initial page ever plays.
        viewPager?.addOnPageChangeListener(this)
    }

    /**
     * The action receives the dialog, so it can dismiss itself.
     */
    fun buildMoreItem(text: String, action: (dialog: CommonListMoreDialog) -> Unit): CommonListMoreDialog.ListItem {
        return CommonListMoreDialog.createItem(text, R.color.color_gray_100, 17f, action)
    }

    fun pauseCurrentItem() {
        val view = viewCache.get(currentPosition) ?: return
        view.findViewById<ImageView>(R.id.maskImageView)?.let { it.setGone() }
        view.findViewById<PlayerView>(R.id.videoView)?.hideController()
        // Only clears playWhenReady, so the prepared player and its position are kept.
        VideoPlayerManager.getPlayer()?.setPlayWhenReady(false)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        viewCache.remove(position)
    }

    fun playVideo(position: Int) {
        // Stop runs before the image check, so selecting an image page also halts any playing
        // video.
        VideoPlayerManager.stop()
        val media = mediaList[position]
        if (media.isImage) {
            return
        }

        val url = media.sourcePath
        VideoPlayerManager.setup(activity)
        VideoPlayerManager.prepare(url)
        val player = VideoPlayerManager.getPlayer()
        // If the page is not cached yet, the player stays prepared but detached. instantiateItem
        // calls playVideo again when it creates the page at currentPosition.
        val view = viewCache.get(position) ?: return
        currentView = view
        val playerView = view.findViewById<PlayerView>(R.id.videoView)
        playerView.setPlayer(player)
        // These registrations route playback state changes to onPlayerStateChanged.
        player?.addListener(this)
        player?.addAnalyticsListener(this)
        player?.setPlayWhenReady(true)
    }

    fun resumeCurrentItem() {
        val view = viewCache.get(currentPosition) ?: return
        view.findViewById<ImageView>(R.id.maskImageView)?.let { it.setVisible() }
        view.findViewById<PlayerView>(R.id.videoView)?.showController()
    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            // Any exception from the base implementation is printed and swallowed rather than
            // passed to the ViewPager.
            super.finishUpdate(container)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showMoreDialog(videoUrl: String?) {
        val actions: MutableList<CommonListMoreDialog.ListItem> = ArrayList()
        actions.add(buildMoreItem("保存视频") { dialog ->
            dialog.dismiss()
            // Dismisses first and downloads only when a URL is present; a null or empty URL just
            // closes the dialog.
            if (!TextUtils.isEmpty(videoUrl)) {
                SaveMediaHelper.downLoadVideo(videoUrl!!)
            }
        })
        CommonListMoreDialog(activity, actions, R.color.colorD8D8D8).showDefaultStyle()
    }

    override fun getCount(): Int {
        return mediaList.size
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE: pages are always recreated on notifyDataSetChanged
        return -2
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with no parent and added to the container below; the view itself is
        // the page key, compared by identity in isViewFromObject.
        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.adapter_item_show_media_pager_layout, null)
        // Must be cached before playVideo below, because playVideo finds the page through
        // viewCache.
        viewCache.put(position, view)
        val imageLayout = view.findViewById<ImageBrowserLayout>(R.id.imageLayout)
        val videoLayout = view.findViewById<FrameLayout>(R.id.videoLayout)
        val ivCover = view.findViewById<ImageView>(R.id.maskImageView)
        val playerView = view.findViewById<PlayerView>(R.id.videoView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val media = mediaList[position]
        if (media.isVideo) {
            imageLayout.setInvisible()
            videoLayout.setVisible()
            val videoImagePath: String = media.videoImagePath.toString()
            val url: String = media.sourcePath
            Logger.info("videoImagePath = $videoImagePath, videoUrl = $url")
            // Only the page at the current position autoplays; neighbouring pages just get
            // inflated.
            if (currentPosition == position) {
                playVideo(position)
            }
            // A long press on the video cover offers to save the video's source URL.
            ivCover.setOnLongClickListener {
                showMoreDialog(url)
                true
            }
            ivCover.setOnQuickClickListener {
                if (playerView.isControllerVisible()) {
                    playerView.hideController()
                } else {
                    playerView.showController()
                }
            }
        } else {
            imageLayout.setVisible()
            videoLayout.setGone()
            imageLayout.showImage(media)
        }
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // Updated before playVideo, so pause and resume afterwards target the newly selected page.
        currentPosition = position
        playVideo(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Logger.debug("playWhenReady = $playWhenReady, playbackState= $playbackState")
        // State changes that arrive before any page has the player attached are ignored.
        val view = currentView ?: return
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        // Only buffering shows the spinner; every other state, including unknown ones, hides it.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                progressBar?.let { it.setVisible() }
            }
            Player.STATE_ENDED -> {
                progressBar?.let { it.setGone() }
            }
            Player.STATE_READY -> {
                progressBar?.let { it.setGone() }
            }
            Player.STATE_IDLE -> {
                progressBar?.let { it.setGone() }
            }
            else -> {
                progressBar?.let { it.setGone() }
            }
        }
    }
}
