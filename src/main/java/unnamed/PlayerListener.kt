/*
 * Callbacks for starting, stopping and repositioning playback and for attaching a view trigger.
 */
package unnamed

interface PlayerListener {
    fun startPlayback()

    fun stopPlayback()

    fun updatePlayback(currentPlayer: ViewBindingTrigger?, canPlay: Boolean, left: Int, top: Int, right: Int, bottom: Int)

    fun attachView(trigger: ViewBindingTrigger)
}
