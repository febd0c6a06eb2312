/*
 * Builds and runs the host's more-actions sheet for one room member, with items to transfer the
 * host role, take the member off the mic, or blacklist them. Each item dismisses the sheet and
 * opens a confirm dialog. Confirming sends a GameRoomRepository request behind a loading dialog,
 * and on success shows a toast and invokes the matching public callback. Callers assign the
 * callbacks and then call showMoreDialog; the sheet itself is built once in init. Transfer errors
 * are routed by code to specific explanation dialogs.
 */
package unnamed

import android.content.Context
import unnamed.EventTracker
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import unnamed.GameRoomRepository
import com.cyvaza.common.base.CommonConfirmDialog
import unnamed.LoadingDialog
import com.cyvaza.common.bo.HttpResult
import unnamed.requestWithoutOwner
import unnamed.ToastUtils
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import unnamed.createColoredItem
import unnamed.createGrayItem
import com.wetoo.aichat.R

/**
 * roomId is nullable and is passed as is to every repository call.
 */
class HostManageMoreHelper(val context: Context, val roomId: Long?, val member: GroupMemberInfoDataBo) {
    /**
     * Created once in init and reused by every showMoreDialog call.
     */
    private val moreDialog: CommonListMoreDialog
    /**
     * Invoked only after a successful blacklist request, with the constructor's member.
     */
    var onBlackCallback: ((GroupMemberInfoDataBo) -> Unit)? = null
    /**
     * Invoked after a successful mic removal, with the member passed to downUser.
     */
    var onDownCallback: ((GroupMemberInfoDataBo) -> Unit)? = null
    /**
     * Invoked with no arguments after a successful host transfer.
     */
    var onTransferCallback: (() -> Unit)? = null

    init {
        val items = mutableListOf<CommonListMoreDialog.ListItem>()
        // Each item dismisses the sheet before it opens its own confirm dialog.
        items.add(createGrayItem("转让主持人") { dialog ->
            dialog.dismiss()
            showTransferConfirmDialog()
        })
        items.add(createGrayItem("下麦") {
            it.dismiss()
            showDownConfirmDialog(member)
        })
        items.add(createColoredItem("拉黑", R.color.color_red) {
            it.dismiss()
            showBlackConfirmDialog()
        })
        moreDialog = CommonListMoreDialog(context, items, R.color.colorD8D8D8)
    }

    /**
     * 加黑名单
     */
    private fun addRoomBlack() {
        // The loading dialog opened here is closed by the onFinish handler below.
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<Any>> {
            // Blacklists by the member's user id, while downUser and transferRoomManage address
            // the member by mic position.
            loader { GameRoomRepository.addBlack(roomId, member.memberInfo.uId) }
            onFinish { LoadingDialog.dismiss() }
            onSuccess { response ->
                ToastUtils.show(context, "已加入黑名单")
                onBlackCallback?.invoke(member)
            }
            onError { _, msg -> ToastUtils.show(context, msg.toString()) }
        }
    }

    /**
     * Takes member as a parameter, but its only caller passes the constructor's member.
     */
    private fun downUser(member: GroupMemberInfoDataBo) {
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<Any>> {
            loader { GameRoomRepository.downUser(roomId, member.position) }
            onFinish { LoadingDialog.dismiss() }
            onSuccess { response ->
                onDownCallback?.invoke(member)
                ToastUtils.show(context, "你已将该用户下麦")
            }
            onError { _, msg -> ToastUtils.show(context, msg.toString()) }
        }
    }

    fun showMoreDialog() {
        moreDialog.showDefaultStyle()
    }

    private fun showBlackConfirmDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("")
            setContent("是否确认将 ${member.memberInfo.showNameText} 拉黑")
            setCancelText("点错了")
            setOkText("确认拉黑")
            // The request is sent only from this confirm listener.
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    addRoomBlack()
                }
            })
            show()
        }
    }

    private fun showTransferConfirmDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("")
            setContent("是否确认将主持转让给 ${member.memberInfo.showNameText}")
            setCancelText("点错了")
            setOkText("确认转让")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    transferRoomManage()
                }
            })
            show()
        }
    }

    private fun showDownConfirmDialog(member: GroupMemberInfoDataBo) {
        CommonConfirmDialog(context).apply {
            setDialogTitle("")
            setContent("是否确认将 ${member.memberInfo.showNameText} 下麦")
            setCancelText("点错了")
            setOkText("确认下麦")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    downUser(member)
                }
            })
            show()
        }
    }


    /**
     * 用户可能已下麦
     */
    private fun showTransferFailedDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("转让失败，请重试")
            setContent("用户可能已下麦")
            setOkText("我知道了")
            // A one-button notice: the cancel button is hidden and no confirm listener is set.
            setCancelVisible(false)
            show()
        }
    }

    private fun showCannotTransferDialog() {
        CommonConfirmDialog(context).apply {
            setDialogTitle("无法转让主持人")
            setContent("游戏进行中无法转让，可等本局结束再进行转让，也可关闭游戏让其它管理员主持")
            setOkText("我知道了")
            setCancelVisible(false)
            // Opened only from the 201110 error branch of transferRoomManage.
            show()
        }
    }

    private fun transferRoomManage() {
        LoadingDialog.show("")
        requestWithoutOwner<HttpResult<Any?>> {
            loader { GameRoomRepository.transferManage(roomId, member.position) }
            onFinish { LoadingDialog.dismiss() }
            onSuccess { response ->
                ToastUtils.show(context, "转让成功")
                onTransferCallback?.invoke()
            }
            // Code 201110 shows the cannot-transfer dialog and code 201111 shows the
            // transfer-failed dialog; any other code shows the returned message as a toast.
            onError { code, msg ->
                if (code == 201110) {
                    showCannotTransferDialog()
                } else if (code == 201111) {
                    showTransferFailedDialog()
                } else {
                    ToastUtils.show(context, msg.toString())
                }
            }
        }
        // This runs after the request is set up, not inside onSuccess, so it does not depend on
        // the transfer succeeding.
        EventTracker.reportGroupLiveVoiceManagerTransfer(member.memberInfo.gId)
    }
}
