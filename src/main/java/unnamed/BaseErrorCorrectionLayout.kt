/*
 * The host sets the activity, titles, close listener and answer callback, then calls
 * setErrorCorrectionBo, which shows the question and asks the subclass for a new input view.
 * Submit asks the subclass for its answer and passes it on only when the answer is non-null and a
 * callback is set.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.wetoo.aichat.R

/**
 * The sheet of ErrorCorrectionActivity: two titles, the question text, an input area that each
 * subclass fills, and a submit button that hands the subclass's answer to the AnswerCallback.
 */
abstract class BaseErrorCorrectionLayout(context: Context) : FrameLayout(context) {

    interface AnswerCallback {
        fun onAnswer(contentList: MutableList<MutableList<String>>)
    }

    protected var activity: Activity? = null
    /**
     * The rename keeps the property's generated setter from clashing on the JVM with
     * setErrorCorrectionBo(bo), which has the same signature.
     */
    @set:JvmName("setErrorCorrectionBoValue")
    protected lateinit var errorCorrectionBo: ErrorCorrectionBo
    private var answerCallback: AnswerCallback? = null

    init {
        // Inflating into this during init makes the base views exist before any setter or click
        // runs.
        inflate(context, R.layout.error_correction_base_layout, this)
        findViewById<View>(R.id.tvErrorCorrectionSubmit).setOnClickListener {
            val answer = getAnswer()
            if (answer != null) {
                answerCallback?.onAnswer(answer)
            }
        }
    }

    fun setErrorCorrectionActivity(activity: Activity) {
        this.activity = activity
    }

    fun setTitle1(title: String) {
        findViewById<TextView>(R.id.tvErrorCorrectionTitle1).text = title
    }

    fun setTitle2(title: String) {
        findViewById<TextView>(R.id.tvErrorCorrectionTitle2).text = title
    }

    fun setClickClose(listener: View.OnClickListener) {
        findViewById<View>(R.id.ivErrorCorrectionClose).setOnClickListener(listener)
    }

    fun setAnswerCallback(callback: AnswerCallback) {
        answerCallback = callback
    }

    fun setErrorCorrectionBo(bo: ErrorCorrectionBo) {
        // Assigned before createContentView, so subclasses may read errorCorrectionBo there.
        // Reading it before the first call throws UninitializedPropertyAccessException.
        errorCorrectionBo = bo
        findViewById<TextView>(R.id.tvErrorCorrectionQuestion).text = bo.text
        val content = findViewById<FrameLayout>(R.id.flErrorCorrectionContent)
        // Clearing first means a second question replaces the old input area instead of stacking
        // under it.
        content.removeAllViews()
        content.addView(createContentView(bo))
    }

    /**
     * The input area for this question.
     */
    protected abstract fun createContentView(bo: ErrorCorrectionBo): View

    /**
     * The answer entries, or null when the input is not ready (the subclass tells the user why).
     */
    protected abstract fun getAnswer(): MutableList<MutableList<String>>?
}
