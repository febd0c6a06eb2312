/*
 * Lets a user build a group activity from one main image, up to four extra images in a four-column
 * grid, a title, a description and a start and end time, then hands them to the view model.
 * selectedFiles is both the activity's image list and the adapter's data, and a shared placeholder
 * entry kept at its end draws the add-image cell. pickMode is set before each picker launch and
 * read by isMultiImageMode and getMaxSelectCount, so the main-image and extra-image flows land in
 * different callbacks. Every input change runs updateSubmitEnabled, and a successful create posts
 * the result on the event bus and closes the screen.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.common.ReportFileBo
import com.cyvaza.aichat.data.bo.group.GroupActCreateResult
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.widget.DayHourMinutesChoiceLayout
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import java.io.File
import java.text.SimpleDateFormat
import unnamed.ScreenUtils
import unnamed.AppContext
import unnamed.BitmapSaver
import unnamed.DayHourMinutesChoiceDialog
import unnamed.EmojiOffsetUtil
import unnamed.EventTracker
import unnamed.GroupActCreateCallback
import unnamed.ImageCompressor
import unnamed.ListUtils
import unnamed.Logger
import unnamed.UserDisableSendHelper
import unnamed.addSpaceDecoration
import unnamed.getScreenWidth
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.toast

class CreateGroupActActivity : BaseVMActivity<GroupActCreateCallback, CreateGroupActViewModel>(), GroupActCreateCallback {

    // 添加按钮占位项
    private val addPlaceholder = ReportFileBo(
        -1,
        ""
    )

    /**
     * Stays 0 when the intent has no EXTRA_GROUP_ID.
     */
    private var groupId  = 0L

    /**
     * Absolute path of the compressed main image; null until a compression succeeds, and both
     * isInputValid and the submit click require it.
     */
    private var mainImagePath: String? = null

    private var imageAdapter: ReportImageAdapter? = null


    /**
     * Handed to ReportImageAdapter in initView; the code mutates this list and then calls
     * notifyDataSetChanged.
     */
    private val selectedFiles: MutableList<ReportFileBo> = mutableListOf()
    /**
     * Decides whether remove buttons and the submit bar are shown.
     */
    private var editable = true


    /**
     * Cell edge in pixels; recomputed in initView before the adapter binds any item.
     */
    private var imageSize = 100
    private var spacing = 10

    /**
     * Epoch milliseconds; 0 means not chosen yet.
     */
    private var startTime = 0L
    private var endTime = 0L
    /**
     * Records which time the open picker writes, TIME_TYPE_START or TIME_TYPE_END.
     */
    private var timeType = 1

    private var pickMode = PICK_MODE_MAIN

    private val dateFormat = SimpleDateFormat("MM月dd号 HH:mm")

    override fun initData(savedInstanceState: Bundle?) {
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
    }

    companion object {
        const val COLUMN_COUNT = 4
        const val MAX_IMAGE_COUNT = 4

        // 活动时间类型
        const val TIME_TYPE_START = 1
        const val TIME_TYPE_END = 2


        // 图片类型
        const val PICK_MODE_MAIN = 1
        const val PICK_MODE_ADD = 2

        const val EXTRA_GROUP_ID = "gId"

        fun start(context: Context,groupId : Long) {
            if (UserDisableSendHelper.isSendDisabled()) {
                GlobalContext.getContext().toast(AppContext.getString(R.string.disable_send_create_act_tips_txt))
                return
            }
            val intent = Intent(context, CreateGroupActActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Removes and re-appends the placeholder so there is at most one and it is always last; with 3
     * images the list holds 4 items, and with 4 images it holds 4 images and no add cell.
     */
    private fun ensureAddPlaceholder() {
        if (selectedFiles.contains(addPlaceholder)) {
            selectedFiles.remove(addPlaceholder)
        }

        Logger.log("addBtn: ${selectedFiles.size}")

        if (selectedFiles.size < MAX_IMAGE_COUNT) {
            selectedFiles.add(addPlaceholder)
        }
    }

    /**
     * Gate for the submit button only: whitespace-only text counts as empty, extra images are
     * optional, and the 5 to 20 title length is checked on click instead.
     */
    private fun isInputValid(): Boolean {
        val title = findViewById<EditText>(R.id.edtGroupActTitle).text.toString().trim()
        val desc = findViewById<EditText>(R.id.edtGroupActDesc).text.toString().trim()
        Logger.log("title = $title ---> desc = $desc")
        if (TextUtils.isEmpty(mainImagePath)) {
            return false
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            return false
        }
        Logger.log("mStartTime = $startTime ----> mEndTime = $endTime")
        if (startTime <=0 || endTime <= 0) {
            return false
        }

        // Equal times are rejected, so the end must be strictly after the start.
        if (startTime >= endTime) {
            return false
        }

        return true
    }

    override fun onError(errorCode: Int, message: String?) {
        showToast(message)
    }

    override fun onSuccess(result: GroupActCreateResult) {

        EventTracker.reportGroupActCreateSuccess(groupId)

        // Observers elsewhere must subscribe with this same key to receive the created activity.
        LiveEventBus.get<Any>("create_group_act_success").post(result)
        showToast("创建成功")

        finish()
    }

    /**
     * An unset time leaves its text view unchanged.
     */
    private fun refreshTimeTexts() {
        if (startTime > 0) {
            findViewById<TextView>(R.id.startTimeTv).text = dateFormat.format(startTime)
        }
        if (endTime > 0) {
            findViewById<TextView>(R.id.endTimeTv).text = dateFormat.format(endTime)
        }
        updateSubmitEnabled()
    }

    /**
     * Only the first entry whose full path matches is removed; the placeholder is then re-added at
     * the end, so dropping one of 4 images gives 3 images plus an add cell.
     */
    private fun removeFileByPath(path: String?) {
        val fileBo = selectedFiles.firstOrNull { TextUtils.equals(it.getFullPath(), path) }
        if (fileBo != null) {
            selectedFiles.remove(fileBo)
            selectedFiles.remove(addPlaceholder)
            ensureAddPlaceholder()
            imageAdapter?.notifyDataSetChanged()
        }

        updateSubmitEnabled()
    }

    /**
     * The listener reads timeType when the choice is made; choosing a new start at or after an
     * existing end keeps that end, and submit stays disabled until one is changed.
     */
    private fun showDateTimePicker(minLimitValue: Long) {
        val picker = DayHourMinutesChoiceDialog(this,object : DayHourMinutesChoiceLayout.OnChoiceDayHourMinutesListener{
            override fun onChoice(result: Long) {
                if (timeType == TIME_TYPE_START) {
                    startTime = result
                } else {
                    endTime = result
                }
                refreshTimeTexts()
            }

        },minLimitValue)

        picker.show()
    }

    override fun isMultiImageMode(): Boolean {
        return pickMode != PICK_MODE_MAIN
    }

    private fun updateSubmitEnabled() {
        findViewById<TextView>(R.id.btnCreateGroupAct).apply {
            isEnabled = isInputValid()
        }
    }

    /**
     * Hides the submit bar while the keyboard is up and restores it 500 ms after the keyboard
     * hides.
     */
    private fun onKeyboardChanged(isShow: Boolean, keyBoardHeight: Int) {
        val layout = findViewById<FrameLayout>(R.id.btnCreateGroupActLayout)
        if (isShow) {
            layout.setGone()
        } else {
            layout.postDelayed({
                updateLayoutVisibility(layout)
            },500)
        }
    }

    private fun updateLayoutVisibility(layout: FrameLayout) {
        if (editable) {
            layout.setVisible()
        } else {
            layout.setGone()
        }
    }

    /**
     * Remaining slots for the picker: in add mode with 2 images plus the placeholder, size is 3,
     * so 4 + 1 - 3 = 2; with 4 images and no placeholder it is 4 - 4 = 0.
     */
    override fun getMaxSelectCount(): Int {
        if (pickMode == PICK_MODE_MAIN) {
            return 1
        }
        if (selectedFiles.contains(addPlaceholder)) {
            return  MAX_IMAGE_COUNT +1 - selectedFiles.size
        }
        return MAX_IMAGE_COUNT - selectedFiles.size
    }


    override fun initView() {
        spacing = AppContext.getDimensionPixelSize(R.dimen.spacing_10)
        // Cells share the screen width less 36 dp; with 1000 px left and 30 px spacing, each cell
        // is (1000 - 3 * 30) / 4 = 227 px.
        val totalWidth = ScreenUtils.getScreenWidth(this) - ListUtils.dpToPx(36)
        imageSize = (totalWidth - (COLUMN_COUNT - 1) * spacing) / COLUMN_COUNT

        findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(this, COLUMN_COUNT)

        // Added before the adapter is created, so the grid starts with the add cell.
        ensureAddPlaceholder()
        findViewById<RecyclerView>(R.id.imageRecyclerView).addSpaceDecoration(R.dimen.spacing_10, R.dimen.spacing_10)
        imageAdapter = ReportImageAdapter(selectedFiles)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = imageAdapter


        // 选择主图
        findViewById<FrameLayout>(R.id.btnAddMainImage).setOnQuickClickListener {
            Logger.log("选择活动主图")
            pickMode = PICK_MODE_MAIN
            chooseImageMaybeCrop(false)
        }

        // 选择开始时间
        findViewById<TextView>(R.id.startTimeTv).setOnQuickClickListener {
            timeType = TIME_TYPE_START
            // The earliest allowed start is 300 000 ms, five minutes, from now.
            showDateTimePicker(System.currentTimeMillis() + 1000 * 300)
        }

        // 选择结束时间
        findViewById<TextView>(R.id.endTimeTv).setOnQuickClickListener {
            // The end picker needs a start, because its minimum is derived from it.
            if (startTime <= 0) {
                showToast("请先选择开始时间")
                return@setOnQuickClickListener
            }
            timeType = TIME_TYPE_END
            // The earliest allowed end is three minutes after the chosen start.
            showDateTimePicker(startTime + 1000 * 60 * 3 )
        }

        // 输入框监听
        findViewById<EditText>(R.id.edtGroupActTitle).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                updateSubmitEnabled()

                // The title counter uses EmojiOffsetUtil.countEmojis against a limit of 20, while
                // the description counter below uses plain string length against 1000.
                val titleLen = EmojiOffsetUtil.countEmojis(findViewById<EditText>(R.id.edtGroupActTitle).text.toString())
                findViewById<TextView>(R.id.groupActTitleCountTv).text = "${titleLen}/20"
            }
        })

        findViewById<EditText>(R.id.edtGroupActDesc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                updateSubmitEnabled()

                val title = findViewById<EditText>(R.id.edtGroupActDesc).text.toString().length
                findViewById<TextView>(R.id.groupActDescCountTv).text = "${title}/1000"
            }
        })

        findViewById<TextView>(R.id.btnCreateGroupAct).setOnQuickClickListener {
            // The click checks again even though the button is only enabled when isInputValid
            // passes, and adds the 5 to 20 title count checked on the untrimmed text, though the
            // trimmed title is what is sent.
            if (!BitmapSaver.isValidPath(mainImagePath)) {
                showToast("请选择活动主图")
                return@setOnQuickClickListener
            }

            val title = findViewById<EditText>(R.id.edtGroupActTitle).text.toString().trim()

            val titleCount = EmojiOffsetUtil.countEmojis(findViewById<EditText>(R.id.edtGroupActTitle).text.toString())
            if (titleCount < 5) {
                showToast("活动主题最少需要填写5个字，请修改")
                return@setOnQuickClickListener
            }

            if (titleCount > 20) {
                showToast("活动主题限制最多20个字，请修改")
                return@setOnQuickClickListener
            }

            val desc = findViewById<EditText>(R.id.edtGroupActDesc).text.toString().trim()
             // Keeps only type-1 entries, so the placeholder is never uploaded.
             val extraImages = imageAdapter?.data?.filter { it.type == 1 } ?:arrayListOf<ReportFileBo>()

            if (endTime < startTime) {
                showToast("活动开始时间不能小于结束时间")
                return@setOnQuickClickListener
            }
            EventTracker.reportGroupActCreateSubmitTap(groupId)
            viewModel.createGroupAct(
                groupId,
                title,
                desc,
                startTime,
                endTime,
                extraImages,
                mainImagePath!!
            )
        }

        // The lambda's height argument is passed through to onKeyboardChanged.
        findViewById<CustomKeyboardLayout>(R.id.keyboardLayout).setKeyboardListener{
            isShow, h ->  onKeyboardChanged(isShow, h)
        }

        // Sets the initial state, which is disabled because no main image or times exist yet.
        updateSubmitEnabled()
    }

    /**
     * The main image is swapped only after compression succeeds; on failure the previous image and
     * path remain and the error text is shown.
     */
    override fun onImageSelected(imagePath: String?, isHdImage: Boolean) {
        super.onImageSelected(imagePath, isHdImage)
        if (BitmapSaver.isValidPath(imagePath)) {
            ImageCompressor.compressImage(imagePath!!,object: ImageCompressor.CompressCallback{
                override fun onSuccess(file: File) {
                    mainImagePath = file.absolutePath
                    findViewById<RoundedImageView>(R.id.mainImageIv).let {
                        it.loadImageSimple(file.absolutePath,R.color.transparent)
                    }
                    updateSubmitEnabled()
                }

                override fun onFailure(error: String) {
                    showToast(error)
                }

            })
        }
    }

    /**
     * Appends each path as a type-1 entry between removing and restoring the placeholder, so the
     * add cell stays last; getMaxSelectCount is what limits how many arrive.
     */
    override fun onImagesSelected(datas: MutableList<String>, isCropImage: Boolean) {
        if (datas.isEmpty()) {
            return
        }

        selectedFiles.remove(addPlaceholder)
        datas.forEach {
            selectedFiles.add(ReportFileBo(1,it))
        }
        ensureAddPlaceholder()

        imageAdapter?.notifyDataSetChanged()
        updateSubmitEnabled()
    }
    override fun getViewModelClass(): Class<CreateGroupActViewModel> {
        return CreateGroupActViewModel::class.java
    }
    override fun getContentLayoutId(): Int {
        return R.layout.activity_create_group_act_layout
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * Binds selectedFiles into square cells of imageSize pixels.
     */
    inner class ReportImageAdapter(list: MutableList<ReportFileBo>) :
        BaseQuickAdapter<ReportFileBo, BaseViewHolder>(R.layout.adapter_item_report_layout_v2, list) {
        override fun convert(helper: BaseViewHolder, item: ReportFileBo) {
            val imageView = helper.getView<ImageView>(R.id.itemImageView)
            val addImageIv = helper.getView<ImageView>(R.id.addImageIv)
            val removeBtn = helper.getView<ImageView>(R.id.removeBtn)
            val contentLayout = helper.getView<FrameLayout>(R.id.itemContentLayout)

            // 设置宽高
            val layoutParams = contentLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = imageSize
            layoutParams.height = imageSize
            contentLayout.layoutParams = layoutParams


            // Type 1 is a real image; any other type, i.e. the placeholder, is drawn as the add
            // button.
            if (item.type == 1) {
                imageView.setVisible()
                addImageIv.setGone()
                removeBtn.setVisible()

                imageView.loadImageSimple(item.path,R.color.transparent)

                imageView.setOnQuickClickListener {
                    // The full data list, including the placeholder, is passed with the tapped
                    // item and the editable flag.
                    ShowImageActivity.showReportImages(this@CreateGroupActActivity, mData, item, editable)
                }

                if (editable) {
                    removeBtn.setVisible()
                    removeBtn.setOnQuickClickListener {
                        removeFileByPath(item.getFullPath())
                    }
                } else {
                    removeBtn.setGone()
                }

            } else {
                imageView.setGone()
                addImageIv.setVisible()
                removeBtn.setGone()

                // Switching pickMode first makes the picker run in multi-image mode with the
                // remaining slot count.
                addImageIv.setOnQuickClickListener {
                    pickMode = PICK_MODE_ADD
                    chooseImage()
                }
            }
        }

    }

}
