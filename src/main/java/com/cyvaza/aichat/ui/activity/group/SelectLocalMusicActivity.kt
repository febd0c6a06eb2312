/*
 * Shows the device's local music as a list in which tapping a row toggles whether that track is
 * selected. Loaded tracks replace the adapter's data, while the selection lives in a separate
 * list. The row binder checks that list when drawing each row's icon, so every toggle rebinds the
 * list to refresh it.
 */
package com.cyvaza.aichat.ui.activity.group

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.music.MusicItem
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.LocalMusicManager
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class SelectLocalMusicActivity : BaseLayoutActivity() {

    companion object

    private var adapter: SimpleAdapter<MusicItem>? = null
    /**
     * Holds the selected tracks, matched by MusicItem equality; membership in this list decides
     * each row's icon state.
     */
    private val selectedMusicList: MutableList<MusicItem> = mutableListOf()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_select_local_music_layout
    }

    override fun initView() {
        val recyclerView = findViewById<CustomRecyclerView>(R.id.recyclerView)
        adapter = recyclerView.setupSimpleAdapter<MusicItem>(R.layout.list_item_select_local_music_item, ArrayList()) {
            itemBindListener = { holder: BaseViewHolder, item: MusicItem ->
                val titleTv = holder.getView<TextView>(R.id.musicTitleTv)
                val selectIcon = holder.getView<ImageView>(R.id.selectIcon)

                titleTv.text = item.title
                selectIcon.isSelected = selectedMusicList.contains(item)

                holder.itemView.setOnQuickClickListener {
                    if (selectedMusicList.contains(item)) {
                        selectedMusicList.remove(item)
                    } else {
                        selectedMusicList.add(item)
                    }

                    // Rebinds every row so the icon of the tapped item reflects the changed
                    // selection list.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        // The content state is shown before loading; an empty result switches to the empty state,
        // otherwise the tracks become the adapter's data.
        showContentState()
        LocalMusicManager.loadLocalMusic(object : LocalMusicManager.MusicLoadCallback {
            override fun onLoaded(musicList: List<MusicItem>) {
                if (musicList.isEmpty()) {
                    showEmptyState()
                } else {
                    showContentState()
                    adapter?.setNewData(musicList)
                }
            }
        })
    }
}
