/*
 * Centered bottom dialog showing a compatibility result between two avatars. The left avatar comes
 * from the given URL and the right one from stored Mars info. All text is filled once in init from
 * matchConstel. Confirming dismisses the dialog and sends relation action 2. A successful like
 * request dismisses it, shows a toast and sends action 1.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.im.match.IMMatchAiInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView

class RemindMatchInfoDialog(context: Context, val userId:Long, val matchUserId:Long, private val matchAiInfo: IMMatchAiInfoBo, avatarUrl:String?) : BaseBottomDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_ai_remind_match_info_layout

    override fun getGravity(): Int = Gravity.CENTER

    init {
        // Both ratio parts are converted to Int and rendered as "left:right".
        val matchLeft = matchAiInfo.matchConstel.matchLeft.toInt()
        val matchRight = matchAiInfo.matchConstel.matchRight.toInt()

        val ivAvatarLeft = findViewById<CircleImageView>(ViewIds.ivAvatarLeft)
        ImageLoader2.loadAvatar(ivAvatarLeft, avatarUrl)
        val ivAvatarRight = findViewById<CircleImageView>(ViewIds.ivAvatarRight)
        ImageLoader2.loadUserAvatar(ivAvatarRight, MarsInfoSp.getMarsInfo())

        findViewById<TextView>(ViewIds.tvMatchText).text = "结果评述：${matchAiInfo.matchConstel.matchText}"
        findViewById<TextView>(ViewIds.tvMatchPercent).text = "配对指数 ${matchAiInfo.matchConstel.matchIndex}%"
        findViewById<TextView>(ViewIds.tvMatchRatio).text = "配对比重 $matchLeft:$matchRight"

        val relation = matchAiInfo.reqResultBo?.relation

        //还没有关注，显示按钮
        if(relation == null || (relation.isTwo == 1 || relation.isLike == 1)){
            findViewById<LinearLayout>(ViewIds.btnLayout).setGone()
        }else{
            findViewById<LinearLayout>(ViewIds.btnLayout).setVisible()
        }

        findViewById<TextView>(ViewIds.btnOk).setOnQuickClickListener {
            dismiss()
            // Dismissal happens before the request, and the request's outcome is only logged.
            think(2)
        }

        findViewById<TextView>(ViewIds.btnLike).setOnQuickClickListener {
            setLike()
        }

    }

    private fun setLike(){
        // The loading dialog is closed in both callbacks. On error, a toast appears only when the
        // message is non-null, and the dialog stays open.
        LoadingDialog.show()
        httpRequest<HttpResult<MarsRelationBo>>({
            loader = { SelfApiRequest.setLikeMars(userId, 1) }

            onSuccess ={
                LoadingDialog.dismiss()
                dismiss()
                ToastUtils.show(context, "关注成功")
                think(1)
            }

            onError = { _, message ->
                LoadingDialog.dismiss()
                message?.let { ToastUtils.show(context, message) }
            }
        })
    }

    /**
     * Sends the relation action for userId and matchUserId. Success and failure are only logged,
     * so the dialog shows no reaction to either.
     */
    private fun think(action:Int){
        httpRequest<HttpResult<Any>>({
            loader = { MarsRepository.handleRelationRequest(userId, matchUserId, action) }
            onSuccess = {
                Logger.log("think success")
            }
            onError = {code,msg->
                Logger.log("think error: $code $msg")
            }
        })
    }
}
