/*
 * A singleton whose player and view are made lazily and kept until release. prepare builds the
 * player on first use and hooks the first-frame callback to it once. play stops, prepares and then
 * moves the single PlayerView into the given container. release drops both, so later calls build
 * new ones. Listeners are kept in one list without duplicates.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.common.GlobalContext
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * The one video player of the app (ExoPlayer): either prepared for a screen that shows it in its
 * own PlayerView (setup, prepare, getPlayer), or played looping inside a container it fills with
 * a PlayerView of its own (play). Listeners hear EVENT_RENDER_START when the first frame shows.
 */
object VideoPlayerManager {

    const val EVENT_RENDER_START = -99015

    private var context: Context? = null
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    private var dataSource: String? = null
    private val listeners = ArrayList<PlayerEventListener>()

    /**
     * Lets Java code reach the object in getInstance style; it always returns this same object.
     */
    @JvmStatic
    fun getInstance(): VideoPlayerManager = this

    /**
     * False while no player has been built.
     */
    val isPlaying: Boolean
        get() = player?.isPlaying ?: false

    fun setup(context: Context) {
        // The application context is kept rather than the caller's, so the singleton holds no
        // activity.
        this.context = context.applicationContext
    }

    /**
     * Sets [url] as the media of the player, made on first use, and prepares it.
     */
    fun prepare(url: String?) {
        dataSource = url
        // Without setup, the global context is used, so prepare also works when setup was never
        // called.
        val exoPlayer = player ?: SimpleExoPlayer.Builder(context ?: GlobalContext.getContext()).build().also {
            it.addListener(object : Player.Listener {
                override fun onRenderedFirstFrame() {
                    // Dispatch runs over a copy, so a listener may add or remove listeners from
                    // inside the callback.
                    listeners.toList().forEach { listener -> listener.onPlayerEvent(EVENT_RENDER_START, null) }
                }
            })
            player = it
        }
        // A null url becomes an empty uri rather than an exception.
        exoPlayer.setMediaItem(MediaItem.fromUri(url ?: ""))
        exoPlayer.prepare()
    }

    fun getPlayer(): SimpleExoPlayer? = player

    /**
     * Plays [url] looping in [container], replacing whatever the player showed before.
     */
    fun play(container: FrameLayout, url: String?) {
        // Stopping first also takes the view out of its previous container.
        stop()
        prepare(url)
        // One view serves every container, and it shows no playback controls.
        val view = playerView ?: PlayerView(container.context).also {
            it.useController = false
            playerView = it
        }
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        view.player = player
        // REPEAT_MODE_ONE loops the single item, and playWhenReady starts it as soon as it is
        // ready.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.playWhenReady = true
    }

    fun pause() {
        player?.pause()
    }

    /**
     * Stops playback and takes the player view out of its container.
     */
    fun stop() {
        player?.stop()
        playerView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    fun setVolume(volume: Float) {
        player?.volume = volume
    }

    fun release() {
        stop()
        player?.release()
        player = null
        playerView = null
    }

    fun addPlayerListener(listener: PlayerEventListener) {
        // Adding the same listener a second time is ignored, so each listener hears an event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removePlayerListener(listener: PlayerEventListener) {
        listeners.remove(listener)
    }

    fun hasListener(listener: PlayerEventListener): Boolean = listeners.contains(listener)
}
