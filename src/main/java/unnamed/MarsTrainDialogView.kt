/*
 * The base of the answerable question cards, built on the shared card layout. setData stores the
 * question, writes its text and puts in the input view that the subclass builds. When submit is
 * tapped, the card asks the subclass for getContent. Only when that is non-null does it call the
 * Callback with the question's bizKey, its dataType and the content. setData must run before
 * submit can be tapped, because errorCorrectionBo is lateinit.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.wetoo.aichat.R

/**
 * A question card of the question-box screen: the question text, an input area made by the
 * subclass and a submit button. Submit hands (question key, question data type, the input as text)
 * to the Callback; a subclass returning null content keeps the card open.
 */
abstract class MarsTrainDialogView(context: Context) : FrameLayout(context) {

    interface Callback {
        fun onSubmit(bizKey: String, type: Int, content: String)
        fun onClose() {}
    }

    /**
     * The JvmName keeps the generated property setter from clashing on the JVM with the public
     * setCallback method.
     */
    @set:JvmName("setCallbackValue")
    protected var callback: Callback? = null
    protected lateinit var errorCorrectionBo: ErrorCorrectionBo

    init {
        inflate(context, R.layout.mars_train_card_layout, this)
        findViewById<View>(R.id.btnSubmit).setOnClickListener {
            val content = getContent()
            if (content != null) {
                callback?.onSubmit(errorCorrectionBo.bizKey, errorCorrectionBo.dataType, content)
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    open fun setData(bo: ErrorCorrectionBo) {
        setData(bo, bo.text)
    }

    /**
     * Each call replaces the previous input view, so one card can be reused for a new question.
     */
    protected fun setData(bo: ErrorCorrectionBo, text: String?) {
        errorCorrectionBo = bo
        findViewById<TextView>(R.id.tvMarsTrainCardText).text = text
        val content = findViewById<FrameLayout>(R.id.flMarsTrainCardContent)
        content.removeAllViews()
        content.addView(createContentView(bo))
    }

    /**
     * Called on every setData. A subclass keeps the views it creates here so that getContent can
     * read them later.
     */
    protected abstract fun createContentView(bo: ErrorCorrectionBo): View

    /**
     * Returning null blocks the submission; subclasses usually show a toast first.
     */
    protected abstract fun getContent(): String?

    protected fun toastTip(msg: String?) {
        ToastUtils.showToast(context, msg)
    }
}
