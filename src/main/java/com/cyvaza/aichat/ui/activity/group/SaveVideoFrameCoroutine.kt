/*
 * Runs synchronously to read a video's duration, one frame and that frame's size with
 * MediaMetadataRetriever. It then writes the frame as a timestamped PNG in the save directory and
 * reports the path, source URL, width, height and duration to GroupChatActivity.onVideoFrameSaved.
 * Any exception is printed, and the callback is skipped.
 */
package com.cyvaza.aichat.ui.activity.group

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import unnamed.FileUtils
import unnamed.Logger

class SaveVideoFrameCoroutine(
    private val videoUrl: String,
    private val activity: GroupChatActivity
) {
    fun invoke() {
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoUrl)
            // !! and toLong throw if the duration metadata is missing or not numeric, which jumps
            // to the catch block.
            val durationTime =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            //获取视频帧的bitmap对象
            val bitmap: Bitmap = retriever.getFrameAtTime()
            //获取视频帧图的高、宽
            val w = bitmap.width
            val h = bitmap.height
            val value = FileUtils.getSaveDir() + "/tmp_" + System.currentTimeMillis() + ".png"
            FileUtils.saveBitmap(bitmap, value)
            // onVideoFrameSaved is called only if the PNG actually exists after saveBitmap
            // returns.
            if (File(value).exists()) {
                Logger.log("视频缩略图存在")
                GroupChatActivity.onVideoFrameSaved(activity, value, videoUrl, w, h, durationTime)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
