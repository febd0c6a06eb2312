/*
 * Collects the two texts of a custom turtle-soup game, the content and the result, and submits
 * them as a new game. initView loads the start extras and wires watchers that keep the submit
 * button and both character counters current. submit checks that both fields have text, runs a
 * sensitive-word check, then calls CreateTurtleGameContentViewModel, which reads the texts and id
 * back through the TurtleGameView getters. On success the created game is posted on the event bus
 * with the group id, and the screen closes.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.GroupGameRoleHelper
import unnamed.SensitiveWordHelper
import unnamed.TurtleGameEvent
import unnamed.TurtleGameView
import unnamed.ViewIds
import unnamed.clickWithTrigger

class CreateTurtleGameContentActivity : BaseVMActivity<TurtleGameView, CreateTurtleGameContentViewModel>(), TurtleGameView {
    companion object {
        const val gidKey = "param_gid"
        const val gmgrIdKey = "param_gmgrid"
        const val gmgSkeyKey = "param_gmgskey"
        /**
         * A null gid or gmgrId is stored as a null extra, which getLongExtra in initView reads
         * back as 0.
         */
        fun start(context: Context, gid: Long?, gmgrId: Long?, gmgSkey: String?){
            context.startActivity(Intent(context, CreateTurtleGameContentActivity::class.java).apply {
                putExtra(gidKey, gid)
                putExtra(gmgrIdKey, gmgrId)
                putExtra(gmgSkeyKey, gmgSkey)
            })
        }
    }

    /**
     * Group id from the intent, used only to tag the event posted in onTurtleGameCreated.
     */
    private var gid = 0L

    /**
     * Returned by getGameId as the id the view model sends with the question; it is 0 if the extra
     * was absent.
     */
    private var gmgrId = 0L

    private var gmgSkey: String? = null

    override fun getContentLayoutId() = R.layout.activity_create_turtle_game_content_layout

    override fun isSwipeBackEnabled() = false

    override fun getViewModelClass(): Class<CreateTurtleGameContentViewModel> =
        CreateTurtleGameContentViewModel::class.java

    /**
     * Never returns null even though the type allows it, because gmgrId is a non-null field.
     */
    override fun getGameId(): Long? {
        return gmgrId
    }

    /**
     * The view model reads this while the request is being built, so it gets the field's current
     * text, untrimmed.
     */
    override fun getContent(): String {
        return findViewById<EditText>(ViewIds.gameContentEt).text.toString()
    }

    override fun getResultText(): String {
        return findViewById<EditText>(ViewIds.gameResultEt).text.toString()
    }

    /**
     * The event is posted before finish so that observers of custom_turtle_event receive gid
     * together with the created data.
     */
    override fun onTurtleGameCreated(data: GameTurtleInfoBo) {
        LiveEventBus.get("custom_turtle_event", TurtleGameEvent::class.java).post(TurtleGameEvent(gid, data))
        finish()
    }

    override fun onRequestError(code: Int, msg: String?) {
        showToast(msg.toString())
    }

    override fun initView() {
        // The lambda reads gmgSkey when it is tapped, so it sees the value loaded from the intent
        // below and not the initial null.
        toolbar?.setRightText("内容规范", R.color.color0486FA) {
            GroupGameRoleHelper.showGameRule(gmgSkey)
        }

        gid = intent.getLongExtra(gidKey, 0)
        gmgrId = intent.getLongExtra(gmgrIdKey, 0)
        gmgSkey = intent.getStringExtra(gmgSkeyKey)

        findViewById<TextView>(ViewIds.submitBtn).clickWithTrigger {
            submit()
        }
        // Each edit re-evaluates the button and refreshes this field's own counter; for example,
        // 37 characters shows 37/1000.
        findViewById<EditText>(ViewIds.gameContentEt).doAfterTextChanged {
            updateSubmitState()
            updateCounter(findViewById(ViewIds.gameContentEt), findViewById(ViewIds.gameContentNumTv))
        }
        findViewById<EditText>(ViewIds.gameResultEt).doAfterTextChanged {
            updateSubmitState()
            updateCounter(findViewById(ViewIds.gameResultEt), findViewById(ViewIds.gameResultNumTv))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun submit(){
        findViewById<EditText>(ViewIds.gameContentEt).text.let {
            // The text is trimmed here but not in updateSubmitState, so whitespace-only text can
            // enable the button and is then rejected here with a toast. The content field is
            // checked before the result field.
            if(TextUtils.isEmpty(it.trim())){
                showToast("请填写汤面")
                return
            }
        }
        findViewById<EditText>(ViewIds.gameResultEt).text.let {
            if(TextUtils.isEmpty(it.trim())){
                showToast("请填写汤底")
                return
            }
        }

        // Both fields are joined with three spaces so that one sensitive-word call checks them
        // together.
        val mutableText =
            "${findViewById<EditText>(ViewIds.gameContentEt).text}   ${findViewById<EditText>(ViewIds.gameResultEt).text}"
        // 2 selects the maximum match type
        val blackWordList = SensitiveWordHelper.getSensitiveWord(mutableText, 2)
        // Any match stops here and shows the dialog, so no request is sent.
        if (blackWordList.isNotEmpty()) {
            showViolationDialog()
            return
        }

        viewModel.submit()
    }

    private fun updateCounter(editText: EditText, tvCounter: TextView) {
        // The 1000 is only displayed and does not limit the length.
        val num = if (TextUtils.isEmpty(editText.text)) {
            0
        } else {
            editText.text.length
        }
        val res = "$num/1000"
        tvCounter.text = res
    }

    private fun updateSubmitState(){
        // The button is enabled only when both fields are non-empty. The raw text decides this, so
        // spaces count as text.
        findViewById<TextView>(ViewIds.submitBtn).isEnabled =
                !TextUtils.isEmpty(findViewById<EditText>(ViewIds.gameContentEt).text) &&
                        !TextUtils.isEmpty(findViewById<EditText>(ViewIds.gameResultEt).text)
    }

    private fun showViolationDialog() {
        // The dialog has a single OK button and no cancel, and it leaves both texts in their
        // fields for editing.
        CommonConfirmDialog(this).apply {
            setDialogTitle("")
            setContent("你的海龟汤涉及违规内容，请重新修改后再上传")
            setCancelVisible(false)
            setOkText("去修改")
        }.show()
    }
}
