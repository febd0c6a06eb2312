/*
 * A feedback form screen: the user picks a report type, writes a description and an optional
 * contact string, attaches up to nine images, and submits through the view model. `initView` wires
 * every listener and then loads report types, which `showReportTypes` puts into the type list.
 * `reportFiles` backs the image grid and is changed only by `onImagesSelected` and `removeImage`.
 * Each change ends with `refreshImageList`, which keeps the add placeholder as the last entry
 * while fewer than `maxImages` entries exist. `onSubmitSuccess` then overlays the result page.
 */
package com.cyvaza.aichat.ui.activity.mine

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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.common.adapter.RreportTypeAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.FeedbackView
import unnamed.ImageLoaderUtils
import unnamed.ViewIds
import unnamed.addSpaceDecoration
import unnamed.addSpaceDecorationNoContext
import unnamed.chooseIfNotNull
import unnamed.dpToPx
import unnamed.getScreenWidth
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class FeedbackActivity : BaseVMActivity<FeedbackView, FeedbackViewModel>(), FeedbackView {

    /**
     * Image entries of type 1 plus, at most, the trailing add placeholder.
     */
    val reportFiles = mutableListOf<ReportFileBo>()
    // Placeholder entry that shows the "add image" button in the grid
    val addPlaceholder = ReportFileBo(-1, "")

    private var imageAdapter: ReportImageAdapter? = null
    var reportTypeAdapter: RreportTypeAdapter? = null
    private var selectedReportType:ReportTypeBo? = null

    private var imageSize:Int = 100
    var imageSpacing = 10
    val imageColumns = 4

    val maxImages = 9
    private val maxTextLength = 500
    private val maxConnectLength = 50
    /**
     * Reports how many more images may be picked; the placeholder is excluded from the count.
     * Example: 3 images plus placeholder gives size 4, so 9 + 1 - 4 = 6. With 9 images and no
     * placeholder the result is 0.
     */
    override fun getMaxSelectCount(): Int {
        return if(reportFiles.contains(addPlaceholder)){
            maxImages + 1 - reportFiles.size
        }else{
            maxImages - reportFiles.size
        }
    }
    /**
     * Receives a full image path from the "delete_image" event and removes the matching entry. It
     * is observed with this activity as lifecycle owner.
     */
    val deleteImageObserver = Observer<String> { data ->
        removeImage(data)
    }

    override fun isMultiImageMode(): Boolean {
        return true
    }

    override fun initView() {
        // Selecting a type stores it and re-evaluates the submit button, since a type is one of
        // the two required inputs.
        findViewById<RecyclerView>(ViewIds.typeRecyclerView).run {
            addSpaceDecorationNoContext(dpToPx(4), dpToPx(10))
            reportTypeAdapter = RreportTypeAdapter()
            adapter = reportTypeAdapter
            reportTypeAdapter?.setItemSelectListener {
                selectedReportType = it
                refreshSubmitButton()
            }
        }
        imageSpacing = AppContext.getDimensionPixelSize(R.dimen.spacing_10)
        // Grid cell width is the screen width minus the gaps between the 4 columns and 36dp of
        // padding, divided by 4 with integer division. Example: a screen of 1080 px, a gap of 30
        // px and padding of 108 px give (1080 - 90 - 108) / 4 = 220.
        val totalSpacing = imageSpacing * (imageColumns - 1)
        val paddingSpacing = dpToPx(36)
        val itemWidth = (getScreenWidth()  - totalSpacing- paddingSpacing) / imageColumns
        imageSize = itemWidth

        findViewById<RecyclerView>(ViewIds.imageRecyclerView).layoutManager = GridLayoutManager(this, imageColumns)

        findViewById<EditText>(ViewIds.descContentTv).addTextChangedListener (object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Updates the character counter and the submit button state on every edit. The counter
            // only displays the length against `maxTextLength` and does not cut the text.
            override fun afterTextChanged(s: Editable?) {
                updateTextCount(s?.length)
                refreshSubmitButton()
            }
        })
        findViewById<EditText>(ViewIds.connectContentTv).addTextChangedListener (object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateConnectCount(s?.length)
                refreshSubmitButton()
            }
        })

        refreshSubmitButton()

        // Only type 1 entries become upload paths, so the placeholder is never sent. Validation
        // happens in two steps: a missing type stops the submit with a toast, then a blank trimmed
        // description does the same. The description is validated trimmed but sent untrimmed,
        // while the contact text is sent trimmed.
        findViewById<TextView>(ViewIds.submitBtn).setOnQuickClickListener {
            val imgPaths = mutableListOf<String>()
            imageAdapter?.data?.forEach {
                if(it.type == 1){
                    imgPaths.add(it.path)
                }
            }
            val rtId = selectedReportType?.rtId
            if(rtId == null){
                showToast("您还没有选择反馈类型")
                return@setOnQuickClickListener
            }
            val content = findViewById<EditText>(ViewIds.descContentTv).text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                showToast("您还没有填写描述详情")
                return@setOnQuickClickListener
            }
            val phone = findViewById<EditText>(ViewIds.connectContentTv).text.toString().trim()

            viewModel.feedback(
                findViewById<EditText>(ViewIds.descContentTv).text.toString(),
                rtId.toInt(),
                phone,
                imgPaths,
            )
        }
        findViewById<LinearLayout>(ViewIds.feedbackResultLayout).setOnQuickClickListener {
            //结果页面消耗点击事件
        }
        // Hides the submit button while the keyboard is shown. When the keyboard closes, the
        // button reappears after a 500 ms delay.
        findViewById<CustomKeyboardLayout>(ViewIds.keyboardLayout).setKeyboardListener { isShow, keyboardHeight ->
            findViewById<TextView>(ViewIds.submitBtn).let {
                if(isShow){
                    it.setGone()
                }else{
                    it.postDelayed({
                        it.setVisible()
                    }, 500)
                }
            }
        }
        // The placeholder is added before the adapter is created, so an empty grid starts with the
        // add button.
        refreshImageList()
        findViewById<RecyclerView>(ViewIds.imageRecyclerView).run {
            addSpaceDecoration(R.dimen.spacing_8, R.dimen.spacing_8)
            imageAdapter = ReportImageAdapter(reportFiles)
            adapter = imageAdapter
        }
        LiveEventBus.get("delete_image", String::class.java).observe(this,deleteImageObserver)
        // A retry from the error view reloads the report types.
        multiStateView?.errorView?.setOnQuickClickListener {
            submitFeedback()
        }
        // Starts the first report type load once all views are wired.
        submitFeedback()
    }

    /**
     * A null length shows 0 against `maxConnectLength`.
     */
    private fun updateConnectCount(length: Int?) {
        chooseIfNotNull(length, {
            findViewById<TextView>(ViewIds.connectNumberTv).text = "$length/$maxConnectLength"
        }) {
            findViewById<TextView>(ViewIds.connectNumberTv).text = "0/$maxConnectLength"
        }

    }

    /**
     * Shows the result layout and binds its OK button to close the activity.
     */
    fun showResultPage() {
        findViewById<LinearLayout>(ViewIds.feedbackResultLayout).run {
            setVisible()
            this@FeedbackActivity.findViewById<TextView>(ViewIds.btnOk).setOnQuickClickListener {
                finish();
            }
        }
    }

    /**
     * The button is marked selected while the form is not valid, that is, while the type is
     * missing or the trimmed description is blank.
     */
    private fun refreshSubmitButton() {
        findViewById<TextView>(ViewIds.submitBtn).let {
            it.isSelected = !isContentValid()
        }
    }
    private fun isContentValid():Boolean{
        return selectedReportType != null && !TextUtils.isEmpty( findViewById<EditText>(ViewIds.descContentTv).text.toString().trim())
    }

    /**
     * Removes only the first entry whose full path equals `data`. It also drops the placeholder,
     * so `refreshImageList` can re-add it at the end. If nothing matches, the list is left
     * unchanged but the button state is still refreshed.
     */
    private fun removeImage(data: String) {
        var toRemove: ReportFileBo? = null
        for (file in reportFiles) {
            if (TextUtils.equals(file.getFullPath(), data)) {
                toRemove = file
                break
            }
        }
        toRemove?.let {
            reportFiles.remove(it)
            reportFiles.remove(addPlaceholder)
            refreshImageList()
            imageAdapter?.notifyDataSetChanged()
        }

        refreshSubmitButton()
    }

    private fun updateTextCount(length: Int?) {
        chooseIfNotNull(length, {
            findViewById<TextView>(ViewIds.textNumberTv).text = ("$length/$maxTextLength")
        }) {
            findViewById<TextView>(ViewIds.textNumberTv).text = ("0/$maxTextLength")
        }

    }

    override fun getViewModelClass(): Class<FeedbackViewModel> {
        return FeedbackViewModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_feedback_layout
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FeedbackActivity::class.java))
        }
    }

    /**
     * Leaves the loading state shown by `submitFeedback` and fills the type list. `types` may be
     * null and is passed through unchanged.
     */
    override fun showReportTypes(types: MutableList<ReportTypeBo>?) {
        showContentState()
        reportTypeAdapter?.replaceItems(types)
    }

    override fun showError(errorCode: Int, errorMessage: String?) {
        showToast(errorMessage)
    }

    /**
     * An empty selection changes nothing. Otherwise the placeholder is removed first so new images
     * are appended after the existing ones, and `refreshImageList` puts the placeholder back only
     * if room remains.
     */
    override fun onImagesSelected(datas: MutableList<String>, isCropper: Boolean) {
        if(datas.isEmpty()){
            return
        }
        reportFiles.remove(addPlaceholder)
        datas.forEach {
            reportFiles.add(ReportFileBo(1,it))
        }
        refreshImageList()
        imageAdapter?.notifyDataSetChanged()

        refreshSubmitButton()
    }

    /**
     * Keeps the placeholder last and present only below `maxImages` entries. Example: 8 images get
     * a placeholder and a size of 9, while 9 images get none.
     */
    private fun refreshImageList() {
        if(reportFiles.contains(addPlaceholder)){
            reportFiles.remove(addPlaceholder)
        }
        if(reportFiles.size < maxImages){
            reportFiles.add(addPlaceholder)
        }
    }

    override fun onSubmitSuccess() {
        showResultPage()
    }


    private fun submitFeedback(){
        // This shows the loading state, then requests report types. showReportTypes switches to
        // the content state when they arrive.
        showLoadingState()
        viewModel.loadReportTypes()
    }

    /**
     * Binds each grid cell as an `imageSize` square. Entries of type 1 show the image and remove
     * button, and a tap opens the image viewer with the whole list and the tapped item. Any other
     * type is drawn as the add cell, which starts image picking.
     */
    inner class ReportImageAdapter(images: MutableList<ReportFileBo>):BaseQuickAdapter<ReportFileBo,BaseViewHolder>(R.layout.adapter_item_report_layout_v2,images){
        override fun convert(helper: BaseViewHolder, item: ReportFileBo) {
            val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
            val addImageIv = helper.getView<ImageView>(R.id.addImageIv)
            val removeBtn = helper.getView<ImageView>(R.id.removeBtn)
            val itemContentLayout = helper.getView<FrameLayout>(R.id.itemContentLayout)
            (itemContentLayout.layoutParams as FrameLayout.LayoutParams).apply {
                width = imageSize
                height = imageSize
                itemContentLayout.layoutParams = this
            }
            // This listener is bound on every cell, but the button is hidden for the placeholder.
            removeBtn.setOnQuickClickListener {
                removeImage(item.getFullPath())
            }
            when(item.type){
                1 -> {
                    itemImageView.setVisible()
                    addImageIv.setGone()
                    removeBtn.setVisible()
                    ImageLoaderUtils.loadImage(itemImageView, item.path, R.color.transparent)

                    itemImageView.setOnQuickClickListener {
                        ShowImageActivity.showReportImages(this@FeedbackActivity, mData, item)
                    }
                }
                else->{
                    itemImageView.setGone()
                    addImageIv.setVisible()
                    removeBtn.setGone()
                    addImageIv.setOnQuickClickListener {
                        chooseImage()
                    }
                }
            }
        }

    }
}
