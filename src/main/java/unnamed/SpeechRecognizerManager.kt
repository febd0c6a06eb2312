/*
 * Wraps one recognizer with a fixed map of default parameters and offers start, stop and cancel,
 * with listeners attached to a shared chain. Each start first runs an AutoCheck on the merged
 * parameters, and its report comes back through a Handler that holds the manager weakly. The
 * companion builds the eager INSTANCE and works out the audio directory and default output file
 * from the app's cache directory. Call init before start or getTmpDir, because init creates the
 * audio directory.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Message
import com.baidu.aip.asrwakeup3.core.mini.AutoCheck
import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer
import com.baidu.aip.asrwakeup3.core.recog.listener.ChainRecogListener
import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener
import com.cyvaza.aichat.App
import com.cyvaza.common.GlobalContext
import com.wetoo.aichat.R
import java.io.File
import java.lang.ref.WeakReference

/**
 * All recognizer callbacks go through one ChainRecogListener, so several listeners can be attached
 * with addListener.
 */
class SpeechRecognizerManager {

    /**
     * The recognizer receives this chain once, in init; addListener and removeListener change its
     * contents.
     */
    private var listenerChain: ChainRecogListener = ChainRecogListener()
    private lateinit var mCheckHandler: CheckHandler
    private lateinit var mMyRecognizer: MyRecognizer

    /**
     * Stored by init and passed to each AutoCheck.
     */
    private var checkOnly: Boolean = false

    init {
        mCheckHandler = CheckHandler(this)
        mMyRecognizer = MyRecognizer(GlobalContext.getContext(), listenerChain)
    }

    companion object {
        /**
         * INSTANCE is built before cacheDir is set; the constructor reads none of the companion's
         * paths.
         */
        val INSTANCE: SpeechRecognizerManager = SpeechRecognizerManager()

        @Suppress("JoinDeclarationAndAssignment", "UnnecessaryVariable")
        private val cacheDir: File

        init {
            // The external cache directory is preferred, with the internal one as fallback; with
            // neither, an IllegalStateException is thrown.
            cacheDir = GlobalContext.getContext().getExternalCacheDir() ?: GlobalContext.getContext().cacheDir ?: error("没有缓存目录")
        }

        private val audioPathDir: File = File(cacheDir, "audios")
        private val outputPcmFile: File = File(audioPathDir, "bd_audio_out_file.pcm")
        /**
         * Defaults that start merges first, so the caller's keys override them; outfile holds the
         * default file's absolute path.
         */
        private val recogParams = mapOf(
            //设置识别的百度语音参数
            "pid" to 15373,
            "accept-audio-data" to true,
            //录音文件保存
            "outfile" to getOutputFile().absolutePath,
            "asr.audio" to true,
            //设置识别参数的本地音效
            "sound_start" to R.raw.bdspeech_recognition_start,
            "sound_end" to R.raw.bdspeech_speech_end,
            "sound_success" to R.raw.bdspeech_recognition_success,
            "sound_error" to R.raw.bdspeech_recognition_error,
            "sound_cancel" to R.raw.bdspeech_recognition_cancel,
            //长对话相关参数，点击说话识别参数
            "vad" to "touch",
            "enable.long.speech" to true, // 长时间录音的开关
            //音频音量数据开启
            "accept-audio-volume" to true,
            "accept-audio-data" to true,//音频数据回调
        )

        fun getOutputFile() = outputPcmFile
        fun getAudioDir() = audioPathDir
        //语音文件存储的临时目录(获取前先登录)
        fun getTmpDir(): File {
            // An id of 0 throws; mkdir needs the audios directory to exist already, and the File
            // is returned even if mkdir fails.
            val uId = SessionManager.getUserId()
            if (uId == 0L) {
                error("用户未登录")
            }

            return File(getAudioDir(), uId.toString()).also { it.mkdir() }
        }

        fun resetTmpFile() {
            // Only logs a description of the default output file; the file itself is not changed
            // here.
            getOutputFile().apply {
                Logger.log("resetTmpFile: ${BitmapSaver.describe(absolutePath)}")
            }
        }
    }

    fun addListener(win: Int, listener: IRecogListener) {
        listenerChain.addListener(win, listener)
    }

    fun removeListener(listener: IRecogListener) {
        listenerChain.removeListener(listener)
    }

    /**
     * The no-argument Handler constructor uses the Looper of the thread that creates the manager;
     * the weak reference keeps the handler from holding the manager alive.
     */
    class CheckHandler(manager: SpeechRecognizerManager) : Handler() {
        val managerRef = WeakReference(manager)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages with this what value are handled, and their obj is cast to AutoCheck,
            // so any other type would throw.
            if (msg.what == 100) {
                val o = msg.obj
                val autoCheck = o as AutoCheck

                val errorMessage = autoCheck.obtainErrorMessage()
                managerRef.get()?.onCheckError(autoCheck, errorMessage);
                Logger.log("百度语音自动检测：\n" + " debugMessage=" + autoCheck.obtainDebugMessage() + " 。 \n" + " errorMessage=" + errorMessage)
            }
        }
    }

    /**
     * Creates cacheDir/audios, including missing parents, and returns this for chaining.
     */
    fun init(context: Context, checkOnly: Boolean = false): SpeechRecognizerManager {
        audioPathDir.mkdirs()
        this.checkOnly = checkOnly
        return this
    }

    fun start(audioName: String? = null, params: Map<String, Any>? = null) {
        val recogParams = HashMap<String, Any>(((params?.size ?: 0 + Companion.recogParams.size) * 1.4).toInt() + 1).also {
            // Defaults go in first; for example, params of "vad" to "dnn" replaces "touch".
            it.putAll(Companion.recogParams)
            if (!params.isNullOrEmpty()) {
                it.putAll(params)
            }
        }

        // A name such as "a.pcm" becomes cacheDir/audios/a.pcm and overrides both the default and
        // any outfile in params.
        if (!audioName.isNullOrBlank()) {
            recogParams["outfile"] = File(audioPathDir, audioName).absolutePath
        }

        // The recognizer is started straight after the check, without waiting for the check's
        // report through mCheckHandler.
        runAutoCheck(recogParams)
        mMyRecognizer.start(recogParams)
    }

    private fun runAutoCheck(recogParams: Map<String, Any>) {
        AutoCheck(App.context, mCheckHandler, checkOnly).checkAsr(recogParams)
    }

    fun onCheckError(autoCheck: AutoCheck, errorMessage: String) {
    }

    fun cancel() = mMyRecognizer.cancel()
    fun stop() = mMyRecognizer.stop()

}
