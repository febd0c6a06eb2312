/*
 * One callback carries every player event as a number plus an optional bundle.
 */
package unnamed

import android.os.Bundle

/**
 * Events of the shared video player; event -99015 (VideoPlayerManager.EVENT_RENDER_START) is the
 * first frame shown.
 */
interface PlayerEventListener {
    fun onPlayerEvent(event: Int, bundle: Bundle?)
}
