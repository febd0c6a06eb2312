/*
 * Runs a scripted, step-by-step dialog screen. It reads a FoodDialogItemBo from the launching
 * intent, paints a scene background and shows a start box whose click asks the view model for a
 * step. showStep either walks a run of plain text messages one click at a time or routes a single
 * message to an ending, an option list, a tip or a question view chosen by dataType. Every answer
 * goes back through replyBoxDialog with the item's bizKey first. Image questions register as
 * imageReceiver so that a picked photo is compressed, uploaded and its URL handed back. Back
 * presses ask for confirmation until an ending has been shown.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.hurlfood.FoodDialogItemBo
import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainDataBo
import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainOptionBo
import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainStepBo
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.cyvaza.aichat.data.bo.mars.FoodInfoBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.im.widget.MarsTrainDialogContainerView
import com.cyvaza.aichat.ui.activity.im.widget.MarsTrainSubmitButtonView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.dialog.ChoicePhotoDialog
import com.wetoo.aichat.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import unnamed.FileUtils
import unnamed.CreateMarsFoodEvent as FoodListEvent
import top.zibin.luban.Luban
import unnamed.ListUtils
import unnamed.Logger
import unnamed.MarsTrainAnswerView
import unnamed.MarsTrainBoxDialogView
import unnamed.MarsTrainCheckOptionView
import unnamed.MarsTrainConfirmView
import unnamed.MarsTrainCorrectionView
import unnamed.MarsTrainDialogView
import unnamed.MarsTrainEndingView
import unnamed.MarsTrainImageInputView
import unnamed.MarsTrainImageUploadReceiver
import unnamed.MarsTrainNumberInputView
import unnamed.MarsTrainOptionsInputView
import unnamed.MarsTrainPageTracker
import unnamed.MarsTrainPickerView
import unnamed.MarsTrainRadioOptionView
import unnamed.MarsTrainRateView
import unnamed.MarsTrainTextDialogView
import unnamed.MarsTrainTextInputView
import unnamed.IMUploadFileManager
import unnamed.SelfApiRequest
import unnamed.click

class MarsTrainAnswerActivity : BaseVMActivity<MarsTrainAnswerView, MarsTrainAnswerViewModel>(),
    MarsTrainAnswerView {

    companion object {
        private const val KEY_DIALOG_ITEM = "dialog_item_bo"

        /**
         * The item travels as a parcelable extra under KEY_DIALOG_ITEM. initData reads it back
         * with !!, so starting the activity without this extra throws.
         */
        fun start(activity: Context, dialogItemBo: FoodDialogItemBo) {
            val intent = Intent(activity, MarsTrainAnswerActivity::class.java).apply {
                putExtra(KEY_DIALOG_ITEM, dialogItemBo)
            }
            activity.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_mars_train_answer_layout
    }

    override fun getViewModelClass(): Class<MarsTrainAnswerViewModel>? {
        return MarsTrainAnswerViewModel::class.java
    }

    /**
     * Set in initData. Its bizKey is the first argument of every replyBoxDialog call made from
     * this screen.
     */
    private lateinit var mDialogItemBo: FoodDialogItemBo
    /**
     * Assigned in onCreate before super.onCreate runs; updateBackground writes the scene image
     * into it.
     */
    private lateinit var mBgImageView: ImageView

    /**
     * Only showFinalDialog sets this. It decides whether back leaves the screen directly or shows
     * the exit confirmation.
     */
    private var isFinished = false
    /**
     * Replaced on every non-empty showStep, even with null, so only the latest step's list can be
     * posted on exit.
     */
    private var foodList: List<FoodInfoBo>? = null
    /**
     * Holds the last image or options input view shown. Upload results go to it even after later
     * dialogs have replaced that view on screen.
     */
    private var imageReceiver: MarsTrainImageUploadReceiver? = null

    override fun initData(bundle: Bundle?) {
        mDialogItemBo = intent.getParcelableExtra<FoodDialogItemBo>(KEY_DIALOG_ITEM)!!
        Logger.d("DialogItemBo: $mDialogItemBo")
        updateBackground()
        showStartDialog()
    }

    private fun updateBackground() {
        val type = mDialogItemBo.backgroundsType
        // TextUtils.equals is null-safe, so a null or unknown type falls through to the default
        // scene. For example "trains_scene_game" selects R.drawable.trains_scene_game.
        val resId = when {
            TextUtils.equals(type, "trains_scene_love") -> {
                R.drawable.trains_scene_love
            }
            TextUtils.equals(type, "trains_scene_scenery") -> {
                R.drawable.trains_scene_scenery
            }
            TextUtils.equals(type, "trains_scene_game") -> {
                R.drawable.trains_scene_game
            }
            else -> R.drawable.trains_scene_default
        }
        mBgImageView.setImageResource(resId)
    }

    private fun showStartDialog() {
        val view = MarsTrainBoxDialogView(this)
        view.setData(mDialogItemBo)
        view.click {
            // Requests the first step for this item's bizKey.
            viewModel.loadBoxDialog(mDialogItemBo.bizKey)
        }
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    override fun showStep(marsTrainData: MarsTrainStepBo) {
        val dataList = marsTrainData.msgDataList
        // On a null or empty list the current dialog stays up. foodList is left unchanged because
        // it is assigned only after this check.
        if (dataList.isNullOrEmpty()) {
            showToast("数据错误")
            Logger.d("msgDataList 为空")
            return
        }
        // Stored before rendering, so that an ending inside this step already has the list ready
        // for onBackPressed.
        foodList = marsTrainData.getFoodList
        // With one message, showStep skips the text-only check in showStepAt. A lone message with
        // no options and no question therefore ends up in showTipDialog.
        if (dataList.size > 1) {
            // 展示序列提示
            showStepAt(dataList, 0)
        } else {
            val dataBo = dataList[0]
            showStepBody(dataBo)
        }
    }

    private fun showStepAt(dataList: List<MarsTrainDataBo>, index: Int) {
        val dataBo = dataList[index]
        // An end marker anywhere in the sequence stops the walk, and later messages are never
        // shown. For [text, text, question], index 0 and index 1 show as text views advanced by
        // clicks, and index 2, being last, goes to showStepBody.
        if (dataBo.isEnd == 1) {
            showFinalDialog(dataBo)
        } else {
            val options = dataBo.options
            // A message counts as plain text only when it has neither options nor a question and
            // is not the last message; anything else is handed to showStepBody.
            if (index + 1 < dataList.size && options.isNullOrEmpty() && dataBo.question == null) {
                val view = MarsTrainTextDialogView(this)
                view.setData(dataBo.text)
                view.click {
                    // The last message never takes this branch, so index + 1 is always in range.
                    showStepAt(dataList, index + 1)
                }
                findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
            } else {
                showStepBody(dataBo)
            }
        }
    }

    private fun showStepBody(dataBo: MarsTrainDataBo) {
        // The flag is set before the toast, so the hint appears once for as long as InstallSp
        // keeps the flag.
        if (!InstallSp.isShowCreateGuideToasted()) {
            InstallSp.setShowCreateGuideToasted(true)
            showToast("完成剧情可以获得食物")
        }
        // Priority is end first, then options, then question, and otherwise a tip.
        if (dataBo.isEnd == 1) {
            showFinalDialog(dataBo)
        } else if (ListUtils.isNotEmpty(dataBo.options)) {
            showOptionDialog(dataBo)
        } else {
            val question = dataBo.question
            if (question == null) {
                Logger.d("question 为空")
                showTipDialog(dataBo)
            } else {
                showDialogFor(question)
            }
        }
    }

    private fun showDialogFor(question: ErrorCorrectionBo) {
        // dataType 1 or 2 with inputType 1 and no add option gives text input; any other inputType
        // gives number input. dataType 4 also gives number input. Any unlisted value, such as 0,
        // falls back to text input.
        when (question.dataType) {
            1, 2 -> {
                val inputType = question.inputType
                if (inputType == 1 && !question.isAddOption()) {
                    showTextInputDialog(question)
                } else {
                    showNumberInputDialog(question)
                }
            }
            5 -> {
                showCorrectionDialog(question)
            }
            6 -> {
                showRateDialog(question)
            }
            3, 7 -> {
                showConfirmDialog(question)
            }
            4 -> {
                showNumberInputDialog(question)
            }
            8 -> {
                showPickerDialog(question)
            }
            9 -> {
                showImageOrOptionDialog(question)
            }
            else -> {
                showTextInputDialog(question)
            }
        }
    }

    private fun showFinalDialog(dataBo: MarsTrainDataBo) {
        // Set before the ending view appears, so any back press from here on leaves with the food
        // event instead of asking. endPage pairs with startPage in onCreate.
        isFinished = true
        val view = MarsTrainEndingView(this)
        view.setData(dataBo.text)
        view.findViewById<MarsTrainSubmitButtonView>(R.id.btnSubmit).click {
            // Goes through onBackPressed rather than finish, so the food list event is posted
            // because isFinished is already true.
            onBackPressed()
        }
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
        MarsTrainPageTracker.endPage()
    }

    override fun initView() {
        val marsInfo = MarsInfoSp.marsInfo
        setTitle(marsInfo?.level?.name)
        // Clears the content root background so the image inserted behind it in the decor view
        // shows through.
        findViewById<ViewGroup>(android.R.id.content)?.setBackgroundResource(R.color.transparent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        val decorView = window.decorView as ViewGroup
        val image = ImageView(this)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // Index 0 places the image beneath every other decor child, and -1 in both dimensions
        // makes it fill the window.
        decorView.addView(image, 0, ViewGroup.LayoutParams(-1, -1))
        mBgImageView = image
        // mBgImageView is lateinit, so it must be assigned before anything the base class starts
        // during creation reaches updateBackground.
        super.onCreate(savedInstanceState)
        MarsTrainPageTracker.startPage()
    }

    private fun showCorrectionDialog(bo: ErrorCorrectionBo) {
        // Like the other question views below, this one reports bizKey, type and content through
        // Callback.onSubmit, which is forwarded with the item's bizKey in front.
        val view = MarsTrainCorrectionView(this)
        view.setData(bo)
        view.setCallback(object : MarsTrainDialogView.Callback {
            override fun onSubmit(bizKey: String, type: Int, content: String) {
                viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
            }
        })
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showRateDialog(bo: ErrorCorrectionBo) {
        val view = MarsTrainRateView(this)
        view.setData(bo)
        view.setCallback(object : MarsTrainDialogView.Callback {
            override fun onSubmit(bizKey: String, type: Int, content: String) {
                viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
            }
        })
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showConfirmDialog(bo: ErrorCorrectionBo) {
        val view = MarsTrainConfirmView(this)
        view.setData(bo)
        view.setCallback(object : MarsTrainDialogView.Callback {
            override fun onSubmit(bizKey: String, type: Int, content: String) {
                viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
            }
        })
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showNumberInputDialog(bo: ErrorCorrectionBo) {
        val view = MarsTrainNumberInputView(this)
        view.setData(bo)
        view.setCallback(object : MarsTrainDialogView.Callback {
            override fun onSubmit(bizKey: String, type: Int, content: String) {
                viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
            }
        })
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showTextInputDialog(bo: ErrorCorrectionBo) {
        val textInputView = MarsTrainTextInputView(this)
        textInputView.bind(bo, false)
        textInputView.setCallback(object : MarsTrainDialogView.Callback {

            // Closing the text input sends nothing to the view model.
            override fun onClose() {
            }

            override fun onSubmit(bizKey: String, type: Int, content: String) {
                viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
            }
        })
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(textInputView)
    }

    private fun showPickerDialog(bo: ErrorCorrectionBo) {
        val view = MarsTrainPickerView(this)
        view.setData(bo)
        view.setCallback(object : MarsTrainDialogView.Callback {

            override fun onSubmit(bizKey: String, type: Int, content: String) {
                viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
            }
        })
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showImageOrOptionDialog(bo: ErrorCorrectionBo) {
        val options = bo.options
        val view: MarsTrainDialogView
        // Without options the user answers with images only. With options, the options view can
        // also add images. Both register as imageReceiver and open the photo choice dialog.
        if (options.isNullOrEmpty()) {
            // 图片输入
            val view2 = MarsTrainImageInputView(this)
            view = view2
            imageReceiver = view2
            view2.setData(bo)
            view2.setCallback(object : MarsTrainDialogView.Callback {

                override fun onSubmit(bizKey: String, type: Int, content: String) {
                    viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
                }
            })
            view2.setImageAddCallback(object : MarsTrainImageInputView.ImageAddCallback {

                override fun onImageAdd() {
                    showPhotoChoice()
                }
            })
        } else {
            val view2 = MarsTrainOptionsInputView(this)
            view = view2
            imageReceiver = view2
            // The local options was checked non-empty above, so this !! does not throw here.
            view2.bind(bo, bo.text, bo.options!!)
            view2.setCallback(object : MarsTrainDialogView.Callback {

                override fun onSubmit(bizKey: String, type: Int, content: String) {
                    viewModel.replyBoxDialog(mDialogItemBo.bizKey, bizKey, content, type)
                }
            })
            view2.setAddImageCallback(object : MarsTrainOptionsInputView.AddImageCallback {

                override fun onAddImage() {
                    showPhotoChoice()
                }
            })
        }
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showOptionDialog(dataBo: MarsTrainDataBo) {
        val view: FrameLayout
        // optionType 2 gives single-choice radio options, and any other value gives the check
        // view. Both reply with only the chosen option's bizKey. A null text makes the !! throw,
        // while options are non-empty here because showStepBody checked them.
        if (dataBo.optionType == 2) {
            val view2 = MarsTrainRadioOptionView(this)
            view = view2
            view2.setOptions(dataBo.text!!, dataBo.options!!)
            view2.setCallback(object : MarsTrainRadioOptionView.Callback {

                override fun onOptionSelected(optionBo: MarsTrainOptionBo) {
                    viewModel.replyBoxDialog(mDialogItemBo.bizKey, optionBo.bizKey)
                }
            })
        } else {
            val view2 = MarsTrainCheckOptionView(this)
            view = view2
            view2.setOptions(dataBo.text!!, dataBo.options!!)
            view2.setCallback(object : MarsTrainCheckOptionView.Callback {
                override fun onOptionSelected(optionBo: MarsTrainOptionBo) {
                    viewModel.replyBoxDialog(mDialogItemBo.bizKey, optionBo.bizKey)
                }
            })
        }
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(view)
    }

    private fun showTipDialog(dataBo: MarsTrainDataBo) {
        val tip = MarsTrainTextDialogView(this)
        tip.setData(dataBo.text)
        // The handler consumes the click with no action, so a tip shown here offers no way forward
        // by tapping it.
        tip.findViewById<FrameLayout>(R.id.tipLayout).click(event = TipLayoutClickHandler)
        findViewById<MarsTrainDialogContainerView>(R.id.dialogContainerView).show(tip)
    }

    override fun getBackgroundDrawable(): Drawable? {
        return null
    }

    fun handleTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    private fun showExitConfirm() {
        // Confirming calls finish directly and bypasses onBackPressed, so leaving this way never
        // posts the food list.
        val dialog = CommonConfirmDialog(this)
        dialog.setDialogTitle("确认退出当前界面吗？")
        dialog.setContent("还差一点就能拿到食物噢")
        dialog.setOkText("退出")
        dialog.setCancelText("取消")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {

            override fun onClick(dialog: CommonConfirmDialog) {
                finish()
            }
        })
        dialog.show()
    }

    override fun onBackPressed() {
        // Before an ending, every back press shows the confirmation instead of leaving.
        if (isFinished) {
            val list = foodList
            if (ListUtils.isNotEmpty(list)) {
                // The event is posted only when the latest step carried foods, and it is sent with
                // an empty string as its first argument.
                LiveEventBus.get("create_mars_get_food", FoodListEvent::class.java)
                    .post(FoodListEvent("", list))
            }
            super.onBackPressed()
        } else {
            showExitConfirm()
        }
    }

    override fun onError(status: Int, message: String?) {
        if (message != null) {
            showToast(message)
        }
    }

    override fun onImageSelected(path: String?, isOriginal: Boolean) {
        Logger.d("onImageSelected: $path")
        // Paths that FileUtils.isImage rejects are dropped with no message to the user.
        if (FileUtils.isImage(path)) {
            compressImage(path!!)
        }
    }

    private fun compressImage(originPath: String) {
        // Compressed with Luban off the main thread; the filter skips non-image paths.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Only the first output file is used. A null result ends here with no upload and
                // no toast.
                val file = Luban.with(this@MarsTrainAnswerActivity).load(listOf(originPath)).filter(ImagePathFilter).get().firstOrNull()
                Logger.d("compressImage onSuccess: " + file?.absoluteFile)
                if (file != null) {
                    // uploadImage shows a dialog, so it is switched to the main thread.
                    withContext(Dispatchers.Main) { uploadImage(file.absolutePath) }
                }
            } catch (e: Throwable) {
                // Any compression failure is reported with its message on the UI thread.
                runOnUiThread { showToast("图片错误: " + e.message) }
            }
        }
    }

    private fun uploadImage(filePath: String) {
        // Shown on the main thread and dismissed in finally, so every outcome, including
        // exceptions, closes it.
        showLoadingDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val result = SelfApiRequest.getUploadConfigs(3, filePath)
                val uploadInfoBo = if (result.isSuccess) {
                    // Only the first upload config is used. A failed result gives no upload, and
                    // an empty list throws, which the catch turns into the failure toast.
                    result.data.list?.get(0)
                } else null
                val url = uploadInfoBo?.let {
                    IMUploadFileManager.doUploadSingleFile(filePath, it)
                }
                if (url.isNullOrEmpty()) {
                    showUploadFailed()
                } else {
                    // The URL goes to whichever view last registered. If no image view has been
                    // shown, imageReceiver is null and the URL is dropped.
                    runOnUiThread { imageReceiver?.onImageUploaded(filePath, url) }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                showUploadFailed()
            } finally {
                runOnUiThread { dismissLoadingDialog() }
            }
        }
    }

    private fun showUploadFailed() {
        // Called from the IO coroutine, so it hops to the UI thread for the toast.
        runOnUiThread { showToast("上传图片失败") }
    }

    private fun showPhotoChoice() {
        val dialog = ChoicePhotoDialog(this)
        // Each choice dismisses the dialog before starting the camera or the album picker.
        dialog.setTakePictureClickListener {
            dialog.dismiss()
            takePhoto()
        }
        dialog.setAlbumClickListener {
            dialog.dismiss()
            chooseImage()
        }
        dialog.show()
    }
}
