/*
 * Drives a chat screen for one dialog, named by the "dialogKey" intent extra, keeping a single
 * in-memory message list that the multi-type adapter renders directly. Messages enter the list
 * from four paths: paged loads from the view model, the user's own sends, event-bus broadcasts of
 * new messages, and the error-correction screen's result. After each change, updateShowTimes
 * recomputes the time labels and refreshes the adapter. Sending a type-1 message adds a temporary
 * "receiving" placeholder. The placeholder is removed when a matching new-message event arrives,
 * or after three seconds through the handler.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.ErrorCorrectAnswerBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageDataBo
import com.cyvaza.aichat.data.bo.im.IMOptData
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.ui.activity.im.dialog.MarsTrainExplainDialog
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R

import java.util.HashMap

import unnamed.SessionManager as AccountHelper
import unnamed.MessageSendResultEvent as ImSendResultEvent
import unnamed.LogUtil
import unnamed.MarsImageBinder
import unnamed.MarsLinkBinder
import unnamed.MarsManyBinder
import unnamed.MarsPropBinder
import unnamed.MarsStickerBinder
import unnamed.MarsTextBinder
import unnamed.MarsTrainNewMessageEvent
import unnamed.MarsTrainView
import unnamed.MarsVoiceBinder
import unnamed.PeiyangInfoBinder
import unnamed.Type28Binder
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.UnsupportedBinder
import unnamed.UserImageBinder
import unnamed.UserLinkBinder
import unnamed.UserPropBinder
import unnamed.UserStickerBinder
import unnamed.UserTextBinder
import unnamed.UserVoiceBinder
import unnamed.dp2px
import unnamed.isTouchInside
import unnamed.singleClick

class MarsTrainActivity : BaseVMActivity<MarsTrainView, MarsTrainViewModel>(), MarsTrainView {

    /**
     * Bound to the same list object as messages in initView, so changes to messages appear only
     * after a notifyDataSetChanged call.
     */
    private val adapter = MultiTypeAdapter()
    /**
     * Kept oldest first: older pages are prepended at index 0 and new messages are appended, so
     * the last index is the newest.
     */
    private val messages = mutableListOf<IMMessageBo>()
    // Message 1 fires when the "receiving" placeholder has been shown for too long
    private val handler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            // Removes the placeholder and also clears any other pending message 1, so a stale
            // timeout cannot fire twice.
            removePendingMessageAndRefresh()
        }
        // Returning true marks every message as handled, including ones with other `what` values.
        return@Callback true
    })
    /**
     * Empty until initData reads the intent; the bus observers compare against it to ignore events
     * meant for other dialogs.
     */
    private var dialogKey = ""

    /**
     * At most one placeholder exists at a time; it is null whenever none is in the list.
     */
    private var pendingMessage: IMMessageBo? = null

    override fun initListeners() {
        super.initListeners()
        // The three observers are tied to this activity's lifecycle, so they stop delivering once
        // it is destroyed.
        LiveEventBus.get("im_send_result", ImSendResultEvent::class.java)
            .observe(this, Observer { it ->
                if (TextUtils.equals(dialogKey, it.message.dialogKey)) {
                    // No list change happens here; the call only recomputes labels and refreshes
                    // rows so the sent message can show its new state.
                    updateShowTimes()
                }
            })
        LiveEventBus.get("mars_train_new_message", MarsTrainNewMessageEvent::class.java)
            .observe(this, Observer {
                LogUtil.d("新消息：${it.dialogKey}, ${dialogKey}, size=${it.messageList.size} --- ${isFinishing}")
                if (isFinishing) {
                    return@Observer
                }
                if (TextUtils.equals(it.dialogKey, dialogKey)) {
                    // The placeholder is removed before the real replies are appended, so the
                    // reply takes the last position rather than appearing above a stale
                    // placeholder.
                    removePendingMessageAndRefresh()
                    messages.addAll(it.messageList)
                    updateShowTimes()
                    scrollToBottomDelayed()
                    IMManager.updateMessageReaded(dialogKey)
                }
            })
        LiveEventBus.get("answer_question_click", IMMessageBo::class.java).observe(this,
            Observer {
                // Forwards the clicked message's dialog key, message id and body attribute; a null
                // body passes a null attribute.
                viewModel.answerQuestion(it.dialogKey, it.msgIdKey, it.getBody()?.attr)
            })
    }

    override fun getViewModelClass(): Class<MarsTrainViewModel> {
        return MarsTrainViewModel::class.java
    }

    private fun startReceivingMessage() {
        removePendingMessageAndRefresh()
        // Any earlier placeholder is dropped first, which resets its three-second timeout instead
        // of stacking a second one.
        pendingMessage = IMManager.createRecvingMessage(AccountHelper.currentUid(), dialogKey)
        messages.add(pendingMessage!!)
        handler.sendEmptyMessageDelayed(1, 3000L)
    }

    override fun initData(bundle: Bundle?) {
        dialogKey = intent.getStringExtra("dialogKey") ?: ""
        viewModel.initDialog(dialogKey)
        // Requests the newest page: offset 0, 20 messages, delivered later through
        // onMessagesLoaded.
        viewModel.loadMessages(dialogKey, 0, 20)
        if (!InstallSp.isMarsTrainDialog) {
            Handler().postDelayed({
                if (!isFinishing) {
                    // The flag is saved before the dialog shows, so the dialog appears at most
                    // once per install even if the user leaves at once. It is skipped entirely if
                    // the activity is already finishing when the 500 ms delay ends.
                    InstallSp.isMarsTrainDialog = true
                    explainDialog.show()
                }
            }, 500)
        }
    }

    override fun onSendMessage(message: IMMessageBo) {
        LogUtil.d("onSendMessage: ${message.getBody()?.text}")
        messages.add(message)
        // Only type 1 starts the placeholder; it is added after the sent message, so it sits below
        // it.
        if (message.msgType == 1) {
            startReceivingMessage()
        }
        updateShowTimes()
        scrollToBottomDelayed()
        IMManager.updateMessageReaded(dialogKey)
    }

    override fun showErrorCorrection(messageDataBo: IMMessageDataBo, errorCorrectionBo: ErrorCorrectionBo) {
        // Request code 1001 is the one onActivityResult checks for to apply the correction result.
        ErrorCorrectionActivity.start(this, errorCorrectionBo, messageDataBo, 1001)
    }

    override fun onMessagesLoaded(dialogKey: String, offset: Int, msgList: MutableList<IMMessageBo>) {
        if (msgList.isNotEmpty()) {
            // Prepending keeps the list oldest first. Only the first page (offset 0) scrolls to
            // the bottom, so loading history while scrolled to the top leaves the user's position
            // alone.
            messages.addAll(0, msgList)
            updateShowTimes()
            if (offset == 0) {
                scrollToBottomDelayed()
            }
        }
    }

    override fun shouldHideKeyboard(v: View, ev: MotionEvent): Boolean {
        var result = super.shouldHideKeyboard(v, ev)
        if (result) {
            // A touch on the send button keeps the keyboard open so the user can keep typing after
            // sending.
            val tvSend = findCachedViewById(R.id.tvSendView) as TextView
            result = !tvSend.isTouchInside(ev)
        }
        return result
    }

    // A time label is shown when five minutes lie between a message and the next shown one (or now)
    private fun updateShowTimes() {
        val now = System.currentTimeMillis()
        var lastShowTime = 0L
        var needShowTime: Boolean
        var hasShowTime = false
        // Worked case with now at 10:00 and messages newest first at 9:58, 9:50, 9:47 and 9:40.
        // 9:58 is 2 min from now, so it gets no label. 9:50 is 10 min, so it is labelled and
        // becomes the reference. 9:47 is 3 min from 9:50, so no label. 9:40 is 10 min, so it is
        // labelled.
        for (i in messages.size - 1 downTo 0) {
            val message = messages.get(i)
            if (lastShowTime == 0L) {
                needShowTime = now - message.time >= 1000 * 60 * 5L
            } else {
                needShowTime = lastShowTime - message.time >= 1000 * 60 * 5L
            }
            message.isShowTime = needShowTime
            if (needShowTime) {
                lastShowTime = message.time
                hasShowTime = true
            }
        }
        // If no gap reached five minutes, for example a burst of recent messages, the oldest
        // message gets a label anyway, so any non-empty list shows at least one time.
        if (!hasShowTime && messages.isNotEmpty()) {
            messages.get(0).isShowTime = true
        }
        adapter.notifyDataSetChanged()
    }

    override fun onError(code: Int, msg: String?) {
        if (msg != null) {
            showToast(msg)
        }
    }

    private fun removePendingMessageAndRefresh() {
        handler.removeMessages(1)
        if (pendingMessage != null) {
            // Removal is by equality with the stored placeholder object.
            messages.remove(pendingMessage!!)
        }
        pendingMessage = null
        updateShowTimes()
    }

    private fun scrollToBottomDelayed() {
        // Runs after 100 ms and reads messages.size at run time, so rows added in the meantime are
        // included. Runnables posted this way are not cancelled by removeMessages(1).
        handler.postDelayed({
            (findCachedViewById(R.id.recyclerView) as CustomRecyclerView).scrollToPosition(messages.size - 1)
        }, 100)
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Lookups are cached lazily; a missing view is stored as null and is looked up again on
        // the next call, because a null get counts as a miss.
        var view = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }


    override fun initView() {
        getToolbar()?.titleText?.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.peiyang_ic_wenhao,
            0
        )

        getToolbar()?.titleText?.compoundDrawablePadding = dp2px(this, 6f)
        setTitle("恩恩培养")
        getToolbar()?.titleText?.singleClick {
            explainDialog.show()
        }
        adapter.register(IMMessageBo::class)
            .to(
                MarsTextBinder(),
                UserTextBinder(),
                UnsupportedBinder(),
                MarsStickerBinder(),
                UserStickerBinder(),
                MarsImageBinder(),
                UserImageBinder(),
                MarsVoiceBinder(),
                UserVoiceBinder(),
                MarsLinkBinder(),
                UserLinkBinder(),
                MarsPropBinder(),
                UserPropBinder(),
                PeiyangInfoBinder(),
                Type28Binder(),
                MarsManyBinder()
            ).withKotlinClassLinker { position, item ->
                val type = item.isMarsSend()
                // The binder is chosen by msgType and by whether Mars sent the message. For
                // example, type 2 from Mars uses MarsImageBinder, and type 2 from the user uses
                // UserImageBinder. Types 27 and 28 ignore the sender. Type 1001 from the user,
                // types 6 and 7, and unknown types all fall back to UnsupportedBinder.
                when (item.msgType) {
                    1 -> if (type) {
                        MarsTextBinder::class
                    } else {
                        UserTextBinder::class
                    }
                    2 -> if (type) {
                        MarsImageBinder::class
                    } else {
                        UserImageBinder::class
                    }
                    4 -> if (type) {
                        MarsVoiceBinder::class
                    } else {
                        UserVoiceBinder::class
                    }
                    1001 -> if (type) {
                        MarsManyBinder::class
                    } else {
                        UnsupportedBinder::class
                    }
                    6, 7 -> UnsupportedBinder::class
                    24 -> if (type) {
                        MarsStickerBinder::class
                    } else {
                        UserStickerBinder::class
                    }
                    25 -> if (type) {
                        MarsLinkBinder::class
                    } else {
                        UserLinkBinder::class
                    }
                    26 -> if (type) {
                        MarsPropBinder::class
                    } else {
                        UserPropBinder::class
                    }
                    27 -> PeiyangInfoBinder::class
                    28 -> Type28Binder::class
                    else -> UnsupportedBinder::class
                }
            }
        val recyclerView = findCachedViewById(R.id.recyclerView) as CustomRecyclerView
        recyclerView.adapter = adapter
        // The adapter gets the live list itself, not a copy, which is why later code can mutate
        // messages and only notify.
        adapter.items = messages
        updateShowTimes()
        (findCachedViewById(R.id.recyclerView) as CustomRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val position = manager.findFirstVisibleItemPosition()
                LogUtil.d("position: $position")
                // Reaching the top asks for 20 older messages starting after the ones already
                // held, using the current list size as the offset.
                if (position <= 0) {
                    viewModel.loadMessages(dialogKey, messages.size, 20)
                }
            }
        })

        (findCachedViewById(R.id.tvSendView) as TextView).singleClick {
            val content = (findCachedViewById(R.id.edtMessageView)) as EditText
            val text = content.text.toString()
            ((findCachedViewById(R.id.edtMessageView)) as EditText).setText("")
            // The field is cleared before sending, and nothing here checks for empty text; the
            // view model receives whatever was typed.
            viewModel.sendTextMessage(text)
        }
        val customKeyboardLayout = findCachedViewById(R.id.customKeyboardLayout) as CustomKeyboardLayout
        customKeyboardLayout.setKeyboardListener(object : CustomKeyboardLayout.KeyboardListener {
            override fun onKeyboardChange(show: Boolean, statusBarHeight: Int) {
                if (show) {
                    // Keeps the newest message visible when the keyboard shrinks the list.
                    scrollToBottomDelayed()
                }
            }

        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mars_train_layout
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the result of the error-correction screen opened with code 1001, and only
        // when it was confirmed with RESULT_OK.
        if (requestCode == 1001 && RESULT_OK == resultCode) {
            if (data != null) {
                data.getParcelableExtra<ErrorCorrectAnswerBo>("data")?.also {
                    // The "data" extra carries the reply to send; it is optional and handled
                    // separately from "imdata".
                    viewModel.sendReply(it.replyData)
                }
            }
            if (data != null) {
                data.getParcelableExtra<IMMessageDataBo>("imdata")?.also { imData ->
                    messages.forEach {
                        if (TextUtils.equals(it.dialogKey, imData.dialogKey) && TextUtils.equals(
                                it.msgIdKey,
                                imData.msgIdKey
                            )
                        ) {
                            if (it.optData == null) {
                                it.optData = IMOptData(isCorrectAnswer = true)
                            } else {
                                it.optData?.isCorrectAnswer = true
                            }
                            IMManager.updateMessageOptData(it)
                        }
                    }
                    // Used here only to refresh the adapter, so the marked messages redraw.
                    updateShowTimes()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super, so the page-exit notice goes to the view model even while the
        // activity is finishing.
        viewModel.onPageExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so the base class setup has already run.
        viewModel.onPageEnter()
    }

    /**
     * Built lazily on the first show, either from the delayed first-run prompt or a tap on the
     * title.
     */
    private val explainDialog by lazy { MarsTrainExplainDialog(this@MarsTrainActivity) }

    companion object {
        fun start(context: Context) {
            // Users who are not logged in are silently ignored. Logged-in users are sent to
            // HurlFoodGameActivity through its own start method.
            if (!AccountHelper.isLoggedInWithUser()) {
                return
            }
            HurlFoodGameActivity.start(context)
        }
    }
}
