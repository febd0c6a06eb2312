/*
 * Preloads a fixed set of raw sounds into one SoundPool the first time the object is used, then
 * plays them by resource id.
 */
package unnamed

import android.media.AudioAttributes
import android.media.SoundPool
import com.cyvaza.common.GlobalContext
import com.wetoo.aichat.R

/**
 * Short sound effects of the feeding game, loaded once into a SoundPool.
 */
object HurlFoodSound {

    /**
     * Up to 4 effects can sound at once, under game audio usage.
     */
    private val soundPool = SoundPool.Builder()
        .setMaxStreams(4)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
        .build()

    private val soundIds = HashMap<Int, Int>()

    init {
        for (resId in listOf(R.raw.hurl_food_drop, R.raw.hurl_food_eat, R.raw.hurl_food_hit_head, R.raw.hurl_food_hit_barrel,
                R.raw.mars_voice_eat, R.raw.mars_voice_hit_head, R.raw.mars_voice_hit_barrel)) {
            soundIds[resId] = soundPool.load(GlobalContext.getContext(), resId, 1)
        }
    }

    fun play(resId: Int) {
        // A resource id outside the preload list plays nothing. Any other plays once, at full
        // volume on both channels and at normal rate.
        soundIds[resId]?.let { soundPool.play(it, 1f, 1f, 1, 0, 1f) }
    }

    fun playDrop() = play(R.raw.hurl_food_drop)

    fun playEat() = play(R.raw.hurl_food_eat)

    fun playHitHead() = play(R.raw.hurl_food_hit_head)

    fun playHitBarrel() = play(R.raw.hurl_food_hit_barrel)
}
