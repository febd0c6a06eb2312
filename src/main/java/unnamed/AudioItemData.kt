/*
 * Copies an audio entity's fields, with null frames and times set to 0; the two override frames
 * start null.
 */
package unnamed

import com.opensource.svgaplayer.proto.AudioEntity

class AudioItemData(audioItem: AudioEntity) {
    var overrideStartFrame: Int? = null
    var overrideEndFrame: Int? = null
    val audioKey: String? = audioItem.audioKey
    val startFrame: Int = audioItem.startFrame ?: 0
    val endFrame: Int = audioItem.endFrame ?: 0
    val startTime: Int = audioItem.startTime ?: 0
    val totalTime: Int = audioItem.totalTime ?: 0
}
