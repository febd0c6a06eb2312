/*
 * Reference-counts the FFmpeg commands running on each source file, using the file path itself as
 * the preference key.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import com.cyvaza.common.GlobalContext

/**
 * How many FFmpeg commands on each source file have started and not yet ended, in the
 * "ffmpeg_cmd" file. A count left behind by a run that never ended stays after a restart.
 */
object FFmpegCmdSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("ffmpeg_cmd", Context.MODE_PRIVATE) {

    fun getFileCmdCount(srcPath: String): Int {
        return getInt(srcPath, 0)
    }

    /**
     * Synchronized together with onFileCmdEnd so that two read-then-write updates cannot
     * interleave; example: two starts on one path give a count of 2.
     */
    @Synchronized
    fun onFileCmdStart(srcPath: String) {
        edit().run {
            putInt(srcPath, getFileCmdCount(srcPath) + 1)
            apply()
        }
    }

    /**
     * The key is removed once no command on the file is running.
     */
    @Synchronized
    fun onFileCmdEnd(srcPath: String) {
        // Example: a count of 1 drops to 0 and the key is removed. An end with no start gives -1
        // and also removes the key, so no negative count is ever stored.
        val count = getFileCmdCount(srcPath) - 1
        edit().run {
            if (count > 0) {
                putInt(srcPath, count)
            } else {
                remove(srcPath)
            }
            apply()
        }
    }
}
