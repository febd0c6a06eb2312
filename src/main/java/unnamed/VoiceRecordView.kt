/*
 * Shows a hold-to-talk voice recording overlay and drives a shared speech recognizer through one
 * session at a time. startRecording resets the UI and recognizer, then a Handler ticks every 500
 * ms to refresh the tip and arms a 60-second cutoff. onTouchMove switches recordState between
 * normal, to-text and cancel as the finger crosses two target views, and stopRecording chooses
 * cancel or stop on the recorder. The recognizer listener, registered only while attached, feeds
 * back partial text, volume and the final file, and onFileResult decides from recordState whether
 * to call onSendVoiceCallback.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.manager.listener.BaseBdRecogListener
import com.cyvaza.aichat.widget.RecordSoundVolumeView
import com.wetoo.aichat.R
import java.text.DecimalFormat
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class VoiceRecordView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isVoiceInputing = false
    /**
     * Set by each stopRecording; startRecording ignores calls that come within 500 ms of it.
     */
    private var lastStopTime: Long = 0
    private var recordStartTime: Long = 0
    private var stopTime: Long = 0
    /**
     * Press length in milliseconds, measured in stopRecording; under 500 a forced stop cancels
     * instead of stopping.
     */
    private var recordDuration: Long = 0

    /**
     * Latest move seen while recording; the 60-second cutoff passes it on and does nothing while
     * it is null.
     */
    private var lastMotionEvent : MotionEvent ? = null

    /** 1.正常  2. 转文字  3.取消发送*/
    private var recordState = 1
    private val timeFormat = DecimalFormat("00")

    // 识别文本
    private var recognizedText = ""

    interface VoiceSendCallback{
        fun onSendVoice(
            voicePath : String,
            duration : Long,
            text : String,
            isAccept : Boolean
        )
    }

    /**
     * Message 1 is the 500 ms tick, which re-arms itself only while recording, so the loop ends
     * once stopRecording clears isVoiceInputing. Message 2 is the cutoff posted by startRecording.
     */
    private val handler = Handler{
        var result = true
        when(it.what){
            1->{
                if(isVoiceInputing){
                    updateTipText(System.currentTimeMillis() - recordStartTime)
                    scheduleTick()
                }
            }
            2->{
                lastMotionEvent?.let { cancelRecording(it) }
                Unit
            }
        }

        return@Handler result
    }

    var onSendVoiceCallback : VoiceSendCallback? = null

    init {
        inflate(context,R.layout.voice_touch_record_layout_v2,this)
        findViewById<RecordSoundVolumeView>(R.id.recordVolumeLeft).fromLeft = false
        // Returning true marks every touch on this view as handled.
        setOnTouchListener { _, _ ->
           true
        }
    }

    private val recogListener = object : BaseBdRecogListener(context){
        override fun onRecognizeError() {
            stopRecording(null, false)
        }
        override fun onPartialResult(result: String) {
            Logger.log("onRecordingText: $result")

            // Kept for the next tick, where updateTipText copies it into tvRecordText.
            recognizedText = result
        }

        override fun onFileResult(
            voicePath: String,
            duration: Long,
            text: String
        ) {
            // A release in cancel state drops the file. In to-text state an empty transcript shows
            // a toast and drops it too; otherwise the callback gets isAccept true only for
            // to-text.
            if (recordState == 3) {
                return
            }

            if(recordState == 2 && TextUtils.isEmpty(text)){
                context.toast("未识别到文字")
                return
            }
            // 发送语音
            onSendVoiceCallback?.onSendVoice(
                voicePath,
                duration,
                text,
                recordState == 2
            )

        }

        override fun onAsrVolume(currentVolume: Int, dataLength: Int) {
            Logger.log("onAsrVolume: $currentVolume ---- $dataLength")

            // Maps volume to a level from 0 to 9 with rounding: 40 gives 43/6 = 7, while 60 gives
            // 63/6 = 10, capped to 9.
            val vol = (currentVolume + 3) / 6
            val volumeLevel = min(vol,9)

            findViewById<RecordSoundVolumeView>(R.id.recordVolumeLeft)
                .animateToVolume(volumeLevel)
            findViewById<RecordSoundVolumeView>(R.id.recordVolumeRight)
                .animateToVolume(volumeLevel)

        }
    }

    private val recorder : SpeechRecognizerManager = SpeechRecognizerManager.INSTANCE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added here and removed in onDetachedFromWindow, so the two calls stay
        // paired.
        recorder.addListener(0, recogListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recorder.removeListener(recogListener)
    }

    fun isInCancelArea(event : MotionEvent):Boolean{
        val layout = findViewById<FrameLayout>(R.id.ivCancelRecord)
        return layout.isTouchInside(event)
    }

    fun isInToTextArea(event : MotionEvent):Boolean{
        val layout = findViewById<FrameLayout>(R.id.ivToText)
        return layout.isTouchInside(event)
    }

    fun onTouchMove(ev : MotionEvent){
        // 没有在页面输入的，不处理滑动
        if(!isVoiceInputing)return
        lastMotionEvent = ev
        // Moves in the first 100 ms are remembered but do not change state.
        if (System.currentTimeMillis() - recordStartTime < 100) {
            return
        }

        when{
            // Cancel is tested first, so where the two areas overlap the cancel state wins. Each
            // branch restyles only on a real change of state.
            isInCancelArea(ev) ->{
                if (recordState != 3) {
                    recordState = 3
                    showCancelState()
                }
            }
            isInToTextArea(ev)->{
                if (recordState != 2) {
                    recordState = 2
                    showToTextState()
                }
            }
            else->{
                if (recordState != 1) {
                    recordState = 1
                    showNormalState()
                }
            }
        }
    }
    fun cancelRecording(ev: MotionEvent) {
        // This goes through the forced stop, so in normal or to-text state it stops the recorder
        // rather than cancelling it.
        stopRecording(ev)
    }

    // 开始输入语音
    fun startRecording(ev: MotionEvent) {

        // Two guards: at least 500 ms since the last stop, and an idle recognizer listener. If
        // either fails, nothing is changed.
        if (System.currentTimeMillis() - lastStopTime < 500) return

        if (!recogListener.isIdle()) {
            return
        }

        isVoiceInputing = true
        recordState = 1
        recognizedText = ""
        findViewById<TextView>(R.id.tvRecordingTip).text = "00:00"
        findViewById<RecordSoundVolumeView>(R.id.recordVolumeLeft).currentVolume = 0
        findViewById<RecordSoundVolumeView>(R.id.recordVolumeRight).currentVolume = 0

        findViewById<TextView>(R.id.tvRecordText).text = ""

        showNormalState()

        Logger.log("输入中...")

        setVisible()

        SpeechRecognizerManager.resetTmpFile()
        VoiceTempFileManager.clearTempFile()

        recorder.stop()
        recorder.start()

        recordStartTime = System.currentTimeMillis()
        // Removing before posting keeps a single pending cutoff; 1000*60 = 60000 ms matches the 60
        // in the countdown text.
        handler.removeMessages(2)
        handler.sendEmptyMessageDelayed(2,1000*60)
        updateTipText(0)
        scheduleTick()
    }

    fun setCancelLayoutNormal(){
        findViewById<FrameLayout>(R.id.ivCancelRecord).isSelected = false
        // Normal size is 64dp with a 32dp right margin and selected is 80dp with 24dp, so the
        // target grows 16dp while its margin shrinks 8dp.
        findViewById<FrameLayout>(R.id.ivCancelRecord).layoutParams = (findViewById<FrameLayout>(R.id.ivCancelRecord).layoutParams as LayoutParams).apply {
            width = 64.dp
            height = 64.dp
            rightMargin = 32.dp
        }
    }
    fun setCancelLayoutSelected(){
        findViewById<FrameLayout>(R.id.ivCancelRecord).isSelected = true
        findViewById<FrameLayout>(R.id.ivCancelRecord).layoutParams = (findViewById<FrameLayout>(R.id.ivCancelRecord).layoutParams as LayoutParams).apply {
            width = 80.dp
            height = 80.dp
            rightMargin = 24.dp
        }
    }
    fun setToTextLayoutNormal(){
        findViewById<FrameLayout>(R.id.ivToText).isSelected = false
        findViewById<FrameLayout>(R.id.ivToText).layoutParams = (findViewById<FrameLayout>(R.id.ivToText).layoutParams as LayoutParams).apply {
            width = 64.dp
            height = 64.dp
            rightMargin = 32.dp
        }
    }
    fun setToTextLayoutSelected(){
        findViewById<FrameLayout>(R.id.ivToText).isSelected = true
        findViewById<FrameLayout>(R.id.ivToText).layoutParams = (findViewById<FrameLayout>(R.id.ivToText).layoutParams as LayoutParams).apply {
            width = 80.dp
            height = 80.dp
            rightMargin = 24.dp
        }
    }

    fun showCancelState(){
        // 滑动取消状态
        setCancelLayoutSelected()
        setToTextLayoutNormal()
    }

    fun showToTextState(){
        // 转文字状态
        setCancelLayoutNormal()
        setToTextLayoutSelected()
    }

    fun showNormalState(){
        // 正常状态
        setCancelLayoutNormal()
        setToTextLayoutNormal()
    }

    /**
     * With force=false, as from a recognition error, it always cancels. A forced stop cancels when
     * shorter than 500 ms or in cancel state, and otherwise stops the recorder.
     */
    fun stopRecording(ev: MotionEvent? = null, force: Boolean = true) {
        if (!isVoiceInputing) return

        handler.removeMessages(2)
        lastStopTime = System.currentTimeMillis()
        stopTime = System.currentTimeMillis()

        recordDuration = stopTime - recordStartTime

        Logger.log("mRecordDuration: $recordDuration")
        if (force && recordDuration < 500) {
            context.toast("说话时间太短")
            recorder.cancel()
        } else if (!force || recordState == 3) {
            Logger.log("取消发送")
            recorder.cancel()
        } else {
            Logger.log("获取音频")
            recorder.stop()
        }

        // The tip is refreshed with the final duration before the view is hidden.
        updateTipText(recordDuration)
        isVoiceInputing = false
        setGone()
    }

    fun  setInfoLayoutHeight(height : Int){
        // Assigning layoutParams back is what requests a relayout with the new height.
        findViewById<FrameLayout>(R.id.voiceRecordInfoLayout).layoutParams = (findViewById<FrameLayout>(R.id.voiceRecordInfoLayout).layoutParams as LayoutParams).also {
            it.height = height
        }
    }

    fun updateTipText(durationMillis: Long){
        when(recordState){
            1->{
                // 语音输入中
                val roundedDuration = (durationMillis + 500) / 1000
                if(roundedDuration > 50){
                    findViewById<TextView>(R.id.tvRecordingTip).text = "${60-roundedDuration} 秒后将停止录音"
                }else{
                    findViewById<TextView>(R.id.tvRecordingTip).text = "松开发送语音"
                }
                findViewById<TextView>(R.id.tvRecordText).text = recognizedText

            }
            2->{
                findViewById<TextView>(R.id.tvRecordingTip).text = "松手转文字"
                findViewById<TextView>(R.id.tvRecordText).text = recognizedText
            }
            else->{
                findViewById<TextView>(R.id.tvRecordingTip).text = "松手取消发送"
                findViewById<TextView>(R.id.tvRecordText).text = recognizedText
            }
        }
    }

    fun scheduleTick(){
        handler.sendEmptyMessageDelayed(1,500)
    }

    companion object

}
