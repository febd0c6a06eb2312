/*
 * Binds a gift list to a four-column grid and keeps the marked gift in the shared
 * GiftDialog.selectedGift rather than in the page. Each bind compares its item with that value. A
 * tap stores the item, then every GiftPagerView child of the same parent rebinds, so the previous
 * mark clears on whichever page held it.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R

/**
 * One page of the gift dialog: up to 8 gifts in 4 columns. Tapping a gift makes it
 * GiftDialog.selectedGift, and every page beside this one redraws so only that gift is marked.
 */
class GiftPagerView(context: Context) : RecyclerView(context) {

    /**
     * Read by sibling pages in refreshPages. It stays null until setGiftPagerList runs, and such a
     * page is skipped.
     */
    private var giftAdapter: SimpleAdapter<GiftItemBo>? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutManager = GridLayoutManager(context, 4)
    }

    fun setGiftPagerList(list: MutableList<GiftItemBo>) {
        giftAdapter = setupSimpleAdapter(R.layout.list_item_gift_pager_item, list) {
            itemBindListener = { holder, item ->
                holder.getView<ImageView>(R.id.giftIcon).loadImageSimple(item.imgSmall)
                holder.getView<TextView>(R.id.giftName).text = item.gfName
                holder.getView<TextView>(R.id.giftPrice).text = item.gfPrice.toString()
                holder.itemView.isSelected = item == GiftDialog.selectedGift
                holder.itemView.setOnQuickClickListener {
                    // Stored before refreshing, so the rebinds below already see the new choice.
                    GiftDialog.selectedGift = item
                    refreshPages()
                }
            }
        }
    }

    private fun refreshPages() {
        val pager = parent as? ViewGroup
        if (pager == null) {
            // Without a parent, only this page can redraw.
            giftAdapter?.notifyDataSetChanged()
            return
        }
        for (i in 0 until pager.childCount) {
            (pager.getChildAt(i) as? GiftPagerView)?.giftAdapter?.notifyDataSetChanged()
        }
    }
}
