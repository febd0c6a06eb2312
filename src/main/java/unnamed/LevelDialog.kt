/*
 * Shows the chat game's levels in a list dialog backed by GameChatLevelViewModel. Each row gets an
 * icon, number, title and lock mark, and a tap is reported to onLevelSelected.
 */
package unnamed

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO
import com.cyvaza.aichat.ui.activity.game.chat.GameChatLevelViewModel

/**
 * 闯关对话游戏: the levels to choose from; a tap reports the level to onLevelSelected.
 */
class LevelDialog : GameListDialog<GameChatLevelBO, GameChatLevelViewModel>() {

    var onLevelSelected: ((Int, GameChatLevelBO?) -> Unit)? = null

    companion object {
        fun create() = LevelDialog()
    }

    override fun getTitle() = "选择关卡"

    override fun getViewModelClass() = GameChatLevelViewModel::class.java

    override fun bindItem(helper: BaseViewHolder, item: GameChatLevelBO) {
        ImageLoaderUtils.loadImage(helper.getView(R.id.ivIcon), item.sysAvatar, R.drawable.ic_chat_avatar_system)
        helper.setText(R.id.tvName, "第 ${item.lllNum} 关")
        helper.setText(R.id.tvContent, item.title)
        // Only isLocked == 1 shows the lock text; any other value leaves it empty.
        helper.setText(R.id.tvAction, if (item.isLocked == 1) "未解锁" else "")
        // adapterPosition is read at tap time, so it is the row's current place; it is
        // RecyclerView.NO_POSITION if the row is gone.
        helper.itemView.setOnClickListener { onLevelSelected?.invoke(helper.adapterPosition, item) }
    }
}
