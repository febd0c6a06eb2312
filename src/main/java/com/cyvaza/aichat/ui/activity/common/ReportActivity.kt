/*
 * Runs a report screen for one of five target kinds, chosen by the integer "type" extra that the
 * companion starters set. initView reads and checks the extras, then wires the type list, the
 * image grid, the description counter and the submit button. initData loads report types through
 * the view model, and initListeners shows the load and submit results. The files list is shared
 * with ReportImageAdapter and keeps one placeholder entry that draws the add-image cell. On
 * submit, the view model reads the target through the ReportView getters below and receives the
 * selected image paths.
 */
package com.cyvaza.aichat.ui.activity.common

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.aichat.ui.activity.common.adapter.RreportTypeAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.cyvaza.xuecheng.ui.activitys.common.ReportViewModel
import com.wetoo.aichat.R

import unnamed.ReportView
import unnamed.AppContext
import unnamed.ViewIds
import unnamed.LoadingDialog
import unnamed.dpToPx
import unnamed.getScreenWidth
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setVisible
import unnamed.setOnQuickClickListener
import unnamed.addSpaceDecoration
import unnamed.addSpaceDecorationNoContext

class ReportActivity : BaseVMActivity<ReportView, ReportViewModel>(), ReportView {

    /**
     * Passed straight to ReportImageAdapter, so each change here needs a notifyDataSetChanged
     * before the grid shows it.
     */
    private val files = mutableListOf<ReportFileBo>()

    private var commentId: Long? = null

    private var dialogKey: String? = null
    private var msgIdKey: String? = null

    private var withImages: Boolean = false

    private var typeAdapter: RreportTypeAdapter? = null

    private var selectedType: ReportTypeBo? = null

    /**
     * A single instance with type -1 that the adapter draws as the add button; ensurePlaceholder
     * removes it and adds it back.
     */
    private val addPlaceholder = ReportFileBo(-1, "")

    /**
     * Both size values are only defaults; initView replaces them from the screen width and a
     * dimension resource.
     */
    private var imageSize = 100

    private var imageSpacing: Int = 10

    private val spanCount = 3

    private val maxImages = 9

    private val maxDescLength = 200

    private var imageAdapter: ReportImageAdapter? = null

    private var reportType: Int = 0
    private var uid: Long? = null
    private var mrUid: Long? = null
    private var contentId: Long? = null
    private var groupId: Long? = null

    override fun getContentLayoutId() = R.layout.activity_report_layout

    override fun getViewModelClass() = ReportViewModel::class.java

    /**
     * Counts free slots, ignoring the placeholder. With 4 images plus the placeholder, size 5
     * gives 9 + 1 - 5 = 5. With 9 images and no placeholder it gives 0.
     */
    override fun getMaxSelectCount(): Int {
        return if (this.files.contains(addPlaceholder)) maxImages + 1 - this.files.size else maxImages - this.files.size
    }

    /**
     * Moves the placeholder to the end of the list. It is added again only while fewer than 9 real
     * images remain, so a full grid shows no add cell.
     */
    private fun ensurePlaceholder() {
        if (this.files.contains(addPlaceholder)) {
            this.files.remove(addPlaceholder)
        }
        if (this.files.size < maxImages) {
            this.files.add(addPlaceholder)
        }
    }

    override fun isMultiImageMode(): Boolean {
        return true
    }

    /**
     * Also used as the retry action of the error view.
     */
    private fun reload() {
        showContentState()
        viewModel.getReportTypeList()
    }

    /**
     * Sets the counter to "0/200" before any text is typed.
     */
    override fun initData(arguments: Bundle?) {
        updateTextNumber(0)
        reload()
    }

    override fun initView() {
        // Missing long extras read as 0 rather than null, so isParamsValid treats 0 as absent.
        reportType = intent.getIntExtra("type", 0)
        uid = intent.getLongExtra("uid", 0)
        mrUid = intent.getLongExtra("mruid", 0)
        contentId = intent.getLongExtra("ctrid", 0)
        groupId = intent.getLongExtra("gid", 0)
        dialogKey = intent.getStringExtra("dialogKey")
        msgIdKey = intent.getStringExtra("msgIdKey")
        commentId = intent.getLongExtra("cmtId", 0)

        // Only user (1) and group (3) reports show the image section and need at least one image
        // before submit is enabled.
        withImages = (this.reportType == 1 || this.reportType == 3)

        // Stops before any view is wired, so no listeners or observers run for a rejected target.
        if (!isParamsValid()) {
            showToast("参数不合法")
            finish()
            return
        }

        findViewById<RecyclerView>(ViewIds.typeRecyclerView).addSpaceDecorationNoContext(4.dpToPx(), 10.dpToPx())

        typeAdapter = RreportTypeAdapter()
        findViewById<RecyclerView>(ViewIds.typeRecyclerView).adapter = typeAdapter
        typeAdapter?.setItemSelectListener {
            selectedType = it
            updateSubmitState()
        }

        if (this.withImages) {
            findViewById<LinearLayout>(ViewIds.imageLayout).setVisible()
            findViewById<TextView>(ViewIds.imageNumberTv).setVisible()
            findViewById<FrameLayout>(ViewIds.imageListLayout).setVisible()
        }
        imageSpacing = AppContext.getDimen(R.dimen.spacing_10)
        // Splits the width left after a 36dp margin and two gaps across three columns. For
        // example, a 1080 px screen at density 3 with 30 px spacing gives (1080 - 108 - 60) / 3 =
        // 304 px cells.
        imageSize = (getScreenWidth() - dpToPx(36) - (spanCount - 1) * imageSpacing) / spanCount

        findViewById<RecyclerView>(ViewIds.imageRecyclerView).layoutManager =
            GridLayoutManager(this, spanCount)

        findViewById<EditText>(ViewIds.descContentTv).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateTextNumber(s?.length)
            }
        })

        // Sends only entries of type 1, so the placeholder is never uploaded. The loading dialog
        // stays up until reportResult or reportErrorMessage dismisses it.
        findViewById<TextView>(ViewIds.submitBtn).setOnQuickClickListener {
            val datas = mutableListOf<String>()
            imageAdapter?.data?.forEach {
                if (it.type == 1) {
                    datas.add(it.path)
                }
            }

            LoadingDialog.show("正在上传")

            viewModel.report(datas)
        }

        // The empty listener makes the result overlay clickable, so taps land on it rather than on
        // the form beneath.
        findViewById<LinearLayout>(ViewIds.reportResultLayout).setOnQuickClickListener { }

        findViewById<CustomKeyboardLayout>(ViewIds.keyboardLayout).apply {
            // Hides submit while the keyboard is up and shows it again 500 ms after the keyboard
            // closes.
            setKeyboardListener { isShowing, keyboardHeight ->
                val submitView = this@ReportActivity.findViewById<TextView>(ViewIds.submitBtn)
                if (isShowing) {
                    submitView.setGone()
                } else {
                    submitView.postDelayed({
                        submitView.setVisible()
                    }, 500)
                }
            }
        }

        // Puts the add cell into the list before the adapter is built, so the grid opens with one
        // add slot.
        ensurePlaceholder()
        findViewById<RecyclerView>(ViewIds.imageRecyclerView).addSpaceDecoration(
            R.dimen.spacing_10,
            R.dimen.spacing_10
        )

        imageAdapter = ReportImageAdapter(this.files)
        findViewById<RecyclerView>(ViewIds.imageRecyclerView).adapter = imageAdapter

        // Other screens can post a path on "delete_image" to drop that image. The observer is tied
        // to this activity's lifecycle.
        LiveEventBus.get("delete_image", String::class.java).observe(this, deleteObserver)

        getMultiStateView()?.errorView?.setOnQuickClickListener {
            reload()
        }
    }

    override fun initListeners() {
        super.initListeners()

        // A fresh type list replaces the adapter items; any earlier selection in selectedType is
        // not cleared here.
        viewModel.reportTypes.observe(this) {
            showContentState()
            typeAdapter?.replaceItems(it?.toMutableList())
        }

        viewModel.typeErrorMessage.observe(this) {
            showErrorState()
        }

        // On success the form stays in place and the result layout fades in over it.
        viewModel.reportResult.observe(this) {
            LoadingDialog.dismiss()
            showToast("举报成功")
            showResultLayout()
        }

        viewModel.reportErrorMessage.observe(this) {
            LoadingDialog.dismiss()
            it?.run {
                showToast(it)
            }
        }
    }

    /**
     * These getters are the ReportView contract that the view model reads when building the
     * report. Each returns the value read from the intent in initView.
     */
    override fun getTargetType(): Int? {
        return reportType
    }

    override fun getTargetUid(): Long? {
        return uid
    }

    override fun getTargetMrUid(): Long? {
        return mrUid
    }

    override fun getTargetContentId(): Long? {
        return contentId
    }

    override fun getTargetGroupId(): Long? {
        return groupId
    }

    override fun getTargetDialogKey(): String? {
        return dialogKey
    }

    override fun getTargetMsgIdKey(): String? {
        return msgIdKey
    }

    override fun getTargetCommentId(): Long? {
        return commentId
    }

    /**
     * Null until the user taps a type, which keeps canSubmit false.
     */
    override fun getReportTypeId(): Long? {
        return selectedType?.rtId
    }

    override fun getReportDescription(): String? {
        return findViewById<EditText>(ViewIds.descContentTv)?.text?.toString()
    }

    /**
     * Removes the placeholder first so new images go before it, then adds it back at the end if
     * room remains. An empty pick changes nothing.
     */
    override fun onImagesSelected(datas: MutableList<String>, isOriginal: Boolean) {
        if (datas.isEmpty()) return
        this.files.remove(addPlaceholder)
        datas.forEach {
            this.files.add(ReportFileBo(type = 1, path = it))
        }
        ensurePlaceholder()
        imageAdapter?.notifyDataSetChanged()
        updateSubmitState()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调

    private val deleteObserver = Observer<String> { removeFile(it) }

    /**
     * 按路径移除已选图片
     */
    private fun removeFile(path: String) {
        // Matches on getFullPath, the same value the remove button passes in, so the grid and the
        // event bus share one path.
        val file = files.firstOrNull { TextUtils.equals(it.getFullPath(), path) }
        if (file != null) {
            files.remove(file)
            files.remove(addPlaceholder)
            ensurePlaceholder()
            imageAdapter?.notifyDataSetChanged()
        }

        // Runs even when no file matched, so the button state is always refreshed.
        updateSubmitState()
    }

    private fun updateSubmitState() {
        findViewById<TextView>(ViewIds.submitBtn).apply {
            isEnabled = canSubmit()
        }
    }

    /**
     * The description is never required. With images, [placeholder] has size 1 and gives false,
     * while one image plus the placeholder gives size 2 and enables submit. Nine images with no
     * placeholder still give a size above 1.
     */
    private fun canSubmit(): Boolean {
        var submitEnable = selectedType != null
        if (!this.withImages) return submitEnable

        if (files.size > 1) return submitEnable
        return false
    }

    /**
     * A null length, as afterTextChanged may pass, shows "0/200". The limit is used here only for
     * the counter text.
     */
    private fun updateTextNumber(length: Int?) {
        findViewById<TextView>(ViewIds.textNumberTv).apply {
            if (length != null) {
                setText("${length}/$maxDescLength")
            } else {
                setText("0/$maxDescLength")
            }
        }
    }

    /**
     * Fades alpha from 0 to 1 over 1000 ms after making the layout visible.
     */
    private fun showResultLayout() {
        findViewById<LinearLayout>(ViewIds.reportResultLayout).setVisible()
        val animator = ObjectAnimator.ofFloat(
            findViewById<LinearLayout>(ViewIds.reportResultLayout),
            "alpha",
            0f,
            1f
        )
        animator.duration = 1000
        animator.start()
    }

    /**
     * 校验输入参数
     */
    private fun isParamsValid(): Boolean {
        // Type 0 means the extra was missing and is always rejected. Types above 5 fall to else
        // and pass. Type 1 needs both ids non-zero, and type 4 needs both keys non-empty.
        when (reportType) {
            0 -> {
                return false
            }
            1 -> {
                if ((uid != null && uid == 0L) || (mrUid != null && mrUid == 0L)) {
                    return false
                }
            }
            2 -> {
                if (contentId != null && contentId == 0L) {
                    return false
                }
            }
            3 -> {
                if (groupId != null && groupId == 0L) {
                    return false
                }
            }
            4 -> {
                if (dialogKey.isNullOrEmpty() || msgIdKey.isNullOrEmpty()) {
                    return false
                }
            }
            5 -> {
                if (commentId != null && commentId == 0L) {
                    return false
                }
            }
            else -> return true
        }

        return true
    }

    /**
     * Draws each entry as a square imageSize cell: type 1 shows the picture with a remove button,
     * and any other type shows the add button.
     */
    inner class ReportImageAdapter(list: kotlin.collections.MutableList<ReportFileBo>) :
        BaseQuickAdapter<ReportFileBo, BaseViewHolder>(R.layout.adapter_item_report_layout_v2, list) {

        override fun convert(helper: BaseViewHolder, item: ReportFileBo) {
            val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
            val addImageIv = helper.getView<ImageView>(R.id.addImageIv)
            val removeBtn = helper.getView<ImageView>(R.id.removeBtn)
            val itemContentLayout = helper.getView<FrameLayout>(R.id.itemContentLayout)


            itemContentLayout.updateLayoutParams<FrameLayout.LayoutParams> {
                width = imageSize
                height = imageSize
            }

            // Calls removeFile directly instead of posting on the event bus, with the same path
            // matching.
            removeBtn.setOnQuickClickListener {
                removeFile(item.getFullPath())
            }

            when (item.type) {
                1 -> {
                    itemImageView.setVisible()
                    addImageIv.setGone()
                    removeBtn.setVisible()

                    itemImageView.loadImageSimple(item.path, R.color.transparent)

                    itemImageView.setOnQuickClickListener {
                        // Opens the preview with the adapter's whole list, placeholder included,
                        // and the tapped item.
                        ShowImageActivity.showReportImages(this@ReportActivity, this.mData, item)
                    }
                }
                else -> {
                    itemImageView.setGone()
                    addImageIv.setVisible()
                    removeBtn.setGone()

                    addImageIv.setOnQuickClickListener {
                        // chooseImage is inherited; the picked paths come back through
                        // onImagesSelected, capped by getMaxSelectCount.
                        chooseImage()
                    }
                }
            }
        }
    }

    /**
     * Each starter writes the type code that isParamsValid checks, plus the extras that type
     * needs.
     */
    companion object {

        fun startUserReport(context: Context, uid: Long?, mruid: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("uid", uid)
                    .putExtra("mruid", mruid)
            )
        }

        fun startContentReport(context: Context, ctrId: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 2)
                    .putExtra("ctrid", ctrId)
            )
        }

        fun startGroupReport(context: Context, gid: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 3)
                    .putExtra("gid", gid)
            )
        }

        fun startGroupMsgReport(context: Context, dialogKey: String?, msgIdKey: String?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 4)
                    .putExtra("dialogKey", dialogKey)
                    .putExtra("msgIdKey", msgIdKey)
            )
        }

        fun startCommentReport(context: Context, cmtId: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 5)
                    .putExtra("cmtId", cmtId)
            )
        }
    }
}
