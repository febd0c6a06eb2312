/*
 * Plays looping background music through one lazily created MediaPlayer, and the Mars voice lines
 * through HurlFoodSound's pool.
 */
package unnamed

import android.media.MediaPlayer
import com.cyvaza.common.GlobalContext
import com.wetoo.aichat.R

/**
 * The feeding game's background music, looping while the game shows, and the Mars's voice when it
 * eats or is hit.
 */
object HurlFoodGameAudio {

    private var music: MediaPlayer? = null

    fun resume() {
        // Creates the player on first use. If MediaPlayer.create returns null, music stays null
        // and the next resume tries again; pause keeps the player so resume can continue it.
        if (music == null) {
            music = MediaPlayer.create(GlobalContext.getContext(), R.raw.hurl_food_bgm)?.apply { isLooping = true }
        }
        music?.start()
    }

    fun pause() {
        music?.pause()
    }

    fun onEat() = HurlFoodSound.play(R.raw.mars_voice_eat)

    fun onHitHead() = HurlFoodSound.play(R.raw.mars_voice_hit_head)

    fun onHitBarrel() = HurlFoodSound.play(R.raw.mars_voice_hit_barrel)
}
