/*
 * Converts the cached PCM voice recording to an MP3 in the cache directory, then reports the MP3
 * path and its duration through Callback, or the exception if any step fails. The work runs on the
 * IO dispatcher, and the PCM file is deleted whatever the outcome.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

object BaiDuAsrFinishErrorHelper {

    /**
     * A single fixed path, shared by the conversion, deleteTempFile and clearTempFile.
     */
    private var tempPath = FileUtils.getCacheDirPath() + "/chat_voice_tmp.pcm"

    fun onAsrFinishError(callback: Callback) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // A millisecond timestamp gives each MP3 its own name, unlike the reused PCM path.
                val mp3Path = FileUtils.getCacheDirPath() + "/chat_voice_${System.currentTimeMillis()}.mp3"
                Mp3Encoder.convertToMp3(File(getTempFilePath()), mp3Path)
                val duration = FileUtils.getAudioDuration(mp3Path)
                Log.d("DellDell", "duration = $duration")
                // Both callback methods run on the IO thread. The extension argument is always
                // passed as an empty string.
                callback.onSuccess(mp3Path, duration, "")
            } catch (e: Exception) {
                Log.e("DellDell", e.toString())
                callback.onError(e)
            }finally {
                // This runs after both success and failure, so the PCM is never reused for a later
                // conversion.
                deleteTempFile()
            }
        }
    }

    /**
     * 直接删除pcm缓存文件
     */
    fun deleteTempFile() {
        // File.delete returns false instead of throwing when the file is absent.
        val result = File(getTempFilePath()).delete()
        Log.d("DellDell", "result = $result")
    }

    fun getTempFilePath(): String {
        return tempPath
    }

    /**
     * 清空pcm缓存文件
     */
    fun clearTempFile() {
        // Unlike deleteTempFile, this goes through FileUtils.deleteFile and logs nothing.
        FileUtils.deleteFile(tempPath)
    }

    interface Callback {
        fun onSuccess(mp3Path: String, duration: Long, extension: String)
        fun onError(e: Exception)
    }

}
