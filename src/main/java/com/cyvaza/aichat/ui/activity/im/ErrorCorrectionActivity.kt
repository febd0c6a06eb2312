/*
 * Shows an error-correction panel for one IM message and submits the user's answer to the server.
 * initData reads an ErrorCorrectionBo and an IMMessageDataBo from the intent. It builds the panel
 * subclass that fits the bo's dataType and inputType, then wires up the titles, the close action
 * and the answer callback. When the panel reports an answer, doAnswer sends it through
 * ImRepository, choosing the call by questionType. On success it returns the message and the
 * server reply to the caller. onActivityResult passes text from a request-code-1 child screen into
 * the panel when it is an OptionErrorCorrectionLayout.
 */
package com.cyvaza.aichat.ui.activity.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.im.ErrorCorrectAnswerBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.cyvaza.aichat.data.bo.im.IMMessageDataBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_error_correction_layout.*
import unnamed.BaseErrorCorrectionLayout
import unnamed.ChoiceErrorCorrectionLayout
import unnamed.DefaultErrorCorrectionLayout
import unnamed.IErrorCorrectionView
import unnamed.ImRepository
import unnamed.LogUtil
import unnamed.OptionErrorCorrectionLayout
import unnamed.PickerErrorCorrectionLayout
import unnamed.TagErrorCorrectionLayout
import unnamed.requestWithOwner as requestNet
import unnamed.toast

class ErrorCorrectionActivity : BaseVMActivity<IErrorCorrectionView, ErrorCorrectionViewModel>(), IErrorCorrectionView {

    /**
     * Gives doAnswer the dialog key, message id key and message attribute, and is sent back as
     * "imdata" on success.
     */
    private lateinit var messageDataBo: IMMessageDataBo

    /**
     * questionType selects both the panel titles and the endpoint used by doAnswer.
     */
    private lateinit var errorCorrectionBo: ErrorCorrectionBo

    /**
     * The panel created by createErrorCorrectionView and added to container_layout;
     * onActivityResult checks its concrete type.
     */
    private lateinit var errorCorrectionFrameLayout: BaseErrorCorrectionLayout

    companion object {
        fun start(activity: Activity, errorCorrectionBo: ErrorCorrectionBo, messageDataBo: IMMessageDataBo, requestCode: Int) {
            val intent = Intent(activity, ErrorCorrectionActivity::class.java)
            intent.putExtra("error_correction", errorCorrectionBo)
            intent.putExtra("msg_data_bo", messageDataBo)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_error_correction_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getViewModelClass(): Class<ErrorCorrectionViewModel> {
        return ErrorCorrectionViewModel::class.java
    }

    /**
     * Reads errorCorrectionBo, so it may run only after initData has assigned it. Examples:
     * dataType 1 with inputType 1 and no add-option gives DefaultErrorCorrectionLayout, and with
     * add-option gives OptionErrorCorrectionLayout. dataType 2 with inputType 2 gives
     * OptionErrorCorrectionLayout. Any dataType outside 1–7, such as 0, falls back to
     * DefaultErrorCorrectionLayout.
     */
    fun createErrorCorrectionView(): BaseErrorCorrectionLayout {

        LogUtil.log("dataType: ${errorCorrectionBo.dataType} ---- ${errorCorrectionBo.inputType}")

        // Pick the layout by data type and input type
        when (errorCorrectionBo.dataType) {

            1, 2 -> {
                if (errorCorrectionBo.inputType == 1) {
                    if (errorCorrectionBo.isAddOption()) {
                        return OptionErrorCorrectionLayout(this)
                    } else {
                        return DefaultErrorCorrectionLayout(this)
                    }
                } else {
                    return OptionErrorCorrectionLayout(this)
                }
            }
            3 -> {
                return ChoiceErrorCorrectionLayout(this)
            }
            4 -> {
                return OptionErrorCorrectionLayout(this)
            }
            5 -> {
                return PickerErrorCorrectionLayout(this)
            }
            6 -> {
                return TagErrorCorrectionLayout(this)
            }
            7 -> {
                return ChoiceErrorCorrectionLayout(this)
            }
            else -> {
                return DefaultErrorCorrectionLayout(this)
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        // Both extras are required; each !! throws if start was bypassed and an extra is missing.
        errorCorrectionBo = intent.getParcelableExtra("error_correction")!!
        messageDataBo = intent.getParcelableExtra("msg_data_bo")!!
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Must come after the bo is assigned above, because the choice of layout reads it.
        errorCorrectionFrameLayout = createErrorCorrectionView()
        errorCorrectionFrameLayout.setErrorCorrectionActivity(this)
        container_layout.addView(errorCorrectionFrameLayout, lp)

        // questionType 1 means correcting a reply; any other value is treated as a question to
        // answer, with different panel titles.
        if (errorCorrectionBo.questionType == 1) {
            errorCorrectionFrameLayout.setTitle1("对方意图")
            errorCorrectionFrameLayout.setTitle2("纠正回答")
        } else {
            errorCorrectionFrameLayout.setTitle1("恩恩问题")
            errorCorrectionFrameLayout.setTitle2("选择答案")
        }


        errorCorrectionFrameLayout.setClickClose(View.OnClickListener {
            onBackPressed()
        })
        errorCorrectionFrameLayout.setAnswerCallback(object : BaseErrorCorrectionLayout.AnswerCallback {
            override fun onAnswer(contentList: MutableList<MutableList<String>>) {
                doAnswer(contentList)
            }
        })

        // The bo is handed to the panel last, once the activity reference, titles and both
        // callbacks are in place.
        errorCorrectionFrameLayout.setErrorCorrectionBo(errorCorrectionBo)
    }

    override fun initView() {

    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    private fun doAnswer(contentList: MutableList<MutableList<String>>) {
        requestNet<HttpResult<ErrorCorrectAnswerBo>>({
            api {
                val dialogKey = messageDataBo.dialogKey
                val msgIdKey = messageDataBo.msgIdKey
                val msgAttr = messageDataBo.msgAttr
                // The same questionType split as the titles: 1 posts a corrected reply, and
                // anything else posts an answer to a question.
                if (errorCorrectionBo.questionType == 1) {
                    ImRepository.correctReply(dialogKey, msgIdKey, msgAttr, contentList)
                } else {
                    ImRepository.answerQuestion(dialogKey, msgIdKey, msgAttr, contentList)
                }
            }

            onSuccess {
                LogUtil.log("回答成功")
                // A missing data object or a zero reward both give the plain success toast; a
                // positive value is shown in the message, for example 3 gives "*3".
                val ecgNumGet: Int = it.data?.ecgNumGet ?: 0
                if (ecgNumGet > 0) {
                    toast("提交成功，获得智能值 *${ecgNumGet}")
                } else {
                    toast("提交成功")
                }


                // The caller receives the original message as "imdata" and the server's
                // ErrorCorrectAnswerBo as "data".
                val intent = Intent()
                intent.putExtra("imdata", messageDataBo)
                intent.putExtra("data", it.data)
                setResult(RESULT_OK, intent)
                finish()
            }

            // On failure the screen stays open so the user can retry; a toast appears only when
            // the server sent a message.
            onFail { code, msg ->
                LogUtil.log("answer $code $msg")
                if (null != msg) {
                    toast(msg)
                }
            }
        }, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the child screen for adding an option, whose result text arrives as
        // the "data" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            var text: String? = null
            if (null != data) {
                text = data.getStringExtra("data")
            }

            // isEmpty is true for null, so text!! below cannot throw. Panels other than
            // OptionErrorCorrectionLayout ignore the text.
            if (!TextUtils.isEmpty(text)) {
                if (errorCorrectionFrameLayout is OptionErrorCorrectionLayout) {
                    (errorCorrectionFrameLayout as OptionErrorCorrectionLayout).addOption(text!!)
                }
            }
        }
    }
}
