/*
 * Keeps one process-wide, ordered list of frame files. addFrame renders a view into a bitmap and
 * appends its PNG, lastFrame gives the newest file for previews, and reset or release delete every
 * file and empty the list.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/**
 * The recording of one play of the chat game: the frames GameChatPlayRecordView captures of
 * itself, written in order as PNG files into the cache. reset drops them for a new attempt,
 * release when the play screen closes.
 */
object GameChatMediaManager {

    private val frames = mutableListOf<File>()

    val lastFrame: File?
        get() = frames.lastOrNull()

    /**
     * A view not laid out yet has nothing to draw, so no frame is taken.
     */
    fun addFrame(view: View) {
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File(view.context.cacheDir, "game_chat_record").apply { mkdirs() }
        // Names follow the list size, so files are frame_0, frame_1 and so on, and numbering
        // restarts at frame_0 after reset.
        val file = File(dir, "frame_${frames.size}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        frames.add(file)
    }

    fun reset() {
        frames.forEach { it.delete() }
        frames.clear()
    }

    fun release() = reset()
}
