/*
 * Implements each RtcEventListener callback listed here with an empty body, so a subclass
 * overrides only the events it needs and the rest stay no-ops.
 */
package unnamed

import io.agora.rtc.IRtcEngineEventHandler

/**
 * Open rather than abstract, so it can also be created directly as a listener that ignores all of
 * these events.
 */
open class AgoraEventAdapter : RtcEventListener{
    override fun onNetworkQuality(uid: Int, txQuality: Int) {
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int) {
    }

    override fun onLastmileProbeResult(result: IRtcEngineEventHandler.LastmileProbeResult) {
    }

    override fun onLastmileQuality(quality: Int) {
    }

    override fun onConnectionStateChanged(state: Int, reason: Int, elapsed: Int) {
    }

    override fun onRemoteAudioStats(uid: Int, quality: Int, delay: Int, lost: Int) {
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
    }

    override fun onUserOffline(uid: Int, reason: Int) {
    }

}
