/*
 * Lazily creates one RtcEngine and uses it to join channels and to set the encoder and client
 * role; quit tears it down. The thread's run loop does no work. It only blocks on lock until quit
 * clears running and wakes it, so start and quit bracket the thread's life. Every public engine
 * call goes through ensureRtcEngine first.
 */
package com.cyvaza.aichat.thirdparty.agora

import android.content.Context
import com.cyvaza.aichat.data.sp.InstallSp
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoEncoderConfiguration
import unnamed.Logger

/**
 * Owns the voice room's RtcEngine, made with the stored Agora app id and [AgoraEventHandler].
 * The thread stays alive until [quit], which leaves the channel and destroys the engine.
 */
class WorkerThread(private val context: Context) : Thread("agora-worker") {
    private val eventHandler = AgoraEventHandler()
    private val lock = Object()
    /**
     * Marked volatile and also changed under lock, so the waiting loop sees quit's change after
     * notifyAll.
     */
    @Volatile
    private var running = true
    private var rtcEngine: RtcEngine? = null

    override fun run() {
        synchronized(lock) {
            while (running) {
                // Waiting in a loop, rather than once, means a spurious wake-up goes back to
                // waiting; only running set to false ends run.
                lock.wait()
            }
        }
    }

    fun prepare() {
        ensureRtcEngine()
    }

    fun getEventHandler(): AgoraEventHandler = eventHandler

    fun getRtcEngine(): RtcEngine? = rtcEngine

    /**
     * A failed create is logged and leaves rtcEngine null. Callers then get null and return, and
     * the next call tries to create the engine again.
     */
    private fun ensureRtcEngine(): RtcEngine? {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(context, InstallSp.getAgoraAppId(), eventHandler)
                rtcEngine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            } catch (e: Exception) {
                Logger.e("RtcEngine create error: ${e.message}")
            }
        }
        return rtcEngine
    }

    fun joinChannel(channelKey: String?, channelName: String?, encryMode: String?, encryKey: String?, uid: Int) {
        val engine = ensureRtcEngine() ?: return
        // Encryption is set only when a key is given. With a null or empty key, encryMode is not
        // applied either.
        if (!encryKey.isNullOrEmpty()) {
            engine.setEncryptionMode(encryMode)
            engine.setEncryptionSecret(encryKey)
        }
        // The empty string is the optional info argument of joinChannel.
        engine.joinChannel(channelKey, channelName, "", uid)
    }

    fun setEncoderConfig(
        role: Int,
        dimensions: VideoEncoderConfiguration.VideoDimensions,
        fps: Int,
        bitrate: Int,
        orientationMode: Int
    ) {
        val engine = ensureRtcEngine() ?: return
        engine.setVideoEncoderConfiguration(VideoEncoderConfiguration(dimensions, fps, bitrate, orientationMode))
        engine.setClientRole(role)
    }

    fun quit() {
        // The channel is left before the static destroy releases the engine. The field is then
        // cleared, so a later prepare creates a fresh engine.
        rtcEngine?.leaveChannel()
        RtcEngine.destroy()
        rtcEngine = null
        synchronized(lock) {
            running = false
            lock.notifyAll()
        }
    }
}
