/*
 * Runs signup as a scripted chat: bot questions and the user's answers are added as
 * CreateMarsChatBo bubbles (type 0 bot on the left, type 1 user on the right), while one input
 * panel at a time (gender, birthday, nickname) is shown under the list. restartChat seeds the
 * opening questions and the gender panel, a gender tap leads to the birthday question, the
 * birthday picker's callback leads to the nickname panel, and Send calls viewModel.createMars with
 * the nickname, step and birthday. The step, birthday and nickname fields carry answers between
 * these stages, and "重答" resets all of them.
 */
package com.cyvaza.aichat.ui.activity.account

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.cyvaza.aichat.data.bo.account.CreateMarsChatBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.dialog.NewUserTagsDialog
import com.cyvaza.aichat.widget.BirthdayChoiceBlackTextLayout
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_create_mars_layout.*
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.ChatEventListener
import unnamed.CreateMarsChatRightItem
import unnamed.EmojiOffsetUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import unnamed.LoginTracker
import unnamed.MarsChatLeftProvider
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * The activity is its own ChatEventListener, so every status reported to onStatusChanged is shown
 * as a toast.
 */
class CreateMarsActivity : BaseVMActivity<ChatEventListener, CreateMarsViewModel>(), ChatEventListener {
    companion object Starter {
        fun start(context: Context) {
            context.startActivity(Intent(context, CreateMarsActivity::class.java))
        }
    }
    /**
     * Toolbar "重答" text; stays null without a toolbar, hence the safe calls. Shown once a gender
     * is picked, hidden on restart and at the tags dialog.
     */
    private var redoButton: View? = null
    /**
     * 0 until a gender is tapped; then used as the icon of every user bubble.
     */
    private var avatarRes = 0
    private val chatAdapter = MultiTypeAdapter()
    /**
     * The same list is handed to chatAdapter.items, so any change here needs an adapter notify to
     * show.
     */
    private val chatMessages = mutableListOf<CreateMarsChatBo>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 0 means no gender yet; 1 is male, 2 female, and the value goes to createMars as is. The
     * initial 1 is reset to 0 by restartChat, which initView runs at startup.
     */
    private var step = 1

    /**
     * Holds the picker's saveText, not the shown text; empty until a date is chosen.
     */
    private var birthday = ""
    private var nickname = ""

    /**
     * 恢复初始步骤
     */
    private fun restartChat() {
        LoginTracker.trackSignupRestart()
        step = 0
        birthday = ""
        nickname = ""
        redoButton?.setGone()
        // No notify right after the clear; the notifyDataSetChanged in the following
        // addChatMessage redraws the emptied list.
        chatMessages.clear()
        btnSend.isEnabled = false
        KeyboardUtil.hideKeyboard(edtNickname)
        addChatMessage(CreateMarsChatBo(type = 0, text = "与君初遇，欢迎来到恩恩！"))
        addChatMessage(CreateMarsChatBo(type = 0, text = "回答几个问题，方便为您推荐个性化内容哦"))
        addChatMessage(CreateMarsChatBo(type = 0, text = "请问你是男生还是女生？"))
        showGenderStep()
    }

    /**
     * 滚动到最新消息
     */
    private fun scrollToLatest() {
        // The 100 ms delay gives the list time to lay out the new item. With 3 messages this
        // scrolls to position 2; each caller adds a message first, so the size is never 0 here.
        mainHandler.postDelayed({
            recyclerView.scrollToPosition(chatMessages.size - 1)
        }, 100)
    }

    override fun onStatusChanged(state: Int, message: String) {
        showToast(message)
    }

    /**
     * 当用户选择了性别
     */
    private fun onGenderDone() {

    }

    /**
     * 当用户选择了性别
     */
    private fun onGenderPicked(isMale: Boolean) {
        redoButton?.setVisible()
        // Example: the male button gives step 1, which also stops both gender buttons from
        // responding until restartChat sets 0 again.
        step = if (isMale) 1 else 2
        askBirthdayQuestion()
    }

    /**
     * 显示昵称输入界面
     */
    private fun showNicknameStep() {
        hideAllSteps()
        addChatMessage(CreateMarsChatBo(type = 0, text = "为自己取个独一无二的昵称吧。"))
        // Clears a nickname typed before a restart; this also disables Send through the text
        // watcher.
        edtNickname.setText("")
        stepNicknameLayout.setVisible()
        KeyboardUtil.showKeyboard(edtNickname)
    }

    /**
     * 点击选择生日按钮时
     */
    private fun onBirthdayStepDone() {

    }

    /**
     * 显示生日选择界面
     */
    private fun showBirthdayStep() {
        hideAllSteps()
        stepBirthdayLayout.setVisible()
        // The date itself comes from btnChoiceBirthdayConfirm, whose emitResult reaches
        // onBirthdayChosen in initView.
        btnChoiceBirthday.setOnQuickClickListener {
            onBirthdayStepDone()
        }
    }

    /**
     * 显示新人标签选择弹窗
     */
    private fun showTagsDialog() {
        redoButton?.setGone()
        hideAllSteps()
        // Echoes the nickname stored by the Send handler as the user's last bubble.
        addChatMessage(CreateMarsChatBo(type = 1, text = nickname, icon = avatarRes))
        val dialog = NewUserTagsDialog(activity = this@CreateMarsActivity)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 显示性别选择界面
     */
    private fun showGenderStep() {
        hideAllSteps()
        stepGenderLayout.setVisible()
        // Button labels come from saved config, where values 1 and 2 match the step codes; with no
        // config the layout's own texts remain.
        AppSettingSp.getNewSystemConf()?.run {
            marsGenderList.forEach {
                if (it.value == 1) {
                    //男
                    tvMaleText.text = it.name
                } else if (it.value == 2) {
                    //女
                    tvFemaleText.text = it.name
                }
            }
        }
        btnMale.setOnQuickClickListener {
            // Ignores repeat taps once a gender is chosen.
            if (step > 0) {
                return@setOnQuickClickListener
            }
            avatarRes = R.drawable.ic_create_mars_male_icon
            addChatMessage(CreateMarsChatBo(1, text = "当然是小哥哥啦", icon = avatarRes))
            onGenderPicked(true)
            onGenderDone()
            LoginTracker.trackSignupGender()
        }

        btnFemale.setOnQuickClickListener {
            if (step > 0) {
                return@setOnQuickClickListener
            }
            avatarRes = R.drawable.ic_create_mars_female_icon
            addChatMessage(CreateMarsChatBo(1, text = "当然是小姐姐啦", icon = avatarRes))
            onGenderPicked(false)
            onGenderDone()
            LoginTracker.trackSignupGender()
        }
    }

    /**
     * 提问生日问题
     */
    private fun askBirthdayQuestion() {
        addChatMessage(CreateMarsChatBo(0, text = "请问你的生辰是什么？"))
        showBirthdayStep()
    }

    /**
     * 添加一条消息到聊天列表，并刷新RecyclerView
     * @param bo 聊天消息对象
     */
    private fun addChatMessage(bo: CreateMarsChatBo) {
        chatMessages.add(bo)
        // Redraws the whole list rather than just the new row.
        chatAdapter.notifyDataSetChanged()
        scrollToLatest()
    }

    /**
     * 隐藏所有步骤布局
     */
    private fun hideAllSteps() {
        stepGenderLayout.setGone()
        stepBirthdayLayout.setGone()
        stepNicknameLayout.setGone()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_create_mars_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Moves the flow to its last stage, the tags dialog.
     */
    override fun onRefresh() {
        showTagsDialog()
    }

    override fun getViewModelClass(): Class<CreateMarsViewModel> {
        return CreateMarsViewModel::class.java
    }

    fun isHomeButtonEnabled(): Boolean {
        return false
    }

    override fun getBackgroundDrawable(): Drawable? {
        return null
    }

    override fun initView() {
        toolbar?.setBackgroundColor(this.resources.getColor(R.color.transparent))
        redoButton = toolbar?.addRightText("重答") {
            this.restartChat()
        }
        // Two watchers stack on the same field: NoSpaceWatcher, then one that keeps Send enabled
        // only while the text is non-empty.
        edtNickname.addTextChangedListener(NoSpaceWatcher(edtNickname))
        edtNickname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field's current text rather than s; this local hides the nickname
                // property.
                val nickname = edtNickname.text.toString()
                btnSend.isEnabled = TextUtils.isEmpty(nickname).not()
            }

        })
        btnSend.isEnabled = false
        btnSend.setOnQuickClickListener {
            val nickname = edtNickname.text.toString()
            if (TextUtils.isEmpty(nickname)) {
                return@setOnQuickClickListener
            }
            // Rejects the nickname when EmojiOffsetUtil.countEmojis returns more than 10, toasting
            // the length limit.
            val emojiCount = EmojiOffsetUtil.countEmojis(nickname)
            if (emojiCount > 10) {
                showToast("昵称长度最多10个字")
                return@setOnQuickClickListener
            }
            LoginTracker.trackSignupNickname()
            // Stored only after it passes the checks; showTagsDialog echoes this value.
            this.nickname = nickname
            viewModel.createMars(nickname, step, birthday)
        }
        // One data class maps to two item views; ViewTypeSelector sends type 0 to
        // MarsChatLeftProvider and any other type to CreateMarsChatRightItem.
        chatAdapter.register(CreateMarsChatBo::class).to(MarsChatLeftProvider(), CreateMarsChatRightItem())
            .withKotlinClassLinker(ViewTypeSelector)
        chatAdapter.items = chatMessages
        recyclerView.adapter = chatAdapter
        birthdayChoiceLayout.onChoiceBirthdayListener = object : BirthdayChoiceBlackTextLayout.OnChoiceBirthdayListener {
            override fun onBirthdayChosen(showText: String, saveText: String) {
                this@CreateMarsActivity.addChatMessage(CreateMarsChatBo(1, text = showText, icon = avatarRes))
                // The displayed showText becomes the bubble; saveText is what createMars later
                // receives.
                birthday = saveText
                showNicknameStep()
                LoginTracker.trackSignupBirthday()
            }
        }
        btnChoiceBirthdayConfirm.setOnQuickClickListener {
            birthdayChoiceLayout.emitResult()
        }
        // Runs last, so the adapter and listeners exist before the first messages are added.
        restartChat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginTracker.trackSignup()
    }
}
