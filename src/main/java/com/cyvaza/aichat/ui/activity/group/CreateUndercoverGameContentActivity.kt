/*
 * Collects the two words of a custom undercover game, one for the undercover player and one for
 * civilians, and submits them as a new game. initView loads the start extras and wires watchers
 * that keep the submit button and both counters current. submit checks that both words have text,
 * runs a sensitive-word check, then calls requestGameInfo on CreateUndercoverGameContentViewModel.
 * The getters expose the words and gmgrId through UndercoverGameView, and showGameInfo posts the
 * received data with the group id on the event bus before closing the screen.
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
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.GroupGameRoleHelper
import unnamed.SensitiveWordHelper
import unnamed.UndercoverGameEvent
import unnamed.UndercoverGameView
import unnamed.ViewIds
import unnamed.clickWithTrigger

class CreateUndercoverGameContentActivity : BaseVMActivity<UndercoverGameView, CreateUndercoverGameContentViewModel>(), UndercoverGameView {
    companion object {
        const val gidKey = "param_gid"
        const val gmgrIdKey = "param_gmgrid"
        const val gmgSkeyKey = "param_gmgskey"
        /**
         * Uses the same extra keys as the turtle screen; a null id is read back as 0 in initView.
         */
        fun start(context: Context, gid: Long?, gmgrId: Long?, gmgSkey: String?){
            context.startActivity(Intent(context, CreateUndercoverGameContentActivity::class.java).apply {
                putExtra(gidKey, gid)
                putExtra(gmgrIdKey, gmgrId)
                putExtra(gmgSkeyKey, gmgSkey)
            })
        }
    }

    /**
     * Group id from the intent, used only to tag the event posted in showGameInfo.
     */
    private var gid = 0L

    /**
     * Returned by getGroupId, so that getter reports this value rather than gid.
     */
    private var gmgrId = 0L
    private var gmgSkey: String? = null

    override fun getContentLayoutId() = R.layout.activity_create_undercover_game_content_layout

    override fun isSwipeBackEnabled() = false

    override fun getViewModelClass(): Class<CreateUndercoverGameContentViewModel> =
        CreateUndercoverGameContentViewModel::class.java

    /**
     * Returns the civilian field, while getCurrentWord returns the undercover field; swapping the
     * view ids would swap what each getter reports.
     */
    override fun getOwnWord(): String {
        return findViewById<EditText>(ViewIds.civilianContentEt).text.toString()
    }

    override fun getCurrentWord(): String {
        return findViewById<EditText>(ViewIds.undercoverContentEt).text.toString()
    }

    override fun getGroupId(): Long? {
        return gmgrId
    }

    /**
     * The event is posted before finish so that observers of custom_undercover_event receive gid
     * together with the data.
     */
    override fun showGameInfo(data: GameUndercoverInfoBo) {
        LiveEventBus.get("custom_undercover_event", UndercoverGameEvent::class.java).post(UndercoverGameEvent(gid, data))
        finish()
    }

    override fun onResult(code: Int, msg: String?) {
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
        // Each edit re-evaluates the button and refreshes this field's counter; for example, 4
        // characters shows 4/6.
        findViewById<EditText>(ViewIds.undercoverContentEt).doAfterTextChanged {
            updateSubmitState()
            updateCounter(findViewById(ViewIds.undercoverContentEt), findViewById(ViewIds.undercoverContentNumTv))
        }
        findViewById<EditText>(ViewIds.civilianContentEt).doAfterTextChanged {
            updateSubmitState()
            updateCounter(findViewById(ViewIds.civilianContentEt), findViewById(ViewIds.civilianContentNumTv))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun submit(){
        // The undercover word is checked before the civilian word. Because the text is trimmed
        // here, whitespace-only input, which still enables the button, is rejected with a toast.
        findViewById<EditText>(ViewIds.undercoverContentEt).text.let {
            if(TextUtils.isEmpty(it.trim())){
                showToast("请输入卧底词")
                return
            }
        }

        findViewById<EditText>(ViewIds.civilianContentEt).text.let {
            if(TextUtils.isEmpty(it.trim())){
                showToast("请输入平民词")
                return
            }
        }

        // Both words are joined with three spaces so that one sensitive-word call checks them
        // together.
        val mutableText =
            findViewById<EditText>(ViewIds.undercoverContentEt).text.toString() +
                    "   " + findViewById<EditText>(ViewIds.civilianContentEt).text.toString()
        // 2 selects the maximum match type
        val blackWordList = SensitiveWordHelper.getSensitiveWord(mutableText, 2)
        // Any match shows the dialog and sends nothing.
        if (blackWordList.isNotEmpty()) {
            showViolationDialog()
            return
        }

        viewModel.requestGameInfo()
    }

    private fun updateCounter(editText: EditText, tvCounter: TextView) {
        // The 6 is only displayed; nothing here stops longer input.
        val num = if (TextUtils.isEmpty(editText.text)) {
            0
        } else {
            editText.text.length
        }
        val res = "$num/6"
        tvCounter.text = res
    }

    private fun updateSubmitState(){
        // The raw, untrimmed text decides the enabled state, and both fields must be non-empty.
        findViewById<TextView>(ViewIds.submitBtn).isEnabled =
                !TextUtils.isEmpty(findViewById<EditText>(ViewIds.undercoverContentEt).text) &&
                        !TextUtils.isEmpty(findViewById<EditText>(ViewIds.civilianContentEt).text)
    }

    private fun showViolationDialog() {
        // The dialog has only an OK button, and it leaves both words in their fields for the user
        // to change.
        CommonConfirmDialog(this).apply {
            setDialogTitle("")
            setContent("你的词组涉及违规内容，请重新修改后再上传")
            setCancelVisible(false)
            setOkText("去修改")
        }.show()
    }
}
