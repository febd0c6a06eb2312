/*
 * Downloads each gift's animation and audio into an external cache folder, naming each file by the
 * MD5 of its URL. Callers enqueue gifts: with no batch running they go to pendingGifts and a copy
 * is downloaded one by one on an IO coroutine, while gifts arriving mid-batch go to queuedGifts.
 * When a batch ends, queued gifts become the next batch under the object's lock, otherwise
 * isSyncing is cleared. Both lists and isSyncing are shared state guarded by that single monitor.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.common.GlobalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * 礼物动画、声音文件下载管理类
 *
 * 礼物先进入待下载队列，下载进行中追加的礼物进入等待队列，
 * 每个礼物的动画和声音文件最多各尝试下载 3 次。
 */
object GiftFileDownloadManager {

    /**
     * Gifts waiting for the next batch; startDownloadGiftFile copies and empties this list.
     */
    private val pendingGifts = mutableListOf<GiftItemBo>()
    /**
     * Gifts enqueued while a batch runs; moved into pendingGifts once that batch finishes.
     */
    private val queuedGifts = mutableListOf<GiftItemBo>()

    /**
     * True from batch launch until a batch ends with nothing queued; chooses which list
     * enqueueGifts fills.
     */
    private var isSyncing = false

    /**
     * Result is whether the animation file exists at the end; a missing audio file is only logged.
     * Each file gets up to three attempts, stopping early on success or an empty URL, and a thrown
     * exception counts as one failed attempt.
     */
    private suspend fun downloadGiftFile(giftItem: GiftItemBo): Boolean {
        Logger.log("downloadGiftFile")

        if (isDownloaded(giftItem)) {
            Logger.log("downloadGiftFile download")
            return true
        }

        val svgaPath = getAnimationPath(giftItem)
        val audioPath = getAudioPath(giftItem)
        var result: Boolean

        // An already cached animation is not fetched again, so only a missing audio file is
        // downloaded.
        if (!FileUtils.isFileExists(svgaPath)) {
            for (attempt in 0 until 3) {
                val gif = giftItem.gfUrl
                try {
                    Logger.log("gif: $gif")
                    if (TextUtils.isEmpty(gif)) {
                        Logger.log("${giftItem.gfId} 在线动画地址为空")
                        break
                    }
                    result = FileDownloadHelper.downloadToFile(gif, svgaPath)
                    Logger.log("downloadGiftFile anim $result")
                    if (result) {
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.log("动画下载错误: $gif")
                }
            }

            if (!FileUtils.isFileExists(svgaPath)) {
                Logger.log("动画下载失败: ${giftItem.gfUrl}")
            }
        }

        // With audio already cached, the result depends on the animation alone.
        if (FileUtils.isFileExists(audioPath)) {
            return FileUtils.isFileExists(svgaPath)
        }

        for (attempt in 0 until 3) {
            val gifAudio = giftItem.gfAudio
            try {
                Logger.log("gif audio: $gifAudio")
                if (TextUtils.isEmpty(gifAudio)) {
                    Logger.log("${giftItem.gfId} 在线声音地址为空")
                    break
                }
                result = FileDownloadHelper.downloadToFile(gifAudio, audioPath)
                Logger.log("downloadGiftFile audio $result")
                if (result) {
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.log("声音下载错误: $gifAudio")
            }
        }

        if (!FileUtils.isFileExists(audioPath)) {
            Logger.log("声音下载失败: ${giftItem.gfAudio}")
        }

        return FileUtils.isFileExists(svgaPath)
    }

    @Synchronized
    fun enqueueGift(giftItem: GiftItemBo) {
        enqueueGifts(mutableListOf(giftItem))
    }

    @Synchronized
    fun enqueueGifts(giftList: MutableList<GiftItemBo>?) {
        // Null or empty input adds nothing and starts no batch.
        if (giftList.isNullOrEmpty()) {
            return
        }

        if (isSyncing) {
            // 追加到等待队列
            queuedGifts.addAll(giftList)
        } else {
            pendingGifts.addAll(giftList)
            startDownloadGiftFile()
        }
    }

    /**
     * Gifts sharing an audio URL map to the same .mp3 file and are downloaded once.
     */
    fun getAudioPath(giftItem: GiftItemBo): String {
        val gifAudio = giftItem.gfAudio
        Logger.log("gifAudio: $gifAudio")
        val audioName = HashUtil.md5(gifAudio) + ".mp3"
        return File(getGiftCacheDir(), audioName).absolutePath
    }

    fun getAnimationPath(giftItem: GiftItemBo): String {
        val animName = HashUtil.md5(giftItem.gfUrl) + ".svga"
        return File(getGiftCacheDir(), animName).absolutePath
    }

    /**
     * The folder is created on first use under the app's external cache directory.
     */
    fun getGiftCacheDir(): File {
        val file = File(GlobalContext.getContext().externalCacheDir, "GiftCache")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Both files must exist; either missing counts as not downloaded.
     */
    fun isDownloaded(giftItem: GiftItemBo): Boolean {
        val svgaPath = getAnimationPath(giftItem)
        val audioPath = getAudioPath(giftItem)
        return FileUtils.isFileExists(svgaPath) && FileUtils.isFileExists(audioPath)
    }

    @Synchronized
    fun startDownloadGiftFile() {
        if (ListUtils.isNotEmpty(pendingGifts)) {
            isSyncing = true
            // Copying lets pendingGifts be cleared right away while the coroutine walks its own
            // list.
            val finalPendingGifts = mutableListOf<GiftItemBo>()
            finalPendingGifts.addAll(pendingGifts)
            // 清空当前队列
            pendingGifts.clear()
            // Downloads run outside the lock, which is released once the coroutine is launched.
            GlobalScope.launch(Dispatchers.IO) {
                finalPendingGifts.forEach {
                    downloadGiftFile(it)
                }
                // Same monitor as the @Synchronized methods, so an enqueue cannot slip between the
                // queue check and clearing isSyncing.
                synchronized(GiftFileDownloadManager) {
                    // 检查是否有等待的同步任务
                    if (ListUtils.isNotEmpty(queuedGifts)) {
                        // 将追加队列中的礼物加入到待同步队列
                        pendingGifts.addAll(queuedGifts)
                        queuedGifts.clear()
                        // Reentrant call on the held monitor; launches a new coroutine for the
                        // moved gifts.
                        startDownloadGiftFile()
                    } else {
                        // Only here does a batch chain end, letting the next enqueue start one
                        // directly.
                        isSyncing = false
                    }
                }
            }
        } else {
            // An empty pending list starts nothing and leaves no batch marked as running.
            isSyncing = false
        }
    }
}
