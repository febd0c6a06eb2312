/*
 * Shows a screen for reporting one of five kinds of target, chosen by the integer "type" extra
 * that the Launcher companion sets. initView reads and checks the extras, lays out a three-column
 * image grid and wires the listeners, and initData asks the view model for the report types. The
 * chosen type, the description text and the picked images are kept in fields, which the ReportView
 * getters expose and canSubmit reads to enable the submit button. The files list is shared with
 * the grid adapter and ends in an add tile while fewer than nine images are picked. Submit sends
 * the image paths to viewModel.report, and the observers in initListeners show the types, the
 * success overlay or error toasts.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.aichat.dialog.ReportSelectTypeDialog
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_report_layout.*
import unnamed.AppContext
import unnamed.DensityUtils
import unnamed.ImageLoaderUtils
import unnamed.LoadingDialog
import unnamed.ReportView
import unnamed.ScreenUtils
import unnamed.ViewUtils
import unnamed.chooseIfNotNull

class ReportActivity : BaseVMActivity<ReportView, ReportViewModel>(), ReportView {

    /**
     * Created in initView over the same files list, so every change to files must be followed by
     * notifyDataSetChanged.
     */
    private var imageAdapter: ReportImageAdapter? = null
    /**
     * Set from the "type" extra: 1 user, 2 ctrid, 3 group, 4 dialog message, 5 comment; 0 means
     * the extra was missing.
     */
    private var reportType: Int = 0
    private var uid: Long? = null
    private var mruid: Long? = null
    private var ctrid: Long? = null
    private var gid: Long? = null
    private var cmtId: Long? = null
    private var dialogKey: String? = null
    private var msgIdKey: String? = null

    /**
     * True only for types 1 and 3; only then is the image section shown and at least one image
     * required.
     */
    private var hasImages: Boolean = false

    private val files = ArrayList<ReportFileBo>()
    /**
     * Marker item (type -1) for the add tile; it is always removed and re-added by reference so
     * that it stays last.
     */
    private val addPlaceholder = ReportFileBo(-1, "")
    private var selectedType: ReportTypeBo? = null
    private var itemSize = 100
    private var spacing = 10
    private val columnCount = 3
    private val maxImages = 9
    private val maxTextLength = 200

    override fun initListeners() {
        super.initListeners()

        // Fills the lazily created type dialog with the loaded types; the dialog is built here if
        // it was not yet opened.
        observe(viewModel.reportTypes) {

            showContentState()

            selectTypeDialog.adapter.setNewData(it)
        }

        observe(viewModel.typeErrorMessage) {

            showErrorState()

        }
        // On success the faded-in result overlay covers the form; no navigation happens here.
        observe(viewModel.reportResult) {

            LoadingDialog.dismiss()

            showToast("举报成功~")

            showResultAnimation()

        }
        observe(viewModel.reportErrorMessage) {
            LoadingDialog.dismiss()
            it?.let {
                showToast(it)
            }

        }

    }

    /**
     * Also bound to the error view, so a failed type request can be retried.
     */
    private fun loadData() {
        showContentState()
        viewModel.getReportTypeList()
    }

    private fun showResultAnimation() {
        ViewUtils.visible(reportResultLayout)
        val animator = ObjectAnimator.ofFloat(reportResultLayout, "alpha", 0F, 1F)
        animator.duration = 1000
        animator.start()
    }

    private fun refreshSubmitButton() {
        submitBtn.isEnabled = canSubmit()
    }

    /**
     * Given null (the Editable was null) the counter shows 0; for 57 typed characters it shows
     * "57/200".
     */
    private fun updateTextNumber(realLength: Int?) {
        chooseIfNotNull(realLength, {
            textNumberTv.text = "$realLength/$maxTextLength"
        }, {
            textNumberTv.text = "0/$maxTextLength"
        })
    }

    /**
     * Removes only the first item whose path matches, then puts the add tile back at the end,
     * which may bring it back after a full grid of nine.
     */
    private fun removeFileByPath(path: String?) {
        files.find { TextUtils.equals(it.path, path) }?.let {
            files.remove(it)
            files.remove(addPlaceholder)

            ensurePlaceholder()

            imageAdapter?.notifyDataSetChanged()
        }
        refreshSubmitButton()
    }

    /**
     * Keeps the add tile as the last item and only while below the limit: with 8 images it is
     * appended (size 9), with 9 images it is left out.
     */
    private fun ensurePlaceholder() {
        if (files.contains(addPlaceholder)) {
            files.remove(addPlaceholder)
        }
        if (files.size < maxImages) {
            files.add(addPlaceholder)
        }
    }

    /**
     * These overrides expose the activity's fields through ReportView, so they reflect whatever
     * initView and the dialog have stored when they are called.
     */
    override fun isMultiImageMode(): Boolean {
        return true
    }

    override fun getTargetType(): Int? {
        return reportType
    }

    override fun getTargetGroupId(): Long? {
        return gid
    }

    override fun getTargetContentId(): Long? {
        return ctrid
    }

    override fun getReportTypeId(): Long? {
        return selectedType?.rtId
    }

    override fun getTargetUid(): Long? {
        return uid
    }

    override fun getTargetMrUid(): Long? {
        return mruid
    }

    override fun getTargetCommentId(): Long? {
        return cmtId
    }

    override fun getReportDescription(): String? {
        return descContentTv?.text?.toString()
    }

    override fun getTargetDialogKey(): String? {
        return dialogKey
    }

    override fun getTargetMsgIdKey(): String? {
        return msgIdKey
    }

    /**
     * The add tile is taken out first so the new images go before it; an empty selection changes
     * nothing.
     */
    override fun onImagesSelected(datas: List<String>, isSuccess: Boolean) {
        if (datas.isEmpty()) {
            return
        }
        files.remove(addPlaceholder)
        datas.forEach {
            files.add(ReportFileBo(1, it))
        }
        ensurePlaceholder()
        imageAdapter?.notifyDataSetChanged()
        refreshSubmitButton()
    }

    override fun initData(bundle: Bundle?) {

        updateTextNumber(0)

        loadData()
    }

    override fun initView() {

        // Missing long extras read as 0, which isParamValid rejects for the matching type.
        reportType = intent.getIntExtra("type", 0)
        uid = intent.getLongExtra("uid", 0)
        mruid = intent.getLongExtra("mruid", 0)
        ctrid = intent.getLongExtra("ctrid", 0)
        gid = intent.getLongExtra("gid", 0)
        dialogKey = intent.getStringExtra("dialogKey")
        msgIdKey = intent.getStringExtra("msgIdKey")
        cmtId = intent.getLongExtra("cmtId", 0)

        // Must be set before isParamValid and before any canSubmit call, since both depend on the
        // type.
        hasImages = (reportType == 1 || reportType == 3)

        if (!isParamValid()) {
            showToast("参数不合法")
            finish()
            return
        }

        if (hasImages) {
            ViewUtils.visible(imageLayout)
            ViewUtils.visible(imageNumberTv)
            ViewUtils.visible(imageListLayout)
        }

        spacing = AppContext.getDimen(R.dimen.spacing_10)
        // Cell width for example: with a 1080 px screen, 36 dp as 108 px and a spacing of 30 px,
        // (972 - 60) / 3 = 304 px per cell.
        val totalWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(36)
        itemSize = (totalWidth - spacing * (columnCount - 1)) / columnCount

        imageRecyclerView.layoutManager = GridLayoutManager(this, columnCount)

        descContentTv.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                updateTextNumber(s?.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        ViewUtils.onClick(submitBtn) {
            val paths = ArrayList<String>()

            // Reads the adapter's data, which is the files list; only real images (type 1) are
            // sent, so the add tile is skipped.
            imageAdapter?.data?.forEach {

                if (it.type == 1) {
                    paths.add(it.path as String)
                }

            }

            LoadingDialog.show("正在上传")

            viewModel.report(paths)
        }

        ViewUtils.onClick(selectReportTypeLayout) {
            showTypeDialog()
        }

        ViewUtils.onClick(reportResultLayout) {

        }

        // Hides submit while the soft keyboard is open and shows it again 500 ms after it closes.
        keyboardLayout.setKeyboardListener(object : CustomKeyboardLayout.KeyboardListener {

            override fun onKeyboardChange(visible: Boolean, keyboardHeight: Int) {

                val btn = submitBtn

                if (visible) {
                    ViewUtils.gone(btn)
                } else {
                    btn.postDelayed({
                        ViewUtils.visible(btn)
                    }, 500)
                }
            }
        })

        // Must run before the adapter is built so the grid starts with the add tile.
        ensurePlaceholder()

        ViewUtils.addGridSpace(imageRecyclerView, R.dimen.spacing_10, R.dimen.spacing_10)

        imageAdapter = ReportImageAdapter(files)
        imageRecyclerView.adapter = imageAdapter

        // Lets other screens remove an image by path; observing with this activity as owner ties
        // the subscription to its lifecycle.
        LiveEventBus.get("delete_image", String::class.java).observe(this, deleteObserver)

        multiStateView?.errorView?.let {
            ViewUtils.onClick(it) {
                loadData()
            }
        }
    }

    /**
     * Declared after initView but initialised with the instance, so it exists before initView
     * registers it.
     */
    private val deleteObserver = object : Observer<String> {

        override fun onChanged(path: String) {
            removeFileByPath(path = path)
        }

    }

    /**
     * With images required, size > 1 means at least one image besides the add tile, or a full grid
     * of nine without it; a lone add tile gives false.
     */
    private fun canSubmit(): Boolean {
        val isTypeLegal = (selectedType != null)
        if (!hasImages) {
            return isTypeLegal
        }
        if (files.size > 1) {
            return isTypeLegal
        }
        return false
    }

    private fun showTypeDialog() {
        selectTypeDialog.show()
    }

    /**
     * The callback stores the chosen type, shows its name and re-checks the submit button.
     */
    private val selectTypeDialog by lazy {
        ReportSelectTypeDialog(this).apply {
            selectCallback = {
                this@ReportActivity.typeTextTv.text = it.name
                selectedType = it
                refreshSubmitButton()
            }
        }
    }

    /**
     * Types 1, 2, 3 and 5 fail when their id extra read as 0; type 4 needs both keys non-empty;
     * type 0 fails and any type above 5 passes.
     */
    private fun isParamValid(): Boolean {
        return when (reportType) {
            0 -> false
            1 -> {
                (uid == null || uid != 0L) &&
                        (mruid == null || mruid != 0L)
            }
            2 -> {
                ctrid == null || ctrid != 0L
            }
            3 -> {
                gid == null || gid != 0L
            }
            4 -> {
                if (TextUtils.isEmpty(dialogKey) || TextUtils.isEmpty(msgIdKey)) {
                    false
                } else {
                    true
                }
            }
            5 -> {
                cmtId == null || cmtId != 0L
            }
            else -> true
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_report_layout
    }

    override fun getViewModelClass(): Class<ReportViewModel> {
        return ReportViewModel::class.java
    }

    /**
     * Free slots left: 3 images plus the add tile give 10 - 4 = 6, and 9 images without the tile
     * give 9 - 9 = 0.
     */
    override fun getMaxSelectCount(): Int {

        val imgCount = if (files.contains(addPlaceholder))
            maxImages + 1
        else
            maxImages

        return imgCount - files.size
    }

    /**
     * Binds the shared files list; a type 1 item shows its image with a remove button, any other
     * item shows the add tile.
     */
    private inner class ReportImageAdapter(list: MutableList<ReportFileBo>) :
        BaseQuickAdapter<ReportFileBo, BaseViewHolder>(
            R.layout.adapter_item_report_layout_v2,
            list
        ) {

        override fun convert(helper: BaseViewHolder, item: ReportFileBo) {

            val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
            val addImageIv = helper.getView<ImageView>(R.id.addImageIv)
            val removeBtn = helper.getView<ImageView>(R.id.removeBtn)
            val itemContentLayout = helper.getView<FrameLayout>(R.id.itemContentLayout)

            // Sets each cell to the square itemSize computed in initView.
            val lp = itemContentLayout.layoutParams as FrameLayout.LayoutParams
            lp.width = itemSize
            lp.height = itemSize
            itemContentLayout.layoutParams = lp

            ViewUtils.onClick(removeBtn) {

                removeFileByPath(item.path as String)

            }

            if (item.type == 1) {
                ViewUtils.visible(itemImageView)
                ViewUtils.gone(addImageIv)
                ViewUtils.visible(removeBtn)

                ImageLoaderUtils.loadImage(itemImageView, item.path, R.color.transparent)

                // Opens the viewer with the whole list, add tile included, and the tapped item.
                ViewUtils.onClick(itemImageView) {
                    ShowImageActivity.showReportImages(this@ReportActivity, this.data, item)
                }
            } else {
                ViewUtils.gone(itemImageView)
                ViewUtils.visible(addImageIv)
                ViewUtils.gone(removeBtn)
                ViewUtils.onClick(addImageIv) {

                    chooseImage()
                }
            }
        }

    }

    /**
     * Each starter sets a type from 1 to 5 plus the extras that isParamValid checks for that type.
     */
    companion object Launcher {

        fun startForUser(context: Context, uid: Long?, mruid: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 1)
                    .putExtra("uid", uid)
                    .putExtra("mruid", mruid)
            )
        }

        fun startForControl(context: Context, ctrid: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 2)
                    .putExtra("ctrid", ctrid)
            )
        }

        fun startForGroup(context: Context, gid: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 3)
                    .putExtra("gid", gid)
            )
        }

        fun startForDialog(context: Context, dialogKey: String?, msgIdKey: String?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 4)
                    .putExtra("dialogKey", dialogKey)
                    .putExtra("msgIdKey", msgIdKey)
            )
        }

        fun startForComment(context: Context, cmtId: Long?) {
            context.startActivity(
                Intent(context, ReportActivity::class.java)
                    .putExtra("type", 5)
                    .putExtra("cmtId", cmtId)
            )
        }
    }

}
