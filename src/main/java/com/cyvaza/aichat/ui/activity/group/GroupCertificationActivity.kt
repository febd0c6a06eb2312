/*
 * Lets a user fill in and submit a certification application for a group chat, made of a phone
 * number, a description and up to nine images, or view an application already made. On load the
 * view model is asked for the group's current verification info, and onCertificationSuccess fills
 * the form and locks or unlocks it according to the review status. reportFiles backs the image
 * grid: picked, loaded and removed images all change it, then ensurePlaceholder restores the add
 * tile and the adapter and submit button are refreshed. Submitting sends the phone, description
 * and real image entries to the view model, and onCertificationSubmit then swaps the form for a
 * result layout.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.group.GroupCertificationImageBo
import com.cyvaza.aichat.data.bo.group.GroupCertificationResultBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.wetoo.aichat.R
import unnamed.Analytics
import unnamed.ImageLoaderUtils
import unnamed.ListUtils
import unnamed.GroupCertificationView
import unnamed.ToastUtils
import unnamed.addSpaceDecoration
import unnamed.chooseIfNotNull
import unnamed.chooseIfNotNull
import unnamed.AppContext
import unnamed.ScreenUtils
import unnamed.getScreenWidth
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupCertificationActivity :
    BaseVMActivity<GroupCertificationView, GroupCertificationViewModel>(), GroupCertificationView {

    companion object {
        /**
         * The GroupChatInfoBo is put under the key "group_chat_info", which initData reads back
         * with the same key.
         */
        fun start(context: Context, groupChatInfo: GroupChatInfoBo) {
            val intent = Intent(context, GroupCertificationActivity::class.java)
            intent.putExtra("group_chat_info", groupChatInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Each entry with type 1 is shown as a picture tile; any other type, such as the placeholder
     * whose type is -1, is shown as the add tile.
     */
    inner class ReportImageAdapter(list: MutableList<ReportFileBo>?) :
        BaseQuickAdapter<ReportFileBo, BaseViewHolder>(
            R.layout.adapter_item_report_layout_v2,
            list
        ) {
        override fun convert(helper: BaseViewHolder, item: ReportFileBo) {
            val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
            val addImageIv = helper.getView<ImageView>(R.id.addImageIv)
            val removeBtn = helper.getView<ImageView>(R.id.removeBtn)
            val itemContentLayout = helper.getView<FrameLayout>(R.id.itemContentLayout)

            // The tile size is applied on every bind, so all cells take the square imageSize
            // computed in initView.
            val layoutParams = itemContentLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = imageSize
            layoutParams.height = imageSize
            itemContentLayout.layoutParams = layoutParams

            if (item.type == 1) {
                itemImageView.setVisible()
                addImageIv.setGone()
                removeBtn.setVisible()
                ImageLoaderUtils.loadImageSimpleDefault(
                    itemImageView,
                    item.path,
                    R.color.transparent
                )
                // The viewer gets the whole adapter list and the current editable flag, not just
                // the tapped image.
                itemImageView.setOnQuickClickListener {
                    ShowImageActivity.showReportImages(this@GroupCertificationActivity, mData, item, editable)
                }
                if (editable) {
                    removeBtn.setVisible()
                    removeBtn.setOnQuickClickListener {
                        // Removal matches by getFullPath, the same key that deleteImageObserver
                        // receives.
                        removeImageByPath(item.getFullPath())
                    }
                } else {
                    removeBtn.setGone()
                }
            } else {
                itemImageView.setGone()
                addImageIv.setVisible()
                removeBtn.setGone()
                addImageIv.setOnQuickClickListener {
                    chooseImage()
                }
            }
        }
    }

    /**
     * Each path posted on the "delete_image" bus is removed from the grid through the same path as
     * the remove button.
     */
    private val deleteImageObserver: Observer<String> = Observer {
        removeImageByPath(it)
    }

    @JvmField
    var imageAdapter: ReportImageAdapter? = null

    @JvmField
    var groupChatInfo: GroupChatInfoBo? = null

    /**
     * This list is handed to the image adapter in initView, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private val reportFiles = mutableListOf<ReportFileBo>()
    /**
     * This single instance is the add tile; contains and remove on reportFiles are always called
     * with it, so at most one add tile is kept.
     */
    private val addPlaceholder = ReportFileBo(-1, "")
    /**
     * Replaced in initView by a width derived from the screen; 100 is only the starting value.
     */
    private var imageSize = 100
    private var imageSpacing: Int = 10
    private val columnCount = 4

    /**
     * Cap on real images; the add tile is not counted against it once the grid is full.
     */
    private val maxImageCount = 9
    private val maxDescLength = 1000

    /**
     * Set by showImages; it decides whether picture tiles get a remove button and whether the
     * submit button comes back after the keyboard closes.
     */
    private var editable = true

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_certification_layout
    }

    override fun getViewModelClass(): Class<GroupCertificationViewModel> {
        return GroupCertificationViewModel::class.java
    }

    override fun isMultiImageMode(): Boolean = true
    /**
     * Counts the free image slots, with the add tile excluded from the list size. Example: three
     * images plus the add tile give 9 + 1 - 4 = 6; nine images and no add tile give 9 + 0 - 9 = 0.
     */
    override fun getMaxSelectCount(): Int {
        val placeHolders = if (reportFiles.contains(addPlaceholder)) 1 else 0
        return maxImageCount + placeHolders - reportFiles.size
    }

    /**
     * An empty selection changes nothing. Otherwise the add tile is taken out first, so that the
     * new images come before it and it can be re-added last.
     */
    override fun onImagesSelected(datas: MutableList<String>, source: Boolean) {
        if (datas.isEmpty()) {
            return
        }
        reportFiles.remove(addPlaceholder)
        datas.forEach {
            reportFiles.add(ReportFileBo(1, it))
        }
        ensurePlaceholder()
        imageAdapter?.notifyDataSetChanged()
        updateSubmitButton()
    }

    /**
     * Removing and re-adding keeps the add tile at the end of the list. Example: with eight images
     * it is added as the ninth cell; with nine images none is added.
     */
    private fun ensurePlaceholder() {
        if (reportFiles.contains(addPlaceholder)) {
            reportFiles.remove(addPlaceholder)
        }
        if (reportFiles.size < maxImageCount) {
            reportFiles.add(addPlaceholder)
        }
    }

    /**
     * Stored images are appended as type 1 entries marked as network pictures. The add tile is
     * restored only when the form is editable, so a locked form shows images alone.
     */
    private fun showImages(
        list: List<GroupCertificationImageBo>,
        editable: Boolean
    ) {
        reportFiles.remove(addPlaceholder)
        list.forEach {
            val reportFileBo = ReportFileBo(
                1,
                it.imgUrl,
                it.imgKey
            )
            reportFileBo.isNetWorkPicture = true
            reportFiles.add(reportFileBo)
        }
        if (editable) {
            ensurePlaceholder()
        }
        this@GroupCertificationActivity.editable = editable
        imageAdapter?.notifyDataSetChanged()
        updateSubmitButton()
    }

    /**
     * When no entry has the given path, the list is left alone, but the submit button is still
     * re-evaluated.
     */
    private fun removeImageByPath(imagePath: String) {
        val target = reportFiles.find {
            TextUtils.equals(it.getFullPath(), imagePath)
        }
        target?.run {
            reportFiles.remove(this)
            reportFiles.remove(addPlaceholder)
            ensurePlaceholder()
            imageAdapter?.notifyDataSetChanged()
        }
        updateSubmitButton()
    }

    /**
     * Phone must be non-empty and the description must hold more than whitespace. The last check
     * fails when the list holds only the add tile; with at least one image and the add tile, the
     * size is two or more.
     */
    private fun isSubmittable(): Boolean {
        val edtPhone = findViewById<EditText>(R.id.edtPhone)
        val phone = edtPhone.text.toString()
        if (TextUtils.isEmpty(phone)) {
            return false
        }
        val edtDesc = findViewById<EditText>(R.id.edtDesc)
        val desc = edtDesc.text.toString()
        if (TextUtils.isEmpty(desc.trim())) {
            return false
        }
        val size = reportFiles.size
        val contains = reportFiles.contains(addPlaceholder)
        if (contains && size <= 1) {
            return false
        }
        return true
    }

    private fun updateSubmitButton() {
        val submitBtnTv = findViewById<TextView>(R.id.submitBtn)
        submitBtnTv.isEnabled = isSubmittable()
    }

    /**
     * The first block writes the current length over maxDescLength, for example "37/1000"; the
     * second writes zero over it when afterTextChanged passes a null text.
     */
    private fun updateDescCount(invoke: Int?) {
        chooseIfNotNull(invoke, {
            findViewById<TextView>(R.id.tvDescTextCount)
                .text = "$invoke/$maxDescLength"
        }) {
            findViewById<TextView>(R.id.tvDescTextCount)
                .text = "0/${maxDescLength}"
        }
    }

    override fun initView() {
        setTitle("基地申请学校认证")
        imageSpacing = AppContext.getDimenPx(R.dimen.spacing_8)
        val totalWith = ScreenUtils.getScreenWidth(this) - ListUtils.dpToPx(32)
        // Four columns share the width left after three gaps. Example: with 1000 px available and
        // 24 px spacing, (1000 - 3 * 24) / 4 = 232 px per tile.
        imageSize = (totalWith - (columnCount - 1) * imageSpacing) / columnCount
        findViewById<RecyclerView>(R.id.imageRecyclerView).run {
            layoutManager = GridLayoutManager(this@GroupCertificationActivity, columnCount)
        }
        // This watcher only updates the character counter; the button state comes from a separate
        // watcher added further down.
        findViewById<EditText>(R.id.edtDesc)
            .run {
                addTextChangedListener(object : TextWatcher {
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

                    override fun afterTextChanged(p0: Editable?) {
                        updateDescCount(p0?.length)
                    }
                })
            }
        // Checks on click run in order: an analytics tap event, a blank description, then a phone
        // length other than exactly 11 characters, each with its own toast.
        findViewById<TextView>(R.id.submitBtn).setOnQuickClickListener {
            val phone = findViewById<EditText>(R.id.edtPhone).text.toString()
            val desc = findViewById<EditText>(R.id.edtDesc).text.toString()
            Analytics.trackEvent("6_t_group_certification_apply_submit_tap")
            if (TextUtils.isEmpty(desc.trim())) {
                showToast("认证说明不能为空")
                return@setOnQuickClickListener
            }
            // Only type 1 entries are sent, which keeps the add tile out of the upload.
            val files = mutableListOf<ReportFileBo>()
            imageAdapter?.data?.forEach {
                if (it.type == 1) {
                    files.add(it)
                }
            }

            if (phone.length != 11) {
                GlobalContext.getContext().let { ToastUtils.show(it, "手机号格式错误") }
                return@setOnQuickClickListener
            }

            // groupChatInfo must have been read in initData before this click, since it is
            // force-unwrapped here.
            viewModel.submitCertification(groupChatInfo!!.gId, phone, desc, files)
        }
        // The submit button is hidden while the soft keyboard is up and brought back after it
        // closes.
        findViewById<CustomKeyboardLayout>(R.id.keyboardLayout).setKeyboardListener { visible, height ->
            onKeyboardVisibilityChanged(visible, height)
        }
        // The add tile must be in reportFiles before the adapter is built on it, so an empty form
        // still shows one tile.
        ensurePlaceholder()
        findViewById<RecyclerView>(R.id.imageRecyclerView)
            .addSpaceDecoration(
                R.dimen.spacing_10,
                R.dimen.spacing_10
            )
        imageAdapter = ReportImageAdapter(reportFiles)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = imageAdapter
        // A tap on the error view of the multi-state view reloads the verification info.
        multiStateView?.apply {
            errorView?.setOnQuickClickListener {
                loadCertificationInfo()
            }
        }
        // The phone and description watchers both re-run isSubmittable after each edit, keeping
        // the button's enabled state current.
        findViewById<EditText>(R.id.edtPhone).addTextChangedListener(object : TextWatcher {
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

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButton()
            }

        })
        findViewById<EditText>(R.id.edtDesc).addTextChangedListener(object : TextWatcher {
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

            override fun afterTextChanged(p0: Editable?) {
                updateSubmitButton()
            }

        })
        // Sets the initial state, which is disabled while both fields are empty and no image is
        // present.
        updateSubmitButton()
    }

    override fun initData(savedInstanceState: Bundle?) {
        groupChatInfo =
            intent.getParcelableExtra("group_chat_info") as GroupChatInfoBo?
        findViewById<TextView>(R.id.tvGroupName).text = groupChatInfo?.name
        loadCertificationInfo()
    }

    /**
     * Observing with this activity as owner ties the subscription to its lifecycle.
     */
    override fun initListeners() {
        super.initListeners()
        LiveEventBus
            .get("delete_image", String::class.java)
            .observe(this, deleteImageObserver)
    }

    /**
     * Other screens can listen for "submit_group_certification_success"; the posted payload is an
     * empty string.
     */
    override fun onCertificationSubmit() {
        findViewById<FrameLayout>(R.id.certificationInfoLayout).setGone()
        findViewById<FrameLayout>(R.id.certificationSubmitResultLayout)
            .setVisible()
        LiveEventBus
            .get<Any>("submit_group_certification_success")
            .post("")
    }

    /**
     * Requires groupChatInfo, which initData sets just before the first call.
     */
    private fun loadCertificationInfo() {
        showContentState()
        viewModel.getGroupVerifyInfo(groupChatInfo!!.gId)
    }

    /**
     * A null verifyInfo means no application exists, so only the status tip is hidden and the form
     * keeps its fresh, editable state.
     */
    override fun onCertificationSuccess(data: GroupCertificationResultBo) {
        showContentState()
        val certificationInfo = data.verifyInfo
        if (certificationInfo == null) {
            findViewById<TextView>(R.id.certificationStatusTipText).setGone()
            findViewById<ImageView>(R.id.certificationStatusTipIcon).setGone()
        } else {
            // Review 0 and 1 differ only in tip text and icon: both fill and lock the fields, hide
            // submit and show images without the add tile. A review value other than 0, 1 or 2
            // leaves the screen as it was.
            when (certificationInfo.review) {
                0 -> {
                    findViewById<TextView>(R.id.certificationStatusTipText)
                        .setVisible()
                    findViewById<ImageView>(R.id.certificationStatusTipIcon)
                        .setVisible()
                    findViewById<TextView>(R.id.submitBtn).setGone()
                    findViewById<TextView>(R.id.certificationStatusTipText).text =
                        "官方审核中，如需修改请联系恩恩客服"
                    findViewById<ImageView>(R.id.certificationStatusTipIcon).setImageResource(
                        R.drawable.ic_group_certification_shenhezhong
                    )
                    findViewById<EditText>(R.id.edtPhone).setText(certificationInfo.applyPhone)
                    findViewById<EditText>(R.id.edtPhone).isEnabled = false
                    findViewById<EditText>(R.id.edtDesc).setText(certificationInfo.applyDesc)
                    findViewById<EditText>(R.id.edtDesc).isEnabled = false
                    showImages(certificationInfo.applyImgList, false)
                }
                1 -> {
                    findViewById<TextView>(R.id.certificationStatusTipText)
                        .setVisible()
                    findViewById<ImageView>(R.id.certificationStatusTipIcon)
                        .setVisible()
                    findViewById<TextView>(R.id.submitBtn).setGone()
                    findViewById<TextView>(R.id.certificationStatusTipText).text =
                        "申请已通过，如需修改请联系恩恩客服"
                    findViewById<ImageView>(R.id.certificationStatusTipIcon).setImageResource(
                        R.drawable.ic_group_certification_yitongguo_icon
                    )
                    findViewById<EditText>(R.id.edtPhone).setText(certificationInfo.applyPhone)
                    findViewById<EditText>(R.id.edtPhone).isEnabled = false
                    findViewById<EditText>(R.id.edtDesc).setText(certificationInfo.applyDesc)
                    findViewById<EditText>(R.id.edtDesc).isEnabled = false
                    showImages(certificationInfo.applyImgList, false)
                }
                // Review 2 is the rejected case. The fields are filled but stay editable, the
                // cursor is put at the end of each field, the phone field gets focus, and the
                // images come back with the add tile so they can be changed.
                2 -> {
                    findViewById<TextView>(R.id.certificationStatusTipText)
                        .setGone()
                    findViewById<ImageView>(R.id.certificationStatusTipIcon)
                        .setGone()
                    showToast("申请未通过，请修改资料重新提交")
                    findViewById<EditText>(R.id.edtPhone).setText(certificationInfo.applyPhone)
                    findViewById<EditText>(R.id.edtPhone)
                        .setSelection(certificationInfo.applyPhone.length)
                    findViewById<EditText>(R.id.edtPhone).isEnabled = true
                    findViewById<EditText>(R.id.edtDesc).setText(certificationInfo.applyDesc)
                    findViewById<EditText>(R.id.edtDesc)
                        .setSelection(certificationInfo.applyDesc.length)
                    findViewById<EditText>(R.id.edtDesc).isEnabled = true
                    findViewById<EditText>(R.id.edtPhone).requestFocus()
                    showImages(certificationInfo.applyImgList, true)
                }
            }
        }
    }

    override fun onCertificationFail(code: Int, msg: String?) {
        // The message from the failed call is shown as a toast as it stands.
        showToast(msg)
    }

    override fun onCertificationError(code: Int, msg: String?) {
        // Shows the loading state. Its error view retries through loadCertificationInfo.
        showLoadingState()
    }

    /**
     * The keyboard height is passed in but not used; only visibility matters.
     */
    private fun onKeyboardVisibilityChanged(isVisible: Boolean, keyboardHeight: Int) {
        val submitBtn = findViewById<TextView>(R.id.submitBtn)
        if (isVisible) {
            submitBtn.setGone()
        } else {
            // 延迟一小段时间再更新按钮的显示状态
            submitBtn.postDelayed({
                updateSubmitVisibility(submitBtn)
            }, 500)
        }
    }

    /**
     * Uses editable rather than isSubmittable, so this sets whether the button is shown, while its
     * enabled state stays with updateSubmitButton.
     */
    private fun updateSubmitVisibility(submitBtn: TextView) {
        if (editable) {
            submitBtn.setVisible()
        } else {
            submitBtn.setGone()
        }
    }
}
