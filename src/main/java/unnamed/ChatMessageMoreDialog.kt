/*
 * Bottom-sheet dialog that offers report, block or unblock, and cancel actions for one user within
 * a group. Tapping block when the user is not blocked opens a danger confirmation, and only its
 * positive button calls addBlack; tapping unblock calls delBlack directly. On success, both
 * requests show a toast and post a BlackChangeEvent on their own bus key. They then cache the new
 * relation and broadcast it on the shared relation-change key. On error, both log the code and
 * message and toast the server message when there is one.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

class ChatMessageMoreDialog(
    context: Context,
    val uid: Long,
    val groupId: Long,
    isBlacked: Boolean
) : BaseBottomDialog(context) {
    init {
        // Dismisses first, so this sheet is not left open behind the report screen.
        findViewById<TextView>(R.id.btnReport).setOnQuickClickListener {
            dismiss()
            ReportActivity.startUserReport(context, uid, groupId)
        }
        findViewById<TextView>(R.id.btnBlack).setOnQuickClickListener {
            dismiss()
            // isBlacked is fixed at construction, so the action depends on the state the caller
            // passed in, not on any change made while the dialog was showing.
            if (isBlacked) {
                delBlack()
            } else {
                showBlackConfirm()
            }
        }
        // The label follows the same flag: the unblock text when the user is already blocked, the
        // block text otherwise.
        if (isBlacked) {
            findViewById<TextView>(R.id.btnBlack).text = "取消拉黑"
        } else {
            findViewById<TextView>(R.id.btnBlack).text = "拉黑"
        }
        findViewById<TextView>(R.id.btnCancel).setOnQuickClickListener {
            dismiss()
        }
    }

    private fun addBlack() {
        httpRequest<HttpResult<Any>>({
            loader = {
                ListFetcher.addBlack(uid, groupId)
            }
            // Order on success: toast, an event on "add_black", then relation 1 is cached and
            // broadcast.
            onSuccess = {
                Logger.log("拉黑")
                ToastUtils.showToast(context, "拉黑成功")
                LiveEventBus.get("add_black", BlackChangeEvent::class.java)
                    .post(BlackChangeEvent(uid, groupId))

                updateRelation(uid, 1)
            }
            onError = { code, msg ->
                Logger.log("拉黑：" + code + " " + msg)
                if(msg != null) {
                    ToastUtils.showToast(context, msg)
                }
            }
        }, true)
    }

    private fun delBlack() {
        httpRequest<HttpResult<Any>>({
            loader = {
                ListFetcher.delBlack(uid, groupId)
            }
            // Mirrors addBlack, but posts on "del_black" and sets relation 0.
            onSuccess = {
                Logger.log("取消拉黑")
                ToastUtils.showToast(context, "取消成功")
                LiveEventBus.get("del_black", BlackChangeEvent::class.java)
                    .post(BlackChangeEvent(uid, groupId))

                updateRelation(uid, 0)
            }
            onError = { code, msg ->
                Logger.log("取消拉黑：" + code + " " + msg)
                if(msg != null) {
                    ToastUtils.showToast(context, msg)
                }
            }
        }, true)
    }

    private fun updateRelation(uid: Long, relation: Int) {
        // Only uid and relation vary here, and the other two constructor arguments are always 0;
        // relation is 1 after blocking and 0 after unblocking.
        val marsRelationBo = MarsRelationBo(uid, 0, relation, 0)
        MarsRelationManager.cacheRelation(marsRelationBo)
        // The cache is written before the event is posted, so a listener that reads
        // MarsRelationManager sees the new value.
        LiveEventBus.get("mars_relation_change_key", MarsRelationChangeEvent::class.java)
            .post(MarsRelationChangeEvent(uid, marsRelationBo))
    }

    private fun showBlackConfirm() {
        context.showDangerDialog(
            "拉黑ta吗？",
            "拉黑后将无法收到对方消息也无法与ta成为好友",
            positiveListener = object : CommonConfirmDialog.ConfirmListener {
                // Only confirming starts the request; closing the confirm dialog any other way
                // leaves the block state untouched.
                override fun onClick(dialog: CommonConfirmDialog) {
                    addBlack()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_chat_message_more_layout
    }
}
