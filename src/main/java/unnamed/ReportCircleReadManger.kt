/*
 * Collects read-item IDs and reports them in batches. addPendingId rejects invalid or already
 * reported IDs, queues the rest in pendingIds and calls uploadData once ten are waiting.
 * uploadData drains the queue, drops IDs already in uploadedIds, sends at most 100 and returns any
 * overflow to the queue. While a request runs, isUploading makes further uploads return false; on
 * success the sent IDs join uploadedIds, and on error the drained IDs go back to pendingIds.
 */
package unnamed

import android.util.Log

/**
 * 动态已读上报
 */
object ReportCircleReadManager {

    /**
     * Step0-1: 已上传过的ID
     */
    @JvmField
    val uploadedIds = hashSetOf<Long>()

    /**
     * Step0-2: 准备上传的ID
     */
    @JvmField
    val pendingIds = hashSetOf<Long>()

    /**
     * Step0-3: 是否在上传
     */
    @Volatile
    @JvmField
    var isUploading = false

    /**
     * 10个开启上传
     */
    @Synchronized
    fun addPendingId(ctrId: Long?) {
        // Step1: 检查ctrId
        if (ctrId == null || ctrId <= 0L) {
            log("动态ctrId=${ctrId}不合法")
            return
        }
        // Step2: 检查ctrId是否上传过
        if (uploadedIds.contains(ctrId)) {
            log("已经上传过了")
            return
        }
        // Step3: 添加到待上传数组
        pendingIds.add(ctrId)
        // Step4: 上传
        uploadIfBatchReady()
    }

    /**
     * 清楚上传记录
     */
    fun clearIds() {
        uploadedIds.clear()
        pendingIds.clear()
    }

    /**
     * 每次最多上报100个，多出的放回待上传
     */
    fun takeBatch(ids: List<Long>) = try {
        // Example: with 250 IDs, the first 100 are returned to send and the other 150 go back into
        // pendingIds for a later upload.
        when {
            ids.size > 100 -> {
                val first100Ids = ids.subList(0, 100)
                val remainingIds = ids.subList(100, ids.size)
                pendingIds.addAll(remainingIds)
                first100Ids
            }
            else -> ids
        }
    } catch (e: Exception) {
        null
    }

    fun log(any: Any) {
        Log.d("ReportCircleRead", "$any")
    }

    @Synchronized
    fun uploadIfBatchReady() {
        when {
            // Fewer than ten pending IDs wait for a later add or a direct uploadData call.
            pendingIds.size >= 10 -> uploadData()
        }
    }
    @Synchronized
    fun uploadData(callback: ((Boolean) -> Unit)? = null) {
        // Step1: 检查是否正在上传
        if (isUploading) {
            log("正在上报，返回")
            callback?.invoke(false)
            return
        }
        // Step2: 检查是否有数据
        if (pendingIds.isEmpty()) {
            log("1 - 数据为空不进行上报")
            callback?.invoke(false)
            return
        }
        // Step3: 上报的数据
        val localIds = mutableListOf<Long>().apply {
            // The queue is emptied before the request, so IDs added meanwhile start a new batch.
            addAll(pendingIds); pendingIds.clear()
            removeAll(uploadedIds)
        }
        val ids = takeBatch(localIds)
        if (ids.isNullOrEmpty()) {
            log("2 - 数据为空不进行上报")
            callback?.invoke(false)
            return
        }
        // Step4: 开始上报
        log("开始上传数据")
        // Set before the request starts, so calls to uploadData made before onFinish return false.
        isUploading = true;
        requestWithoutOwner<Any> {
            loader = { CircleRepository.reportReadIds(ids) }
            onFinish = { isUploading = false }
            onSuccess = {
                uploadedIds.addAll(ids)
                log("数据上传完毕")
                callback?.invoke(true)
            }
            // Every drained ID is queued again, including those takeBatch already put back; the
            // set drops the duplicates.
            onError = { code, error ->
                pendingIds.addAll(localIds)
                log("数据上传发生异常, error = $error")
                callback?.invoke(false)
            }
        }
    }
}
