/*
 * Collects positive ids in a set and reports them through CircleRepository.reportCircleSeeRead, at
 * most 100 per request. addCtrId starts an upload once 10 ids are pending, and upload can also be
 * called directly. The uploading flag keeps it to one request at a time. Ids go back into the
 * pending set when a batch is trimmed or a request fails.
 */
package unnamed

import android.util.Log

object CircleSeeReadReporter {

    private val pendingIds = HashSet<Long>()

    @Volatile
    private var uploading = false

    @Synchronized
    fun addCtrId(ctrId: Long?) {
        if (ctrId != null && ctrId > 0) {
            pendingIds.add(ctrId)
            flushIfFull()
            return
        }

        logMessage("动态ctrId=${ctrId}不合法")

    }

    fun clearPending() {
        pendingIds.clear()
    }

    /**
     * Ids past the first 100 go back to pendingIds for a later upload; 130 ids send 100 and keep
     * 30.
     */
    private fun splitBatch(list: List<Long>): List<Long>? {
        try {
            var result = list
            if (list.size > 100) {
                val head = list.subList(0, 100)
                val tail = list.subList(100, list.size)
                pendingIds.addAll(tail)
                result = head
            }
            return result
        } catch (e: Exception) {
            return null
        }

    }

    private fun logMessage(any : Any) {
        Log.d("TagTagTag", "$any")
    }

    @Synchronized
    private fun flushIfFull() {
        if (pendingIds.size >= 10) {
            upload()
        }
    }

    @Synchronized
    fun upload() {
        if (uploading) {
            logMessage("正在上报，返回")
            return
        }
        if (pendingIds.isEmpty()) {
            logMessage("1 - 数据为空不进行上报")
            return
        }

        val tempList = ArrayList<Long>().also {
            it.addAll(pendingIds)
        }
        pendingIds.clear()

        val batch: List<Long>? = splitBatch(tempList)
        if (batch.isNullOrEmpty()) {
            logMessage("2 - 数据为空不进行上报")
            return
        }

        logMessage("开始上传数据")

        uploading = true
        httpRequest({
            onFinish = {
                uploading = false
            }
            loader = { CircleRepository.reportCircleSeeRead(batch) }
            onSuccess = {
                logMessage("数据上传完毕")
            }
            // All of tempList returns, including any tail already re-added; the HashSet keeps each
            // id only once.
            onError = { _, error ->
                pendingIds.addAll(tempList)
                logMessage("数据上传发生异常, error = $error")
            }
        })
    }

}
