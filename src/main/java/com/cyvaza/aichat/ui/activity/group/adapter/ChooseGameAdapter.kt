/*
 * Shows mini-game cards and keeps at most one of them selected. The selected card gets a
 * highlighted border and the rest get white. A row tap runs selectItem, which resets every item's
 * isSelected flag, redraws the whole list, then reports the choice through selectionListener.
 * Selection is stored on the GameBo objects, so it survives rebinding.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCRelativeLayout
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.GameRoleHelper
import unnamed.ImageLoader2
import unnamed.setOnQuickClickListener

class ChooseGameAdapter : BaseSimpleAdapter<GameBo>(R.layout.adapter_item_choose_game_layout) {

    var selectionListener: ((gameBo: GameBo?, isSelected: Boolean) -> Unit)? = null

    init {
        setOnItemClickListener { adapter, view, position ->
            selectItem(position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: GameBo) {
        val gameItemLayout = helper.getView<RCRelativeLayout>(R.id.gameItemLayout)
        val gameBgIv = helper.getView<RoundedImageView>(R.id.gameBgIv)

        ImageLoader2.loadImageSimpleDefault(gameBgIv, item.showImage)
        helper.getView<TextView>(R.id.miniGameNameTv).text = item.name
        // Tapping the role label passes this game's key and item to GameRoleHelper.
        helper.getView<TextView>(R.id.playRoleTv).setOnQuickClickListener {
            GameRoleHelper.resolveGameBo(item.key, item)
        }

        gameItemLayout.setStrokeColor(
            AppContext.getColor(
                if (item.isSelected) R.color.color1CADFF else R.color.white
            )
        )

        val descTv = helper.getView<TextView>(R.id.descTv)
        descTv.text = item.desc
    }

    /**
     * position must be a valid index into data. Tapping the already selected card keeps it
     * selected and still fires the listener.
     */
    fun selectItem(position: Int) {
        val selectedBo = data[position]
        for (itemBo in data) {
            itemBo.isSelected = false
        }
        selectedBo.isSelected = true
        notifyDataSetChanged()

        // isSelected was just set, so the listener always receives the tapped item and true.
        selectionListener?.invoke(selectedBo.takeIf { it.isSelected }, selectedBo.isSelected)
    }

}
