/*
 * Shows MiniGameRoleDialog for a GameBo after making sure its rule background image is on disk.
 * resolveGameBo chooses where the GameBo comes from: the caller, the in-memory map, or a network
 * fetch through loadData. Each path ends in applyRuleBackground, which then opens the dialog
 * through showRoleDialog. The two caches are plain HashMaps with no locking. The bitmap cache
 * holds only weak references, so a lookup can come back empty after garbage collection.
 */
package unnamed

import android.graphics.Bitmap
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

object GameRoleHelper {

    /**
     * When the image is not cached and the download fails validation, ruleBgImagePath keeps its
     * old value and the dialog still opens.
     */
    fun applyRuleBackground(gameBo: GameBo, ruleBgImage: String) {
        if (ImageSaveHelper.isImageCached(ruleBgImage)) {
            gameBo.ruleBgImagePath = ImageSaveHelper.getDownloadPath(ruleBgImage)
            showRoleDialog(gameBo)
        } else {
            // The coroutine runs on Dispatchers.Main, so showRoleDialog is called on the main
            // thread in both branches.
            GlobalScope.launch(Dispatchers.Main) {
                val imagePath = ImageSaveHelper.downloadImage(ruleBgImage)
                if (BitmapSaver.isValidFile(imagePath)) {
                    gameBo.ruleBgImagePath = imagePath
                }
                showRoleDialog(gameBo)
            }
        }
    }

    private fun showRoleDialog(gameBo: GameBo) {
        // Nothing is shown when no top activity is tracked or when it is finishing or destroyed.
        ActivityTracker.topActivityRef?.let { theTopActivityRef ->
            if (!theTopActivityRef.isFinishing && !theTopActivityRef.isDestroyed) {
                MiniGameRoleDialog(theTopActivityRef, gameBo).show()
            }
        }
    }

    private val gameBoCache = HashMap<String, GameBo>()

    fun cacheGameBos(gameBos: List<GameBo>?) {
        gameBos?.forEach { gameBo ->
            cacheGameBo(gameBo)
        }
    }

    fun cacheGameBo(gameBo: GameBo) {
        gameBoCache[gameBo.key] = gameBo
    }

    private val bitmapCache = HashMap<String, WeakReference<Bitmap>>()

    fun cacheBitmap(ruleBgImage: String, bitmap: Bitmap) {
        bitmapCache[ruleBgImage] = WeakReference<Bitmap>(bitmap)
    }

    fun getBitmap(ruleBgImage: String): Bitmap? {
        // Returns null both for a key that was never cached and for a bitmap that has been
        // collected.
        return bitmapCache[ruleBgImage]?.get()
    }

    fun getGameBo(key: String?): GameBo? {
        // A null or empty key returns null without reading the map.
        if (TextUtils.isEmpty(key)) {
            return null
        }

        return gameBoCache[key]
    }

    fun resolveGameBo(key: String?, gameBo: GameBo? = null) {
        if (TextUtils.isEmpty(key) && gameBo == null) {
            return
        }
        // The given GameBo is stored under the key when there is one, and is the one used.
        if (gameBo != null) {
            key?.let { gameBoCache[it] = gameBo }
            applyRuleBackground(gameBo, gameBo.ruleBgImage.toFullImageUrl())
            return
        }
        // Reaching this line means gameBo is null, so the early return guarantees key is
        // non-empty. A cache miss falls through to a network load.
        gameBoCache[key]?.let { imgGameBo ->
            applyRuleBackground(imgGameBo, imgGameBo.ruleBgImage.toFullImageUrl())
        } ?: loadData(key)
    }

    private fun loadData(key: String?) {
        // The loading dialog is closed in onFinish.
        LoadingDialog.show("")
        httpRequest<HttpResult<GameBo>> {
            loader = {
                GameRoomRepository.getGameByKey(key)
            }
            onFinish = {
                LoadingDialog.dismiss()
            }
            // The non-null assertion on key holds because loadData is only called from
            // resolveGameBo after the empty-key check.
            onSuccess = {
                gameBoCache[key!!] = it.data
                applyRuleBackground(it.data, it.data.ruleBgImage.toFullImageUrl())
            }
            // errorCode is ignored, and the message appears only if a top activity is tracked.
            onError = { errorCode, message ->
                ActivityTracker.topActivityRef?.let {
                    ToastUtils.show(it, message.toString())
                }
            }
        }
    }
}
