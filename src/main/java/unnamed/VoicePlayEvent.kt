package unnamed

/**
 * Posted by VoicePlayManager on "audio_play_start", "audio_play_pause" and "audio_play_end":
 * which voice (its url and message id) and, for start and pause, where playback is and how long
 * the voice is, in ms.
 */
data class VoicePlayEvent(
    val voiceUrl: String,
    val voiceId: String?,
    val position: Long = 0L,
    val duration: Long = 0L
)
