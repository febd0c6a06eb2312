/*
 * Converts a PCM file to MP3 at the given path with the LAME native library. It logs the library
 * version and both paths, and logs failures instead of throwing.
 */
package unnamed

import com.ccl.ndk.lamemp3.LameUtil
import java.io.File

internal object Mp3Encoder {

    fun convertToMp3(pcm: File, mp3Path: String) {
        Logger.info("version=" + LameUtil.getVersion() + ", pcm=" + pcm.absolutePath + " ===> mp3=" + mp3Path)
        runCatching {
            LameUtil.pcm2mp3(pcm.absolutePath, true, mp3Path)
        }.onFailure {
            Logger.error(it)
        }
    }
}
