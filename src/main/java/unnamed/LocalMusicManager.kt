/*
 * Scans MediaStore for local audio and plays the chosen tracks as audio mixing on the RtcEngine
 * from AgoraWorkerManager. loadLocalMusic fills musicList. playMusic and startMixing then start a
 * track, set currentMusic and push isPlaying through setPlaying into playingLiveData.
 * getNextMusicItem picks the follow-up track from loopMode and currentMusic.position, which only
 * matches the list if the items came from the same query. Every engine call yields false when no
 * engine exists yet, because the result is null and is compared against 0.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.music.MusicItem
import com.cyvaza.common.GlobalContext
import io.agora.rtc.RtcEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.random.Random

object LocalMusicManager {

    private var isPlaying = false
    private var currentMusic: MusicItem? = null
    /**
     * Set only from outside through setPaused and cleared by a successful playMusic. While true,
     * playNextMusic does not start anything.
     */
    private var paused = false
    /**
     * DURATION is projected only on Q and later, matching buildMusicItem, which reads that column
     * only on those versions.
     */
    private val projection: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.SIZE
        )
    } else {
        arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.SIZE
        )
    }
    private val playingLiveData = MutableLiveData(false)
    /**
     * Starts at 1 to agree with loopMode. setLoopMode keeps the two in step.
     */
    private val loopModeLiveData = MutableLiveData(1)


    /**
     * getMusicList returns this same list, so callers see, and can change, the live contents.
     */
    private val musicList = mutableListOf<MusicItem>()

    /**
     * Reapplied through adjustVolume after every successful startMixing.
     */
    private var volume = 40

    private var loopMode = 1 // 0: 列表循环（播放到列表末尾时重新开始列表的播放） 1:单曲循环  2: 随机播放

    /**
     * Returns true only when an engine exists and reports 0.
     */
    fun adjustVolume(value: Int): Boolean {
        val result = getRtcEngine()?.adjustAudioMixingVolume(value)
        Logger.log("音乐操作结果：$result")
        return result == 0
    }


    /**
     * Goes 0 → 1 → 2 → 0. Any other value is left unchanged.
     */
    fun cycleLoopMode() {
        when (loopMode) {
            0 -> setLoopMode(1)
            1 -> setLoopMode(2)
            2 -> setLoopMode(0)
        }
    }

    fun getMusicList(): MutableList<MusicItem> {
        return musicList
    }

    fun getLoopModeName(): String {
        return when (loopMode) {
            0 -> "列表循环"
            1 -> "单曲循环"
            2 -> "随机"
            else -> {
                "位置"
            }
        }
    }

    /**
     * 从Cursor中构建MusicItem
     */
    fun buildMusicItem(cursor: Cursor, position: Int): MusicItem {
        // position is the row index in the query result, and getNextMusicItem later uses it as an
        // index into musicList.
        val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
        val displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME))
        val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
        val title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
        val artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
        val duration = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
        } else {
            0L
        }
        val album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM))
        Logger.log("MusicItem: $path --> $title --> $displayName --> $duration")
        return MusicItem(id, displayName, path, title, artist, duration, album, position)
    }

    fun getNextMusicItem(): MusicItem? {
        Logger.log("getNextMusicItem: " + loopMode + " --> " + musicList.size)
        // Single-track mode repeats currentMusic, or falls back to the first item if nothing has
        // played yet. This check comes before the empty-list check, so it can return a stale
        // currentMusic after the list has been cleared.
        if (loopMode == 1) { // 单曲循环
            return if (currentMusic != null) currentMusic else musicList.firstOrNull()
        }
        if (musicList.isEmpty()) {
            return null
        }
        var size = musicList.size
        var position = currentMusic?.position ?: 0
        Logger.log("position: $position")
        return when (loopMode) {
            2 -> { // 随机
                // The draw may pick the current track again.
                musicList[Random.nextInt(0, size)]
            }

            else -> { // 列表循环
                // With size 5, position 2 gives 3 and position 4 wraps to 0. A stale position of 7
                // also wraps to 0.
                musicList[if (position < size - 1) position + 1 else 0]
            }
        }
    }

    fun getLoopModeLiveData(): MutableLiveData<Int> {
        return loopModeLiveData
    }

    fun getPlayingLiveData(): MutableLiveData<Boolean> {
        return playingLiveData
    }


    fun isPlaying(): Boolean {
        return isPlaying
    }

    fun isCurrentMusic(musicItem: MusicItem): Boolean {
        return if (currentMusic == null) {
            false
        } else {
            // False whenever playback has stopped, even for the item that was last played.
            isPlaying && musicItem == currentMusic
        }
    }

    /**
     * 查询本地音乐列表
     */
    fun queryLocalMusic(
        context: Context,
        filter: String? = null
    ): List<MusicItem> {
        val resolver: ContentResolver = context.contentResolver
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // Keeps music, ringtones or alarms larger than 10240 bytes and, on Q and later, longer
        // than 30000 ms.
        val builder = StringBuilder(64)
        builder.append("(")
        builder.append(MediaStore.Audio.Media.IS_MUSIC).append(" = 1")
        builder.append(" OR ")
        builder.append(MediaStore.Audio.Media.IS_RINGTONE).append(" = 1")
        builder.append(" OR ")
        builder.append(MediaStore.Audio.Media.IS_ALARM).append(" = 1")
        builder.append(")")
        builder.append(" AND ")
        builder.append(MediaStore.Audio.Media.SIZE).append(" > 10240") // 过滤小于10KB的音频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.append(" AND ")
            builder.append(MediaStore.Audio.Media.DURATION).append(" > 30000") // 过滤小于30秒的音频
        }
        var selectionArgs: Array<String>? = null
        if (!filter.isNullOrBlank()) {
            builder.append(" AND ")
            builder.append("(")
            builder.append(MediaStore.Audio.Media.DISPLAY_NAME).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.DATA).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.TITLE).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.TITLE_KEY).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.ARTIST).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.ARTIST_KEY).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.ALBUM).append(" LIKE ?")
            builder.append(" OR ")
            builder.append(MediaStore.Audio.Media.ALBUM_KEY).append(" LIKE ?")
            builder.append(")")
            // 每个 LIKE 条件使用同一个关键字参数
            val likeArg = "%$filter%"
            // The eight LIKE placeholders above each bind the same pattern, so a filter of "rain"
            // becomes "%rain%". This count must match the number of "?" placeholders.
            selectionArgs = Array(8) { likeArg }
        }
        val cursor: Cursor? = resolver.query(
            uri,
            projection,
            builder.toString(), selectionArgs, MediaStore.Audio.Media.TITLE_KEY
        )
        // A null cursor yields an empty list rather than an error.
        if (cursor == null) {
            return emptyList()
        }
        val list: MutableList<MusicItem> = ArrayList<MusicItem>(cursor.count)
        var i = 0
        // i moves in step with list.add, so each item's position equals its index in the returned
        // list.
        while (cursor.moveToNext()) {
            val musicItem = buildMusicItem(cursor, i)
            Logger.log(musicItem.toString())
            list.add(musicItem)
            i++
        }
        cursor.close()
        return list
    }

    /**
     * 加载本地音乐列表
     */
    fun loadLocalMusic(callback: MusicLoadCallback) {
        // The query runs on IO. The list swap and the callback run on Main, so musicList is only
        // changed there and the callback gets a copy. On any error the callback receives an empty
        // list and the old musicList stays as it was.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val musicList = queryLocalMusic(GlobalContext.getContext())
                GlobalScope.launch(Dispatchers.Main) {
                    LocalMusicManager.musicList.clear()
                    LocalMusicManager.musicList.addAll(musicList)
                    callback.onLoaded(musicList.toList())
                    Logger.log("musicList: " + musicList.size)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                GlobalScope.launch(Dispatchers.Main) {
                    callback.onLoaded(mutableListOf())
                }
            }
        }
    }

    /**
     * 停止当前音乐并播放列表中的第一首
     */
    fun playFirstMusic() {
        // Stops only when isPlaying is true. When the list is empty nothing new is started.
        if (isPlaying) {
            stopMusic()
        }
        val musicItem = musicList.firstOrNull()
        if (musicItem != null) {
            playMusic(musicItem)
        }
    }

    interface MusicLoadCallback {
        fun onLoaded(musicList: List<MusicItem>)
    }

    /**
     * 播放下一首音乐
     */
    fun playNextMusic() {
        // Playback is marked stopped before the paused check, so a paused manager still reports
        // not playing.
        setPlaying(false)
        if (paused) return
        Logger.log("playNextMusic")
        // A null next item, meaning an empty list outside single-track mode, makes playMusic
        // return false.
        playMusic(getNextMusicItem())
    }

    fun getRtcEngine(): RtcEngine? {
        return AgoraWorkerManager.getRtcEngine()
    }

    fun setLoopMode(mode: Int) {
        loopMode = mode
        loopModeLiveData.value = mode
    }

    fun setPlaying(playing: Boolean) {
        isPlaying = playing
        playingLiveData.value = playing
    }

    fun setPaused(b: Boolean) {
        this.paused = b
    }

    /**
     * currentMusic and paused change only when mixing actually started. A failure keeps the
     * previous currentMusic.
     */
    fun playMusic(musicItem: MusicItem?): Boolean {
        if (musicItem == null) return false
        val result = startMixing(musicItem.data)
        Logger.log("startAudioMixing: " + musicItem.title + " --> " + result)
        if (result) {
            paused = false
            currentMusic = musicItem
        }
        return result
    }

    /**
     * 播放音乐
     * @param filePath 文件路径
     * @param loopback 是否只有本地能听到
     * @param replace 是否替换麦克风采集的音频
     * @param cycle 循环次数，-1为无限循环
     */
    fun startMixing(filePath: String?, loopback: Boolean = false, replace: Boolean = true, cycle: Int = 1): Boolean {
        // Empty, null or missing paths return false without touching the engine.
        if (filePath == null || filePath.isEmpty()) {
            Logger.log("音乐路径：$filePath")
            return false
        }
        if (!File(filePath).exists()) {
            return false
        }
        // Single-track mode passes -1 in place of cycle, so the caller's cycle is ignored in that
        // mode.
        val result: Int? = when (loopMode) {
            1 -> {
                getRtcEngine()?.startAudioMixing(
                    filePath,
                    loopback,
                    replace,
                    -1
                )
            }

            else -> {
                getRtcEngine()?.startAudioMixing(
                    filePath,
                    loopback,
                    replace,
                    cycle
                )
            }
        }
        Logger.log("音乐操作结果：$result")
        if (result == 0) {
            setPlaying(true)
            // Its result is not checked, so a failed volume change still counts as a successful
            // start.
            adjustVolume(volume)
        }
        return result == 0
    }

    /**
     * 停止音乐
     */
    fun stopMusic(): Boolean {
        // currentMusic is kept, so isCurrentMusic turns false only because isPlaying is cleared.
        val result = getRtcEngine()?.stopAudioMixing()
        Logger.log("音乐操作结果：$result")
        if (result == 0) {
            setPlaying(false)
        }
        return result == 0
    }
}
