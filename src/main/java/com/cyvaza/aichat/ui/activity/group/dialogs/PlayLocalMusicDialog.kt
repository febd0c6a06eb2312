/*
 * Shows a bottom dialog listing local music tracks, with play, stop and loop-mode controls that
 * delegate to LocalMusicManager. If the manager has no cached tracks, the dialog asks it to load
 * them and fills the adapter from the callback. Playback and loop-mode changes reach the dialog
 * through two LiveData observers, attached in show and detached in dismiss. Those changes update
 * the button labels and rebind the rows.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.aichat.data.bo.music.MusicItem
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R
import unnamed.LocalMusicManager
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter
import unnamed.toast

class PlayLocalMusicDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Kept so the load callback and updatePlayingState can refresh the rows after init.
     */
    private var musicAdapter: SimpleAdapter<MusicItem>? = null
    /**
     * Registered with observeForever in show and removed in dismiss; such observers are not tied
     * to a lifecycle, so the two calls must stay paired.
     */
    private val playingObserver = Observer<Boolean> { isPlaying ->
        updatePlayingState(isPlaying)
    }
    private val playModeObserver = Observer<Int> {
        refreshPlayModeText()
    }

    init {
        val list = LocalMusicManager.getMusicList()
        val recyclerView = findViewById<CustomRecyclerView>(ViewIds.musicRecyclerView)
        // Seeded with whatever list the manager already holds; if that is empty, the load below
        // replaces the adapter data.
        musicAdapter = recyclerView.setupSimpleAdapter<MusicItem>(R.layout.list_item_dialog_play_music_item, list) {
            setItemBindListener { helper, item ->
                val tvMusicTitle = helper.getView<TextView>(R.id.musicTitleTv)
                val playingAnimView = helper.getView<View>(R.id.playingAnimView)

                tvMusicTitle.text = item.displayName

                helper.itemView.setOnQuickClickListener {
                    // Tapping the current track marks playback paused and stops it; tapping any
                    // other track starts that one.
                    if (LocalMusicManager.isCurrentMusic(item)) {
                        LocalMusicManager.setPaused(true)
                        LocalMusicManager.stopMusic()
                    } else {
                        LocalMusicManager.playMusic(item)
                    }
                }
                // Only the current track shows the animation; rows are rebound through
                // notifyDataSetChanged when the playing state changes.
                if(LocalMusicManager.isCurrentMusic(item)) {
                    playingAnimView.setVisible()
                } else {
                    playingAnimView.setGone()
                }
            }
        }
        if (list.isEmpty()) {
            findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
            // The callback sets the empty or content state and hands the loaded list to the
            // adapter in both cases.
            LocalMusicManager.loadLocalMusic(object : LocalMusicManager.MusicLoadCallback {
                override fun onLoaded(musicList: List<MusicItem>) {
                    if(musicList.isEmpty()) {
                        findViewById<MultiStateView>(ViewIds.multiStateView).showEmpty()
                    } else {
                        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
                    }
                    musicAdapter?.setNewData(musicList)
                }
            })
        } else {
            findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
        }

        findViewById<TextView>(ViewIds.btnStartPlayMusic).setOnQuickClickListener {
            // Does nothing until the manager holds at least one track.
            if (LocalMusicManager.getMusicList().isEmpty()) {
                return@setOnQuickClickListener
            }

            // Toggles: stops if something is playing, otherwise starts from the first track.
            if (LocalMusicManager.isPlaying()) {
                LocalMusicManager.setPaused(true)
                LocalMusicManager.stopMusic()
            } else {
                LocalMusicManager.playFirstMusic()
            }
        }
        findViewById<TextView>(ViewIds.btnAddMusic).setGone()
        findViewById<TextView>(ViewIds.btnAddMusic).setOnQuickClickListener {
            context.toast("添加")
        }
        findViewById<TextView>(ViewIds.btnSwitchPlayMode).setOnQuickClickListener {
            LocalMusicManager.cycleLoopMode()
        }
        // Sets the labels from the manager's current state, since the observers are only attached
        // later in show.
        refreshPlayModeText()
        updatePlayingState(LocalMusicManager.isPlaying())
    }

    override fun show() {
        super.show()
        LocalMusicManager.getPlayingLiveData().observeForever(playingObserver)
        LocalMusicManager.getLoopModeLiveData().observeForever(playModeObserver)
    }

    override fun dismiss() {
        super.dismiss()
        LocalMusicManager.getPlayingLiveData().removeObserver(playingObserver)
        LocalMusicManager.getLoopModeLiveData().removeObserver(playModeObserver)
    }

    private fun updatePlayingState(isPlaying: Boolean) {
        findViewById<TextView>(ViewIds.btnStartPlayMusic).text =
            if (isPlaying) "停止播放" else "开始播放"
        // Rebinds every row so the playing animation follows the current track.
        musicAdapter?.notifyDataSetChanged()
    }

    private fun refreshPlayModeText() {
        findViewById<TextView>(ViewIds.btnSwitchPlayMode).text = LocalMusicManager.getLoopModeName()
    }

    override fun getLayoutId(): Int = R.layout.dialog_play_local_music_layout
}
