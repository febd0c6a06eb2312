/*
 * Shows a bottom dialog for taking a seat in a room, where a cancel button closes it and an OK
 * button sends a request and then closes it. applyType picks the request: 0 sends an apply-to-join
 * request, and any other value seats the member directly. Both requests show a loading dialog
 * while they run, hide it when they finish, and show a toast on success or error. Only the apply
 * path calls onApplied and reports a tracking event.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import kotlin.math.min

/**
 * 申请上麦类型：0，申请上麦，1成员上麦类型；
 */
class ApplyJoinChannelDialog(
    context: Context,
    private val groupId: Long?,
    private val applyType: Int,
    val roomId: Long?,
    val seat: Int,
    private val style: Int = 1,
) : BaseBottomDialog(context) {
    /**
     * Called only after an applyUpRoom request succeeds, before its toast; memberRoomUp never
     * calls it.
     */
    var onApplied: (() -> Unit)? = null

    init {
        if (style == 2) {
            // With style 2 the width is capped at 400dp but never wider than the screen; for
            // example, dpToPx(400)=1200 on a 1080px screen gives 1080. Any other style fills the
            // width.
            val dialogWidth = min(ListUtils.dpToPx(400), ScreenUtils.screenWidth())
            window?.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<TextView>(ViewIds.cancelBtnTv).setOnQuickClickListener {
            dismiss()
        }
        findViewById<TextView>(ViewIds.okBtnTv).setOnQuickClickListener {
            // submit starts the request before the dialog is dismissed, and the request callbacks
            // use this dialog's context.
            submit()
            dismiss()
        }
    }

    fun submit() {
        // Only 0 selects the apply path; every other value, 1 included, falls through to
        // memberRoomUp.
        if (applyType == 0) {
            applyUpRoom()
        } else {
            memberRoomUp()
        }
    }

    fun applyUpRoom() {
        LoadingDialog.show("")
        request({
            setLoader {
                GameRoomRepository.applyUp(roomId, seat)
            }
            // Finish hides the loading dialog that was shown before the request.
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                onApplied?.invoke()
                ToastUtils.show(context, "已申请，等待房主审核")
            }
            setOnError { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        })
        // Reported after request() is called, outside its callbacks, so it does not depend on
        // whether the apply succeeds.
        EventTracker.reportGroupLiveVoiceSeatOnApply(groupId = groupId, index = seat)
    }

    fun memberRoomUp() {
        LoadingDialog.show("")
        request({
            setLoader {
                GameRoomRepository.getMemberUp(
                    roomId,
                    seat,
                )
            }
            setOnFinish {
                LoadingDialog.dismiss()
            }
            setOnSuccess {
                ToastUtils.show(context, "你已上麦")
            }
            setOnError { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_join_channel_layout
    }


    override fun show() {
        super.show()
        // Registers the dialog with DialogManager after it has actually been shown.
        DialogManager.addDialog(this)
    }

}
