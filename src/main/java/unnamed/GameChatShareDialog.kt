/*
 * Share sheet for a finished play. newInstance stores the play-record id, the answer count and the
 * result in arguments, and setSharePlatform must be called before a platform tap, or the tap does
 * nothing. The preview is the newest frame from GameChatMediaManager. Each platform button passes
 * its key to share, which reports shareBefore, starts the share and closes the dialog at once; the
 * outcome reaches shareAfter later through the listener.
 */
package unnamed

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.ui.activity.game.chat.GameChatPlayViewModel

/**
 * 闯关对话游戏: shares the played level (its last recorded frame as preview) to WeChat, Moments or
 * QQ with the share info the server gave; the play screen's view model reports before and after.
 */
class GameChatShareDialog : BaseDialogFragment() {

    private var sharePlatform: SharePlatformBo? = null

    companion object {
        fun newInstance(ldrId: Long, fingerClickCount: Int, playResult: Int) = GameChatShareDialog().apply {
            arguments = Bundle().apply {
                putLong("ldrId", ldrId)
                putInt("fingerClickCount", fingerClickCount)
                putInt("playResult", playResult)
            }
        }
    }

    fun setSharePlatform(sharePlatform: SharePlatformBo) {
        this.sharePlatform = sharePlatform
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_game_chat_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GameChatMediaManager.lastFrame?.let {
            // A frame that cannot be decoded gives null, which leaves the image empty.
            view.findViewById<ImageView>(R.id.ivIcon).setImageBitmap(BitmapFactory.decodeFile(it.path))
        }
        val args = requireArguments()
        view.findViewById<TextView>(R.id.tvTitle).text =
            "回答 ${args.getInt("fingerClickCount")} 次，" + if (args.getInt("playResult") == 1) "挑战成功" else "挑战失败"
        view.findViewById<View>(R.id.wechatShareTv).setOnClickListener { share("weChat") }
        view.findViewById<View>(R.id.wechatMomentsShareTv).setOnClickListener { share("weChatCircle") }
        view.findViewById<View>(R.id.qqShareTv).setOnClickListener { share("qq") }
        view.findViewById<View>(R.id.cancelBtn).setOnClickListener { dismiss() }
    }

    private fun share(key: String) {
        // A missing platform object or an unknown key returns before anything is reported.
        val info = sharePlatform?.getInfo(key) ?: return
        // Activity scope returns the play screen's existing view model, not a new one for this
        // dialog.
        val viewModel = ViewModelProvider(requireActivity()).get(GameChatPlayViewModel::class.java)
        viewModel.shareBefore(key, info.shareData)
        // The result is 1 done, 2 error, 3 cancelled.
        shareWebPageByKey(requireContext(), key, info.title, info.text, info.url, info.image, object : SharePlatformListener() {
            override fun handleCancel(platform: Platform?, p1: Int) = viewModel.shareAfter(key, info.shareData, 3)

            override fun handleError(platform: Platform?, p1: Int, throwable: Throwable?) = viewModel.shareAfter(key, info.shareData, 2)

            override fun handleComplete(platform: Platform?, p1: Int, data: HashMap<String, Any>?) = viewModel.shareAfter(key, info.shareData, 1)
        })
        // The dialog is dismissed right after the share starts. The listener holds viewModel and
        // info directly, so its callbacks still report after the dialog is gone.
        dismiss()
    }
}
