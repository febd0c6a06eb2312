/*
 * Fans out the engine's callbacks to any number of listeners that can come and go while the engine
 * runs. The set is copy-on-write, so a listener added or removed during a callback does not
 * disturb the loop already in progress.
 */
package com.cyvaza.aichat.thirdparty.agora

import io.agora.rtc.IRtcEngineEventHandler
import unnamed.RtcEventListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The one engine handler of [WorkerThread]: passes each engine callback on to every added
 * [RtcEventListener].
 */
class AgoraEventHandler : IRtcEngineEventHandler() {
    /**
     * Because this is a set, adding the same listener twice still delivers each callback to it
     * only once.
     */
    private val listeners = CopyOnWriteArraySet<RtcEventListener>()

    fun addListener(listener: RtcEventListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RtcEventListener) {
        listeners.remove(listener)
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        listeners.forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        listeners.forEach { it.onUserOffline(uid, reason) }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        // The listener's third argument is always 0 here.
        listeners.forEach { it.onConnectionStateChanged(state, reason, 0) }
    }

    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
        listeners.forEach { it.onAudioVolumeIndication(speakers, totalVolume) }
    }

    override fun onAudioMixingStateChanged(state: Int, reason: Int) {
        listeners.forEach { it.onAudioMixingStateChanged(state, reason) }
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        // Only txQuality is passed on to listeners.
        listeners.forEach { it.onNetworkQuality(uid, txQuality) }
    }

    override fun onLastmileQuality(quality: Int) {
        listeners.forEach { it.onLastmileQuality(quality) }
    }

    override fun onLastmileProbeResult(result: LastmileProbeResult) {
        listeners.forEach { it.onLastmileProbeResult(result) }
    }
}
