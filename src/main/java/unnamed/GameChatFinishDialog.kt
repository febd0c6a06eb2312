/*
 * Result dialog for one level. The caller hands over the GameChatSendResultBO through
 * show(manager, result), and onViewCreated fills the title, reward and buttons from it. The level
 * and play-record ids are kept in arguments, but the result lives only in a field, so a recreated
 * dialog finds it null and shows the bare layout. Share taps go up through listener, and the
 * action button starts GameChatPlayActivity and finishes the current activity.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.cyvaza.aichat.data.bo.game.chat.GameChatSendResultBO
import com.cyvaza.aichat.ui.activity.game.chat.GameChatPlayActivity

/**
 * 闯关对话游戏: the end of a level: won or lost, the reward won, share, and the next level after a
 * win or the same level again.
 */
class GameChatFinishDialog : BaseDialogFragment() {

    interface Listener {
        fun onShareClick()
    }

    var listener: Listener? = null

    private var result: GameChatSendResultBO? = null

    companion object {
        fun newInstance(levelId: Long, ldrId: Long) = GameChatFinishDialog().apply {
            arguments = Bundle().apply {
                putLong("levelId", levelId)
                putLong("ldrId", ldrId)
            }
        }
    }

    fun show(manager: FragmentManager, result: GameChatSendResultBO) {
        this.result = result
        show(manager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_game_chat_finish, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = result ?: return
        view.findViewById<TextView>(R.id.tvTitle).text = if (result.isSucceed) "挑战成功" else "挑战失败"
        val reward = result.rewardData
        // Without reward data the icon and text are hidden, leaving the title and the buttons.
        if (reward != null) {
            ImageLoaderUtils.loadImage(view.findViewById(R.id.ivIcon), reward.icon, 0)
            view.findViewById<TextView>(R.id.tvContent).text = reward.text
        } else {
            view.findViewById<View>(R.id.ivIcon).setGone()
            view.findViewById<View>(R.id.tvContent).setGone()
        }
        view.findViewById<View>(R.id.shareBtnTv).setOnClickListener { listener?.onShareClick() }
        // After a win with a next level the button goes on to it; otherwise it plays this level again.
        val next = result.isSucceed && result.lllIdNext > 0
        view.findViewById<TextView>(R.id.tvAction).apply {
            text = if (next) "下一关" else "再来一次"
            setOnClickListener {
                GameChatPlayActivity.start(requireContext(), if (next) result.lllIdNext else requireArguments().getLong("levelId"))
                // Finishing the current activity makes the new play screen replace it instead of
                // stacking on top of it.
                requireActivity().finish()
            }
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
