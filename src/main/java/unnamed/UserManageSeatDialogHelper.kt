/*
 * Builds a list dialog of seat actions for a voice room member and sends the chosen change to
 * GameRoomRepository. The constructor fixes the items from micStatus and isSelf, so show() reuses
 * one dialog. Each item dismisses the dialog, then runs a request that shows a loading dialog,
 * hides it on finish and toasts the result or error message.
 */
package unnamed

import android.content.Context
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R

class UserManageSeatDialogHelper(val context: Context, val roomId: Long?, val micStatus: Int?, private val isSelf: Boolean) {
    private fun downSeatFromDialog()  {
        downSeat()
    }
    private fun setVoiceFromDialog() {
        setRoomSelfVoice(micStatus)
    }
    private val dialog:CommonListMoreDialog

    init {
        val list = ArrayList<CommonListMoreDialog.ListItem>()
        // The mic item is always first; its label offers turning the mic on whenever micStatus is
        // not 0, including null and 2.
        list.add(
            createGrayItem(if (micStatus != 0) "开麦" else "闭麦") {
                it.dismiss()
                this.setVoiceFromDialog()
            })

        // The leave-seat item is added only when isSelf is false.
        if(!isSelf)
            list.add(
                createGrayItem("下麦") {
                    it.dismiss()
                    this.downSeatFromDialog()
                })
        dialog = CommonListMoreDialog(context, list, R.color.colorD8D8D8)

    }
    fun downSeat() {
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader {
                GameRoomRepository.downSelf(roomId)
            }
            setOnFinish {
                LoadingDialog.hide()
            }
            setOnSuccess {
                ToastUtils.show(context, "你已下麦")
            }
            setOnError { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        }

    }
    fun setRoomSelfVoice(micStatus: Int?) {
        // Status 2 stops the toggle only when isSelf is false; with isSelf true, status 2 falls
        // through and requests voiceState 0.
        if(!isSelf&&micStatus==2) {
            ToastUtils.show(context, "主持人已将你闭麦")
            return
        }
        // micStatus 0 means the mic is on: request 1 to turn it off, otherwise 0 to turn it on
        val voiceState = if(micStatus==0) 1 else 0
        LoadingDialog.show("")
        requestWithoutOwner {
            setLoader {
                GameRoomRepository.setSelfVoice(roomId, voiceState)
            }
            setOnFinish {
                LoadingDialog.hide()
            }
            setOnSuccess {
                ToastUtils.show(context, if (voiceState == 0) "你已开麦" else "你已闭麦")
            }
            setOnError { _, msg ->
                ToastUtils.show(context, msg.toString())
            }
        }

    }

    fun show() {
        dialog.showDefaultStyle()
    }
}
