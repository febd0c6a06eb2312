/*
 * Declares callbacks for playback start, stop, progress with the current time in seconds, and
 * finish.
 */
package unnamed

interface PlaybackListener {
    fun onStart()

    fun onStop()

    fun onProgress(progress: Int, currentTimeSeconds: Double)

    fun onFinish()

}
