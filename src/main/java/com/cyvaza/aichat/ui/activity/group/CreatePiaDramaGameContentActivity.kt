/*
 * Screen where the user writes a custom drama made of a name and a body text, which is checked
 * locally before the view model sends it. Ids arrive as Intent extras through start and are kept
 * in fields. The view model reads the name, text and drama id back through the GameDramaView
 * getters when its request runs. On success the result is broadcast on LiveEventBus with the group
 * id and the screen closes; on failure the message is shown as a toast.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.CustomDramaGameEvent
import unnamed.GameDramaView
import unnamed.GroupGameRoleHelper
import unnamed.SensitiveWordHelper
import unnamed.clickWithTrigger

/***
 * 创建戏剧创建内容
 */
class CreatePiaDramaGameContentActivity : BaseVMActivity<GameDramaView, CreatePiaDramaGameContentViewModel>(), GameDramaView {

    /**
     * These values are filled once in initView from the Intent extras; each id is 0 when its extra
     * is absent.
     */
    private var gid: Long = 0
    private var gmgrId: Long = 0
    private var gmgsKey: String? = null

    override fun getContentLayoutId(): Int =
        R.layout.activity_create_pia_drama_game_content_layout

    override fun isSwipeBackEnabled(): Boolean =
        false

    override fun getTitle3(): String {
        return findViewById<EditText>(R.id.piaDramaNameEt).text.toString()
    }

    override fun getContent(): String {
        return findViewById<EditText>(R.id.piaDramaContentEt).text.toString()
    }

    /**
     * Supplies gmgrId to the view model as the drama id for addDramaQuestion.
     */
    override fun getDramaId(): Long? {
        return gmgrId
    }

    override fun initView() {
        // The toolbar's right-hand action shows the rules tied to gmgsKey, which may still be null
        // because it is assigned a few lines below.
        toolbar?.setRightText("内容规范", R.color.color0486FA) {
            GroupGameRoleHelper.showGameRule(gmgsKey)
        }
        gid = intent.getLongExtra(ARG_GID, 0)
        gmgrId = intent.getLongExtra(ARG_GMGRID, 0)
        gmgsKey = intent.getStringExtra(ARG_GMGSKEY)
        findViewById<TextView>(R.id.submitBtn).clickWithTrigger {
            submit()
        }
        findViewById<EditText>(R.id.piaDramaNameEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
                // The name counter uses a limit of 24, while the content counter uses the 2000
                // default.
                updateCounter(findViewById(R.id.piaDramaNameEt), findViewById(R.id.piaDramaNameNumTv), 24)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.piaDramaContentEt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitEnabled()
                updateCounter(findViewById(R.id.piaDramaContentEt), findViewById(R.id.piaDramaContentNumTv))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun getViewModelClass(): Class<CreatePiaDramaGameContentViewModel> {
        return CreatePiaDramaGameContentViewModel::class.java
    }

    /**
     * Posts the returned drama together with this screen's gid so listeners can tell which group
     * it belongs to, then closes the screen.
     */
    override fun showGameDrama(data: GameDramaInfoBo) {
        LiveEventBus.get("custom_drama_event", CustomDramaGameEvent::class.java).post(CustomDramaGameEvent(gid, data))
        finish()
    }

    override fun showResult(code: Int, msg: String?) {
        showToast(msg.toString())
    }

    private fun submit() {
        val contentText = findViewById<EditText>(R.id.piaDramaNameEt).text
        // Whitespace-only input passes updateSubmitEnabled, because that only checks for empty
        // text, so trim is needed here to reject it.
        if (TextUtils.isEmpty(contentText.trim())) {
            showToast("请输入戏名")
            return
        }
        val resultText = findViewById<EditText>(R.id.piaDramaContentEt).text
        if (TextUtils.isEmpty(resultText.trim())) {
            showToast("请输入戏文")
            return
        }
        // The name and the text are joined with spaces into one string, so a single check covers
        // both fields, and any match blocks submission.
        if(SensitiveWordHelper.getSensitiveWord("$contentText   $resultText", SensitiveWordHelper.MAX_MATCH_TYPE).isNotEmpty()) {
            showRuleViolationDialog()
            return
        }

        // No text is passed along because the view model reads the fields back through getTitle3
        // and getContent when the request runs.
        viewModel.setGameDramaCustom()
    }

    /**
     * Shows the current length over the limit; for example, "abc" typed into the name field
     * displays "3/24".
     */
    private fun updateCounter(editText: EditText, counter: TextView, maxLength: Int = 2000) {
        counter.text = "${if (TextUtils.isEmpty(editText.text)) 0 else editText.text.length}/$maxLength"
    }
    private fun updateSubmitEnabled() {
        // The button is enabled only while both fields hold at least one character.
        findViewById<TextView>(R.id.submitBtn).isEnabled =
            !TextUtils.isEmpty(findViewById<EditText>(R.id.piaDramaNameEt).text) && !TextUtils.isEmpty(findViewById<EditText>(R.id.piaDramaContentEt).text)
    }

    private fun showRuleViolationDialog() {
        val dialog = CommonConfirmDialog(this)
        dialog.setDialogTitle("")
        dialog.setContent("你的戏文涉及违规内容，请重新修改后再上传")
        dialog.setCancelVisible(false)
        dialog.setOkText("去修改")
        dialog.show()
    }

    companion object {

        private val ARG_GID = "param_gid"
        private val ARG_GMGRID = "param_gmgrid"
        private val ARG_GMGSKEY = "param_gmgskey"

        /**
         * A null id is stored as a null extra, and getLongExtra reads it back as 0.
         */
        fun start(context: Context, gid: Long?,  gmgrId: Long?, gmgsKey: String?) {
            val intent = Intent(context, CreatePiaDramaGameContentActivity::class.java).apply {
                putExtra(ARG_GID, gid)
                putExtra(ARG_GMGRID, gmgrId)
                putExtra(ARG_GMGSKEY, gmgsKey)
            }
            context.startActivity(intent)
        }
    }
}
