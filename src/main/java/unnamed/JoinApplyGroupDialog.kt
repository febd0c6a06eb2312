/*
 * Shows a centered dialog where the user picks or edits a short greeting and sends it for a group,
 * with other texts when inviteType is positive. Construction wires the close, submit,
 * next-greeting and clear buttons, attaches a length counter and prefills a random entry from
 * greetList. Submitting validates the text, shows a loading dialog and sends it; success sets
 * isSubmitted and dismisses. Callers pass keyboard height changes to onKeyboardHeightChanged to
 * lift the content.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupJoinGreetDataBo
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import java.util.Random

class JoinApplyGroupDialog(
    private val sContext: Context,
    private val greetList: List<GroupJoinGreetDataBo>,
    val groupId: Long?,
    private val inviteType: Int?,
    val targetId: Long?,
) : BaseBottomDialog(sContext) {
    /**
     * 是否是基地邀请
     */
    private val isInviteMode get() = inviteType != null && inviteType > 0

    /** Set once the greeting was sent, just before the dialog dismisses itself. */
    var isSubmitted = false

    override fun getLayoutId(): Int = R.layout.dialog_join_apply_group_act_layout

    override fun getGravity(): Int = Gravity.CENTER

    init {
        val titleTv = findViewById<TextView>(ViewIds.titleTipsTv)
        titleTv.text = if (isInviteMode) "邀请基地小伙伴一起参与活动吧" else "加入此基地，给小伙伴打个招呼吧~"

        val joinBtnTv = findViewById<TextView>(ViewIds.joinBtn)
        joinBtnTv.text = if (isInviteMode) "确定" else "加入基地"

        findViewById<ImageView>(ViewIds.closeBtnIv).setOnQuickClickListener {
            EventTracker.reportGroupActGreetPopupClose()
            dismiss()
        }

        findViewById<TextView>(ViewIds.joinBtn).setOnQuickClickListener {
            EventTracker.reportGroupActGreetPopupJoin()
            submitGreet()
        }

        findViewById<TextView>(ViewIds.switchNextTv).setOnQuickClickListener {
            EventTracker.reportGroupActGreetPopupSwitchNext()
            fillRandomGreet()
        }

        findViewById<ImageView>(ViewIds.clearGreetIv).setOnQuickClickListener {
            findViewById<EditText>(ViewIds.greetTextTv).setText("")
        }

        val greetEt = findViewById<EditText>(ViewIds.greetTextTv)
        greetEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // A null Editable shows 0/10; otherwise the raw character length is shown against the
            // fixed limit of 10.
            override fun afterTextChanged(s: Editable?) {
                val content = s?.let { "${it.length}/10" } ?: "0/10"
                findViewById<TextView>(ViewIds.greetNumberTv).text = content
            }

        })

        // Runs after the watcher is attached, so the counter already reflects the prefilled
        // greeting.
        fillRandomGreet()
    }

    fun onKeyboardHeightChanged(keyboardHeight: Int) {
        if (keyboardHeight > 0) {
            // Reads the root height 300 ms later and pads the bottom so the content clears the
            // keyboard.
            AppContext.postDelayed(Runnable {
                val height = findViewById<FrameLayout>(ViewIds.contentRootLayout).height
                val cacheHeight: Int = ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight(sContext)
                // Integer math, for example keyboardHeight 800, cacheHeight 2000 and height 600
                // give 800 - 700 = 100, plus the pixel values of 30 dp and 54 dp.
                val paddingBottom = keyboardHeight - (cacheHeight - height) / 2 + ListUtils.dpToPx(30) + ListUtils.dpToPx(54)
                Logger.log("paddingBottom = $paddingBottom, height = $height")
                findViewById<FrameLayout>(ViewIds.contentRootLayout).setPadding(0, 0, 0, paddingBottom)
            }, 300)
        } else {
            // 清除padding
            findViewById<FrameLayout>(ViewIds.contentRootLayout).setPadding(0, 0, 0, 0)
        }
    }

    private val MAX_GREET_LENGTH: Int = 10

    /**
     * 提交
     */
    private fun submitGreet() {
        val content = findViewById<EditText>(ViewIds.greetTextTv).text
            .toString().trim()
        val emojiCount = EmojiOffsetUtil.countEmojis(content)
        // The limit is checked against the count from EmojiOffsetUtil.countEmojis, not the string
        // length shown by the counter.
        if (emojiCount > MAX_GREET_LENGTH) {
            ToastUtils.show(sContext, "招呼语字数不能大于${MAX_GREET_LENGTH}个字")
            return
        }
        LoadingDialog.show()
        // The loading dialog shown just before is hidden in setOnFinish, while success and error
        // are handled separately.
        requestWithoutOwner {
            setLoader {
                GroupChatApiRequest.sendGroupActGreet(
                    gId = this@JoinApplyGroupDialog.groupId,
                    garId = this@JoinApplyGroupDialog.targetId,
                    greetText = content,
                )
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                // Set before dismiss so any dismiss handling can tell a sent greeting from a plain
                // close.
                isSubmitted = true
                dismiss()
            }
            // The error message is shown only when a top activity is available; otherwise it is
            // dropped.
            setOnError { _, msg ->
                ActivityTracker.getTopActivityRef()
                    ?.let { context ->
                        ToastUtils.show(
                            context,
                            msg.toString()
                        )
                    }
            }
        }
    }

    /**
     * 随机填充一条数据
     */
    private fun fillRandomGreet() {
        // nextInt needs a positive bound, so greetList must not be empty when the dialog is built
        // or the next button is tapped.
        val indexOfGreet = Random().nextInt(greetList.size)
        val greetBo = greetList[indexOfGreet]
        findViewById<EditText>(ViewIds.greetTextTv).setText(greetBo.text.toString())
    }
}
