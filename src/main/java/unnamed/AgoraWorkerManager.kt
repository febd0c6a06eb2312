/*
 * Holds one process-wide WorkerThread that is created lazily. startWorkerThread builds, starts and
 * prepares it only while none exists, and worker, getWorkerThread and getRtcEngine read through
 * it, returning null before that.
 */
package unnamed

import com.cyvaza.aichat.thirdparty.agora.WorkerThread
import com.cyvaza.common.GlobalContext
import io.agora.rtc.RtcEngine

object AgoraWorkerManager {
    private var workerThread: WorkerThread? = null
    fun release() {
        try {
            workerThread?.quit()
            workerThread?.join()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cleared even when quit or join throws, so the next startWorkerThread call builds a new
        // thread.
        workerThread = null
    }

    val worker: WorkerThread?
        get() = getWorkerThread()

    fun getWorkerThread() = workerThread

    fun startWorkerThread() {
        if (workerThread == null) {
            workerThread = WorkerThread(GlobalContext.getContext())
            workerThread?.start()
            workerThread?.prepare()
        }
    }

    fun getRtcEngine(): RtcEngine? {
        return workerThread?.getRtcEngine()
    }
}
