/*
 * Interface a screen implements to hear RTC engine callbacks, with one method per event.
 */
package unnamed

import io.agora.rtc.IRtcEngineEventHandler

/**
 * The engine events the app listens for, as WorkerThread's event handler forwards them to each
 * added listener. Volume and audio mixing events are optional to implement.
 */
interface RtcEventListener {
    fun onNetworkQuality(uid: Int, txQuality: Int)

    fun onRemoteVideoStateChanged(uid: Int, state: Int)

    /**
     * The result of a last-mile network probe, in the Agora engine handler's own type.
     */
    fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult)

    fun onLastmileQuality(quality: Int)

    fun onConnectionStateChanged(state: Int, reason: Int, elapsed: Int)

    fun onRemoteAudioStats(uid: Int, quality: Int, delay: Int, lost: Int)

    fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int)

    fun onUserOffline(uid: Int, reason: Int)

    /**
     * speakers may be null; with the empty body, implementers override this only when they track
     * volume.
     */
    fun onAudioVolumeIndication(speakers: Array<out IRtcEngineEventHandler.AudioVolumeInfo>?, totalVolume: Int) {
    }

    fun onAudioMixingStateChanged(state: Int, reason: Int) {
    }
}
