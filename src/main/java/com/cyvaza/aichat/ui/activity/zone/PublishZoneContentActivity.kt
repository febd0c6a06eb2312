/*
 * An Android screen for composing and publishing a post: free text with colored topic tags, plus
 * either up to four images, one video, or a shared group card. launch() packs the caller's choices
 * into extras, and initView() reads them back, wires the text watchers and builds a draggable
 * grid. The grid's adapter, the drag listener, the placeholder helpers and the delete-event
 * observer all change the one shared reportFiles list. That list ends with a type -1 "add" entry
 * while there is room. Picked media arrive through onImagesSelected; a video also gets a cover
 * frame on a background coroutine and may be sent to trimming, whose result returns through
 * onActivityResult. Submitting validates the text, hands everything to the view model, switches to
 * a main tab and closes.
 */
package com.cyvaza.aichat.ui.activity.zone

import unnamed.BaseView
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.aichat.data.bo.zone.ShareGroupToZoneBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.zone.dialog.SearchTopicListDialog
import com.cyvaza.aichat.ui.activity.zone.widget.EnenZoneShareGroupLayout
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R
import java.io.File
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.EventTracker
import unnamed.FFmpegHelper
import unnamed.FileUtils
import unnamed.ListUtils
import unnamed.LoadingDialog2
import unnamed.MimeType
import unnamed.NetworkUtils
import unnamed.SensitiveWordHelper
import unnamed.SpanTextBuilder
import unnamed.TopicPatterns
import unnamed.UserDisableSendHelper
import unnamed.addSpaceDecoration
import unnamed.ScreenUtils
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 发布文章
 */
class PublishZoneContentActivity : BaseVMActivity<BaseView, PublishZoneContentViewModel>() {
    /**
     * 1 means images and 2 means video. Only the chooser dialog sets it. It becomes the type of
     * each newly picked ReportFileBo and selects the MIME filter and selection cap.
     */
    private var mediaType: Int = 0
    /**
     * Set to 1 only when launch() received a group share; in that case the share card replaces the
     * media grid and alone counts as content.
     */
    private var sourceType: Int = 0
    private var shareData: ShareGroupToZoneBo? = null
    private var groupId: Long? = null
    /**
     * PNG cover extracted from the chosen video by the background jobs below; reset to null when
     * images are picked, and passed as-is to publishPost.
     */
    private var coverPath: String? = null

    private var title: String? = null
    private var text: String? = null
    /**
     * Trim window in seconds. The end defaults to the duration limit and is replaced by the
     * trimming result, or set to 0 when the video needs no trimming.
     */
    private var videoStartTime: Int = 0
    private var videoEndTime: Int = FFmpegHelper.getMaxDurationSec()
    /**
     * Video length in milliseconds, read from the file's metadata in saveVideoFrameBitmap.
     */
    private var videoDuration: Long = 0
    private var loadingDialog: LoadingDialog2? = null

    private var imageAdapter: ReportImageAdapter? = null
    /**
     * Passed straight into ReportImageAdapter, so every change here must be followed by a notify
     * call for the grid to match.
     */
    private val reportFiles: MutableList<ReportFileBo> = mutableListOf()

    // Type -1 marks the "add" slot at the end of the grid
    private val placeholderFile = ReportFileBo(-1, "")
    /**
     * Only a default; initView recomputes it from the screen width before the adapter binds any
     * cell.
     */
    private var itemSize: Int = 100
    private var spacing: Int = 10
    private val spanCount: Int = 3

    /**
     * Counts real media entries: addPlaceholder adds the add slot only while the list is shorter
     * than this.
     */
    private val maxImages: Int = 4
    /**
     * Longer text turns the counter to the warning color and makes submitPublish refuse the post.
     */
    private val maxTextLength: Int = 800

    override fun getContentLayoutId(): Int = R.layout.activity_publish_zone_content_layout

    override fun initData(savedInstanceState: Bundle?) {
        // Paints the counter as 0 and computes the initial enabled state of the submit button.
        updateTextCount(0)
    }

    override fun initView() {
        sourceType = intent.getIntExtra(paramType, 0)
        if (sourceType == 1) {
            shareData = intent.getParcelableExtra<ShareGroupToZoneBo>(paramData)
            findViewById<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout).setVisible()
            findViewById<RecyclerView>(R.id.imageRecyclerView).setGone()
            findViewById<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout)?.setShareData(shareData)
        } else {
            findViewById<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout).setGone()
            findViewById<RecyclerView>(R.id.imageRecyclerView).setVisible()
        }

        // The hasExtra check keeps groupId null when no gid was passed; launch() only adds it for
        // a share with a positive gid.
        if (intent.hasExtra(paramGid)) {
            groupId = intent.getLongExtra(paramGid, 0)
        }

        title = intent.getStringExtra(paramTitle)
        text = intent.getStringExtra(paramText)

        spacing = resources.getDimensionPixelSize(R.dimen.spacing_10)
        // Three equal square cells across the screen minus 36dp of margins. For example, with a
        // 1080px screen, 36dp = 108px and 30px spacing, the cell is (972 - 2*30) / 3 = 304px.
        val itemTotalSize = ScreenUtils.getScreenWidth() - ListUtils.dpToPx(36)
        itemSize = (itemTotalSize - (spanCount - 1) * spacing) / spanCount

        findViewById<RecyclerView>(R.id.imageRecyclerView)
            .layoutManager = GridLayoutManager(this, spanCount)
        val descContentTv = findViewById<EditText>(R.id.descContentTv)
        // This watcher keeps the character counter and the submit button in step with the text.
        descContentTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateTextCount(s?.length)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
        // A second, separate watcher. It is kept in a field so highlightTopics can detach and
        // reattach it around its own setText.
        findViewById<EditText>(R.id.descContentTv).addTextChangedListener(textWatcher)
        if (!TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.titleTv).text = title
        }
        if (!TextUtils.isEmpty(text)) {
            // Prefilled text from the caller; the selection call puts the cursor after it.
            findViewById<EditText>(R.id.descContentTv).setText(text)
            findViewById<EditText>(R.id.descContentTv)
                .setSelection(findViewById<EditText>(R.id.descContentTv).text.length)
        }

        findViewById<TextView>(R.id.stsyemTopicIcTv).setOnQuickClickListener {
            EventTracker.reportStatusPostTopicAddTap()
            val searchTopicListDialog = SearchTopicListDialog(this)
            // Appends the chosen topic name and a space. The setText fires both watchers, so the
            // counter updates and the new tag is colored.
            searchTopicListDialog.topicCallback = {
                findViewById<EditText>(R.id.descContentTv).setText(
                    findViewById<EditText>(R.id.descContentTv).text.append(it.topicNameText).append(" ")
                )
                EventTracker.reportStatusPostTopicSelect()
            }
            searchTopicListDialog.show()
        }

        findViewById<TextView>(R.id.cancelTv).setOnQuickClickListener {
            onBackPressed()
        }
        // The button is disabled at once to block repeat taps. Each early return in submitPublish
        // re-enables it through enableSubmit.
        findViewById<TextView>(R.id.submitBtn).setOnQuickClickListener(600L) {
            if (UserDisableSendHelper.isSendDisabled()) {
                showToast(getString(R.string.disable_send_tips_txt))
                return@setOnQuickClickListener
            }
            findViewById<TextView>(R.id.submitBtn).isEnabled = false
            val images = mutableListOf<String>()
            val adapter = imageAdapter
            if (adapter != null) {
                adapter.data.forEach {
                    // Only real media paths are sent; the -1 add entry is skipped.
                    if (it.type == 1 || it.type == 2) {// 图片或视频
                        images.add(it.path)
                    }
                }
            }
            submitPublish(images)
        }
        // Runs before the adapter exists so the grid starts with just the add slot.
        addPlaceholder()

        findViewById<RecyclerView>(R.id.imageRecyclerView)
            .addSpaceDecoration(R.dimen.spacing_10, R.dimen.spacing_10)
        imageAdapter = ReportImageAdapter(reportFiles)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = imageAdapter

        // Dragging is started from itemImageView. dragListener takes the add slot out during a
        // drag and puts it back afterward.
        val callback = ItemDragAndSwipeCallback(imageAdapter)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.imageRecyclerView))
        imageAdapter?.enableDragItem(itemTouchHelper, R.id.itemImageView, true)
        imageAdapter?.setOnItemDragListener(dragListener)

        // A path posted on "delete_image" while this screen is active removes the matching entry
        // from the grid.
        LiveEventBus.get("delete_image", String::class.java)
            .observe(this, deleteObserver)
    }

    fun isFullScreen(): Boolean {
        return false
    }

    fun isOriginalEnabled(): Boolean {
        return true
    }

    override fun isMultiImageMode(): Boolean {
        return true
    }

    /**
     * Missing or zero-length files are dropped; if none remain, nothing changes. Otherwise the add
     * entry is removed so new items follow the existing ones. It is re-added at the end for images
     * only. Example: [img, img, add] plus two picks gives [img, img, img, img] with no add slot,
     * since the size is no longer below 4.
     */
    override fun onImagesSelected(datas: MutableList<String>, isOriginal: Boolean) {
        if (datas.isEmpty()) {
            return
        }
        val list = mutableListOf<String>()
        list.addAll(datas)
        val errorList = mutableListOf<String>()
        list.forEach {
            val file = File(it)
            if (file.exists().not()) {
                errorList.add(it)
            } else if (file.length() == 0L) {
                errorList.add(it)
            }
        }
        list.removeAll(errorList)

        if (list.isEmpty()) {
            return
        }

        reportFiles.remove(placeholderFile)

        list.forEach {
            reportFiles.add(ReportFileBo(mediaType, it))
        }

        // Only the first path is processed as a video. The add slot is not restored, so a video
        // post shows one cell.
        if (mediaType == 2) {
            saveVideoFrameBitmap(list[0])
        } else {
            coverPath = null
            addPlaceholder()
        }
        imageAdapter?.notifyDataSetChanged()
        updateSubmitEnabled()
    }

    /**
     * The trimming screen returns the chosen start and end seconds; the cover is then regenerated
     * from the frame at the new start.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                OptVideoCutTimeSlotActivity.REQUEST_CODE -> {
                    val videoPath =
                        data.getStringExtra(OptVideoCutTimeSlotActivity.EXTRA_VIDEO_PATH)
                    videoStartTime =
                        data.getIntExtra(OptVideoCutTimeSlotActivity.EXTRA_START_TIME, 0)
                    videoEndTime = data.getIntExtra(
                        OptVideoCutTimeSlotActivity.EXTRA_END_TIME,
                        FFmpegHelper.getMaxDurationSec()
                    )
                    saveVideoCover(videoPath, videoStartTime)

                    Log.d("DellDell", "mStartTime = ${videoStartTime}, mEndTime = $videoEndTime")
                }
            }
        }
    }

    /**
     * Leaving with any text, media or share card asks for confirmation first.
     */
    override fun onBackPressed() {
        if (hasContent()) {
            showCancelConfirm()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Mode 0 falls back to the same image types as mode 1.
     */
    fun getMimeTypes(): Set<MimeType> {
        return when (mediaType) {
            1 -> {
                EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)
            }
            2 -> {
                EnumSet.of(MimeType.MP4)
            }
            else -> {
                EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF)
            }
        }
    }

    override fun getViewModelClass(): Class<PublishZoneContentViewModel> {
        return PublishZoneContentViewModel::class.java
    }

    /**
     * Idempotent: it always removes the add entry and re-appends it last only if fewer than
     * maxImages entries remain. With 3 entries the add slot returns; with 4 it does not.
     */
    private fun addPlaceholder() {
        if (reportFiles.contains(placeholderFile)) {
            reportFiles.remove(placeholderFile)
        }
        if (reportFiles.size < maxImages) {
            reportFiles.add(placeholderFile)
        }
    }

    /**
     * Removes only the first entry whose full path matches. The add slot is then rebuilt at the
     * end. With no match, only the submit state is refreshed.
     */
    private fun removeFileByPath(path: String) {
        val filterList = reportFiles.firstOrNull { TextUtils.equals(it.getFullPath(), path) }
        filterList?.let {
            reportFiles.remove(it)
            reportFiles.remove(placeholderFile)
            addPlaceholder()
            imageAdapter?.notifyDataSetChanged()
        }
        updateSubmitEnabled()
    }

    /**
     * False only for an empty list or a lone add entry, empty text and no share. For example,
     * [img, add] is true because the size exceeds 1, and [add] alone with blank text is false.
     */
    private fun hasContent(): Boolean {
        val itemContentIsNotEmpty = ListUtils.isNotEmpty(reportFiles) && reportFiles[0].type != -1
        return (itemContentIsNotEmpty || reportFiles.size > 1
                || TextUtils.isEmpty(findViewById<EditText>(R.id.descContentTv).text).not()
                || sourceType == 1
                )
    }

    private fun updateSubmitEnabled() {
        findViewById<TextView>(R.id.submitBtn).isEnabled = hasContent()
    }

    /**
     * A null length shows 0 in grey. Above the limit the counter uses the warning color, 1 up to
     * the limit uses the normal color, and 0 is grey. Every path ends by refreshing the submit
     * button.
     */
    private fun updateTextCount(newLength: Int?) {
        if (newLength == null) {
            findViewById<TextView>(R.id.textNumberTv).text = "0"
            findViewById<TextView>(R.id.textNumberTv).setTextColor(getColor(R.color.color999999))
        } else {
            findViewById<TextView>(R.id.textNumberTv).text = newLength.toString()
            if (newLength > maxTextLength) {
                findViewById<TextView>(R.id.textNumberTv).setTextColor(getColor(R.color.colorFD5A7B))
            } else if (newLength > 0) {
                findViewById<TextView>(R.id.textNumberTv).setTextColor(getColor(R.color.color121212))
            } else {
                findViewById<TextView>(R.id.textNumberTv).setTextColor(getColor(R.color.color999999))
            }
        }
        updateSubmitEnabled()
    }


    /**
     * Inner so each cell can read itemSize, the trim window and the activity's remove and picker
     * helpers. Types 1 and 2 render as media cells, and any other type renders as the add slot.
     */
    inner class ReportImageAdapter(data: MutableList<ReportFileBo>?) :
        BaseItemDraggableAdapter<ReportFileBo, BaseViewHolder>(
            R.layout.adapter_item_report_layout,
            data
        ) {
        override fun convert(helper: BaseViewHolder, item: ReportFileBo) {
            val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
            val addImageIv = helper.getView<ImageView>(R.id.addImageIv)
            val removeBtn = helper.getView<ImageView>(R.id.removeBtn)
            val playVideoBtn = helper.getView<ImageView>(R.id.playVideoBtn)
            val itemContentLayout = helper.getView<FrameLayout>(R.id.itemContentLayout)


            (itemContentLayout.layoutParams as FrameLayout.LayoutParams).apply {
                width = itemSize
                height = itemSize
            }.let {
                itemContentLayout.layoutParams = it
            }

            removeBtn.setOnQuickClickListener {
                removeFileByPath((item.getFullPath()))
            }


            if (item.type == 1 || item.type == 2) {
                itemImageView.setVisible()
                addImageIv.setGone()
                removeBtn.setVisible()
                if (item.type == 2) {
                    // Until a cover exists, a video cell loads the video path itself as its image.
                    if (TextUtils.isEmpty(item.videoCoverPath)) {
                        itemImageView.loadImageSimple(
                            item.path,
                            R.color.transparent
                        )
                    } else {
                        itemImageView.loadImageSimple(
                            item.videoCoverPath,
                            R.color.transparent
                        )
                    }
                } else {
                    itemImageView.loadImageSimple(
                        item.path,
                        R.color.transparent
                    )
                }
                // A video opens the player with the current trim window. An image opens the viewer
                // with the adapter's whole data list and the tapped item.
                itemImageView.setOnQuickClickListener {
                    if (item.type != 1) {
                        PlayVideoActivity.start(
                            this@PublishZoneContentActivity,
                            item.path, true, videoStartTime, videoEndTime
                        )
                    } else {
                        ShowImageActivity.showReportImages(
                            this@PublishZoneContentActivity,
                            mData,
                            item
                        )
                    }
                }

                if (item.type == 2) {
                    playVideoBtn.setVisible()
                } else {
                    playVideoBtn.setGone()
                }
            } else {
                itemImageView.setGone()
                addImageIv.setVisible()
                removeBtn.setGone()
                playVideoBtn.setGone()
                // While the list holds at most one entry, which is only the add slot here, the
                // user first picks images or video. Later taps go straight to the picker in the
                // mode already chosen.
                addImageIv.setOnQuickClickListener {
                    if (isSingleItem()) {
                        showChooserDialog()
                    } else {
                        chooseImage()
                    }
                    EventTracker.reportStatusPostPhotoAddTap()
                }
            }
        }
    }

    /**
     * The checks run in order: network, whitespace-only text, length, sensitive words. Each
     * failure shows a toast, re-enables the button and stops. Empty text passes the whitespace
     * check, because that check only runs when the text is non-empty. On success the view model
     * receives the post, tab 2 of the main screen opens, and this screen finishes without waiting
     * for a result.
     */
    private fun submitPublish(images: MutableList<String>) {
        if (NetworkUtils.isNetworkConnected(this@PublishZoneContentActivity).not()) {
            showToast("发布失败，请检查网络")
            enableSubmit()
            return
        }

        val editable = findViewById<EditText>(R.id.descContentTv).text
        if (editable.isNotEmpty()) {
            if (TextUtils.isEmpty(editable.toString().trim())) {
                showToast("内容不能为空")
                enableSubmit()
                return
            }
        }
        if (editable.length > maxTextLength) {
            showToast("超过" + maxTextLength + "字，请修改字数")
            enableSubmit()
            return
        }
        val sensitiveWordList = SensitiveWordHelper.getSensitiveWord(
            editable.toString(),
            SensitiveWordHelper.MAX_MATCH_TYPE
        )
        if (sensitiveWordList.isNotEmpty()) {
            showToast("内容违规，建议修改")
            enableSubmit()
            return
        }

        showToast("进入后台发布")

        viewModel.publishPost(
            editable.toString(),
            images,
            coverPath,
            null,
            groupId,
            videoStartTime,
            videoEndTime
        )
        MainActivity.navigator.startTab(this, 2)
        finish()
    }

    private fun enableSubmit() {
        findViewById<TextView>(R.id.submitBtn).isEnabled = true
    }

    /**
     * True when the list has at most one entry.
     */
    private fun isSingleItem(): Boolean {
        return reportFiles.size <= 1
    }

    /**
     * The add entry is pulled out when a drag starts so it cannot be swapped with media. It is
     * appended again when the drag ends, but only for image posts with room left.
     */
    private val dragListener: OnItemDragListener = object : OnItemDragListener {
        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder?,
            from: Int,
            target: RecyclerView.ViewHolder?,
            to: Int
        ) {

        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            val positionP = reportFiles.indexOf(placeholderFile)
            if (positionP != -1) {
                reportFiles.remove(placeholderFile)
                imageAdapter?.notifyItemRemoved(positionP)
            }
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            if (reportFiles.size < maxImages && mediaType != 2) {
                reportFiles.add(placeholderFile)
                imageAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Re-colors topics on each edit; highlightTopics removes this watcher while it rewrites the
     * text, so the rewrite does not call it again.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            highlightTopics()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Receives a file path from the "delete_image" event and removes that entry.
     */
    private val deleteObserver: Observer<String> = Observer {
        removeFileByPath(it)
    }

    /**
     * Built once on first use. Each item sets mediaType before opening the picker, so getMimeTypes
     * and getMaxSelectCount see the new mode.
     */
    private val chooserDialog: CommonListMoreDialog by lazy {
        val items = mutableListOf<CommonListMoreDialog.ListItem>().apply {
            add(createChooserItem("选择图片") {
                mediaType = 1
                chooseImage()
                it.dismiss()
            })
            add(createChooserItem("选择视频") {
                mediaType = 2
                chooseImage()
                it.dismiss()
            })
        }
        CommonListMoreDialog(
            this@PublishZoneContentActivity,
            items,
            R.color.colorD8D8D8
        )
    }

    private fun createChooserItem(
        title: String,
        onClickAction: (CommonListMoreDialog) -> Unit
    ): CommonListMoreDialog.ListItem {
        return CommonListMoreDialog.createItem(
            title,
            R.color.color_gray_100,
            17f,
            onClickAction
        )
    }

    private fun showChooserDialog() {
        chooserDialog.show()
    }

    /**
     * Finds every match of the topic pattern, records its start and end offsets, then rebuilds the
     * whole text with those ranges colored and sets it back. The cursor is restored to its old
     * offset. An offset of 0, where a programmatic setText such as the topic callback's leaves it,
     * moves the cursor to the end instead.
     */
    private fun highlightTopics() {
        val descContentTv = findViewById<EditText>(R.id.descContentTv)
        val text: Editable = descContentTv.text
        val selectionStart = descContentTv.selectionStart
        Log.d("DellDell", "selectionStart = $selectionStart")

        // Re-applying the spans changes the text, so the watcher is detached meanwhile
        descContentTv.removeTextChangedListener(textWatcher)
        val list = mutableListOf<SpanTextBuilder.HighlightSpan>()
        val matcher = TopicPatterns.TOPIC_PATTERN.matcher(text)
        while (matcher.find()) {
            val group = matcher.group()
            val span = SpanTextBuilder.SpanBuilder
                .create(group, matcher.start(), matcher.end())
                .build()
            list.add(span)
            Log.d("DellDell", "onDistTopic() - text = " + group)
        }
        val builder = SpanTextBuilder(text.toString())
        for (span in list) {
            builder.setForegroundColor(R.color.color0486FA, span)
        }
        descContentTv.setText(builder.build())

        if (selectionStart == 0) {
            descContentTv.setSelection(descContentTv.text.length)
        } else {
            descContentTv.setSelection(selectionStart)
        }
        descContentTv.addTextChangedListener(textWatcher)
    }

    /**
     * Any dialog still showing is closed first, so only one loading dialog exists. It cannot be
     * cancelled by the user, and failures to show it are only printed.
     */
    private fun showLoading() {
        dismissLoading()
        try {
            loadingDialog = LoadingDialog2.create(this)
            loadingDialog?.setLoadingText("")
            loadingDialog?.let {
                it.setCancelable(false)
                it.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clearing the field lets showLoading and later calls tell that no dialog is open.
     */
    private fun dismissLoading() {
        try {
            loadingDialog?.let {
                it.dismiss()
                loadingDialog = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * The cover is cleared first so an earlier file cannot pass the existence check. On the IO
     * thread it reads the duration and the first frame and saves the frame as a PNG in the cache
     * directory. Back on the main thread, a missing cover resets the grid to the add slot alone
     * and asks the user to pick again. Otherwise the cover is attached to the first entry.
     */
    private fun saveVideoFrameBitmap(videoPath: String) {
        coverPath = null
        showLoading()
        var resolutionWidth = 0
        var resolutionHeight = 0
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(videoPath)
                val videoDurationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                videoDuration = videoDurationStr.toLong()
                val frameAtTime = mmr.getFrameAtTime()
                frameAtTime?.let {
                    resolutionWidth = it.width
                    resolutionHeight = it.height
                    coverPath = "${FileUtils.getCacheDirPath()}/tmp_${System.currentTimeMillis()}.png"
                    FileUtils.saveBitmap(it, coverPath!!)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // List, adapter and dialog changes are posted back to the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                dismissLoading()
                val cImgFile = coverPath?.let { File(it) }
                if (cImgFile == null || cImgFile.exists().not()) {
                    reportFiles.clear()
                    reportFiles.add(placeholderFile)
                    imageAdapter?.notifyDataSetChanged()
                    updateSubmitEnabled()
                    showToast("视频封面图生成失败请重新选择")
                    return@launch
                }
                if (ListUtils.isNotEmpty(reportFiles)) {
                    reportFiles[0].videoCoverPath = coverPath
                    imageAdapter?.notifyDataSetChanged()
                }

                // Videos longer than the limit must be trimmed first
                if (videoDuration > FFmpegHelper.getMaxDurationSec() * 1000) {
                    // Duration is in ms and the limit in seconds, hence the *1000. With a 60 s
                    // limit, a 75000 ms video opens trimming with 75 s and the frame size, and the
                    // end starts at 60.
                    videoEndTime = FFmpegHelper.getMaxDurationSec()
                    OptVideoCutTimeSlotActivity.start(
                        this@PublishZoneContentActivity,
                        videoPath, coverPath, videoDuration / 1000,
                        resolutionWidth, resolutionHeight
                    )
                } else {
                    // A video within the limit is posted whole, with the end time 0.
                    videoEndTime = 0
                }
            }
        }
    }

    /**
     * The trim start in seconds is converted to the microseconds that getFrameAtTime expects; for
     * example, 12 s becomes 12,000,000 µs. The result is handled like saveVideoFrameBitmap's,
     * without the trimming step.
     */
    private fun saveVideoCover(videoPath: String?, time: Int) {
        showLoading()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(videoPath)
                val frameAtTime = mmr.getFrameAtTime(time * 1000L * 1000)
                coverPath = "${FileUtils.getCacheDirPath()}/tmp_${System.currentTimeMillis()}.png"
                FileUtils.saveBitmap(frameAtTime, coverPath!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GlobalScope.launch(Dispatchers.Main) {
                dismissLoading()
                val imageFile = File(coverPath)
                if (imageFile.exists().not()) {
                    reportFiles.clear()
                    reportFiles.add(placeholderFile)
                    imageAdapter?.notifyDataSetChanged()
                    updateSubmitEnabled()
                    showToast("视频封面图生成失败请重新选择")
                    return@launch
                }

                if (ListUtils.isNotEmpty(reportFiles)) {
                    reportFiles[0].videoCoverPath = coverPath
                    imageAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Only the positive button closes the screen; cancelling keeps the draft.
     */
    private fun showCancelConfirm() {
        CommonConfirmDialog(this@PublishZoneContentActivity).apply {
            setContent("确定要取消发布动态吗？")
            setContentTypeface(Typeface.DEFAULT_BOLD)
            setCancelText("取消")
            setOkText("确定")
            positiveListener = (object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    finish()
                }
            })
        }.show()
    }

    /**
     * The add entry occupies one slot in the list, so it is added back into the count. For
     * example, [img, add] allows 5 - 2 = 3 more, and [img, img, img, add] allows 1. Video mode
     * caps any remaining room to a single pick.
     */
    override fun getMaxSelectCount(): Int {
        val maxCount = if (reportFiles.contains(placeholderFile))
            (maxImages + 1) - reportFiles.size
        else
            maxImages - reportFiles.size
        if (mediaType == 2 && maxCount > 0) {
            return 1
        }
        return maxCount
    }

    companion object {
        /**
         * Intent extra keys shared by launch() and initView().
         */
        val paramType = "param_type"
        val paramData = "param_data"
        val paramGid = "param_gid"
        val paramTitle = "param_title"
        val paramText = "param_text"

        /** The starter itself, for callers that write PublishZoneContentActivity.launcher.launch(...). */
        val launcher get() = this

        /**
         * The share mode, type 1, is used only when the share carries group chat info; otherwise
         * the type is 0 even if 1 was requested. gid is attached only for a share and when it is
         * positive. Title and text are always put, and may be null.
         */
        fun launch(
            context: Context,
            type: Int = 0,
            shareInfo: ShareInfoBo? = null,
            gid: Long? = null,
            title: String? = null,
            text: String? = null
        ) {
            val intent = Intent(context, PublishZoneContentActivity::class.java)
            if (type == 1
                && shareInfo != null
                && shareInfo.data?.groupChatInfo != null
            ) {
                val zoneBo = ShareGroupToZoneBo(
                    shareInfo.data?.groupChatInfo,
                    shareInfo.title,
                    shareInfo.text,
                    shareInfo.url,
                    shareInfo.image,
                )
                intent.putExtra(paramType, 1)
                intent.putExtra(paramData, zoneBo)
                if (gid != null && gid > 0) {
                    intent.putExtra(paramGid, gid)
                }
            } else {
                intent.putExtra(paramType, 0)
            }
            intent.putExtra(paramTitle, title)
            intent.putExtra(paramText, text)
            context.startActivity(intent)
        }
    }
}
