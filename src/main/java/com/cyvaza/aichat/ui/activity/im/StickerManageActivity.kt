/*
 * Loads stickers through the base list screen into a five-column grid and keeps the adapter's
 * current selection in a field. The manage toggle flips the adapter's mode and shows or hides the
 * delete button. Delete hands the selection to the view model, whose stickersLiveData returns the
 * deleted items so the grid can drop them. The add tile calls chooseImage; onImageSelected reads
 * the picked image's size and passes it to EmoticonHelper, then reloads the list after a
 * successful result.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.ui.activity.group.StickerManageAdapter
import com.cyvaza.aichat.ui.activity.group.StickerManageViewModel
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import java.io.File
import unnamed.EmoticonHelper
import unnamed.gone
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 * My stickers (started from the chat sticker panel): a five-column grid led by the add tile.
 * "管理" switches to select mode, where the selected stickers can be deleted; the add tile picks
 * an image, which EmoticonHelper compresses and uploads.
 */
class StickerManageActivity : BaseListActivity<EmotionInfoDataBo, StickerManageViewModel>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, StickerManageActivity::class.java))
        }
    }

    private val adapter = StickerManageAdapter()
    /**
     * Replaced whole on every adapter selection change and emptied after a delete.
     */
    private var selected: List<EmotionInfoDataBo> = emptyList()

    override fun getViewModelClass() = StickerManageViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_sticker_manage

    override fun initView() {
        title = "我的表情"
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        bindListView(recyclerView, adapter, null, false)
        val tvManage = findViewById<TextView>(R.id.tvManage)
        val btnDelete = findViewById<TextView>(R.id.btnDelete)
        tvManage.setOnQuickClickListener {
            adapter.manageMode = !adapter.manageMode
            tvManage.text = if (adapter.manageMode) "完成" else "管理"
            if (adapter.manageMode) btnDelete.visible() else btnDelete.gone()
        }
        btnDelete.setOnQuickClickListener {
            // An empty selection sends no request.
            if (selected.isNotEmpty()) {
                viewModel.deleteEmoticon(selected)
            }
        }
        adapter.selectionListener = { selected = it }
        adapter.addClickListener = { chooseImage() }
    }

    override fun initListeners() {
        super.initListeners()
        // The deleted stickers come back on stickersLiveData and are taken out of the grid.
        viewModel.stickersLiveData.observe(this) { deleted ->
            adapter.setNewData(adapter.data.filter { !deleted.contains(it) })
            // Clearing the selection means a second delete tap sends nothing until new stickers
            // are picked.
            selected = emptyList()
        }
        viewModel.errorMessageLiveData.observe(this) { showToast(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList(true, null)
    }

    override fun onImageSelected(imagePath: String?, isCropped: Boolean) {
        // A pick that produced no path is ignored.
        if (imagePath == null) {
            return
        }
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without decoding
        // pixels; those, together with the file length in bytes, are what compressPath receives.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(imagePath, options)
        EmoticonHelper.compressPath(imagePath, options.outWidth, options.outHeight, File(imagePath).length()) { _, success, _, msg ->
            runOnUiThread {
                showToast(msg)
                if (success) {
                    refreshList(true, null)
                }
            }
        }
    }
}
