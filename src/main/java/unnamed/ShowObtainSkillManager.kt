/*
 * Queues obtained skills and shows them one at a time through a single shared instance, created
 * lazily under a lock. save appends to a FIFO deque, and each showNext takes the head and shows
 * it. Once the queue is empty, the listener is notified.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.cyvaza.aichat.data.bo.task.SkillBo
import java.util.concurrent.LinkedBlockingDeque

class ShowObtainSkillManager private constructor() {
    companion object {
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ShowObtainSkillManager()
        }
    }
    var listener: OnAllTasksFinishedListener? = null
    @Volatile
    private var isShowing = false
    private val skillQueue = LinkedBlockingDeque<SkillBo>()
    private fun pollNext(): SkillBo? {
        return skillQueue.pollFirst()
    }
    /**
     * Queues newly obtained skills; showNext shows them one at a time.
     */
    fun save(list: List<SkillBo>) {
        skillQueue.addAll(list)
    }
    /**
     * Removes any posted nextRunnable before clearing, so a pending showNext cannot run afterwards
     * and report an empty queue.
     */
    fun reset() {
        cancelNext()
        skillQueue.clear()
        setShowing(false)
    }
    fun showNext() {
        Logger.log("1 - next() - isShowing = $isShowing")
        setShowing(false)
        Logger.log("2 - next() - isShowing = $isShowing")
        if (!isShowing) {
            val skillBo = pollNext()
            if (null != skillBo) {
                setShowing(true)
                Logger.log("next() - 显示对话框")
                showSkillDialog(skillBo)
            } else {
                Logger.log("next() - 显示对话框任务结束")
                // This is called on every showNext that finds the queue empty, not just the first
                // one.
                listener?.onAllTasksFinished()
            }
        } else {
            Logger.log("next() - 有任务正在执行")
        }
    }
    fun cancelNext() {
        handler.removeCallbacks(nextRunnable)
    }
    @Synchronized
    private fun setShowing(isShowing: Boolean) {
        this.isShowing = isShowing
    }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted to the main-thread handler, this calls showNext; cancelNext removes it again.
     */
    private val nextRunnable = Runnable {
        showNext()
    }
    private fun showSkillDialog(datum: SkillBo) {
    }
    /**
     * 全部执行完毕回调
     */
    interface OnAllTasksFinishedListener {
        fun onAllTasksFinished()
    }
}
