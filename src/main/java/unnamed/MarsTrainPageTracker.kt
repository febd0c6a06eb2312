/*
 * Keeps one shared start time. endPage logs the elapsed milliseconds only when startPage has run
 * since the last end, and then resets the time to zero, so a second endPage logs nothing.
 */
package unnamed

/**
 * Times one visit of the question-box screen, from startPage to endPage (the story's end), and
 * logs how long it took.
 */
object MarsTrainPageTracker {

    private var startTime = 0L

    fun startPage() {
        startTime = System.currentTimeMillis()
    }

    fun endPage() {
        if (startTime > 0) {
            Logger.d("MarsTrainPage duration: ${System.currentTimeMillis() - startTime} ms")
        }
        startTime = 0L
    }
}
