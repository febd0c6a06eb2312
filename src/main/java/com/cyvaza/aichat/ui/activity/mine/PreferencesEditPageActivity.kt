/*
 * Holds every edit in activity fields and hands them to PreferencesEditPageViewModel only through
 * editView, whose getters read the fields when the model asks. initView seeds the fields from
 * MarsInfoSp.marsInfo; dialogs, the province screen and image picks change them, and refreshTexts
 * redraws the labels. The option lists from getSelfSetOptionData build three item adapters and
 * feed the single-choice dialogs. save calls setSelfMarsKidney first when the kidney changed, then
 * saveOrUpload; a successful save posts an event and finishes.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.mars.ProvinceInfoBo
import com.cyvaza.aichat.data.bo.mars.SetOptionDataBo
import com.cyvaza.aichat.data.bo.mars.SetOptionKvBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.dialog.SingleChoiceTypeDialog
import com.cyvaza.aichat.ui.activity.mine.adapter.PreferencesEditItemAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import unnamed.BirthdayChoiceDialog
import unnamed.ChoiceItem
import unnamed.ContentInfo
import unnamed.ImageLoaderUtils
import unnamed.NicknameDialog
import unnamed.PreferencesEditSaveEvent
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import java.io.File

/**
 * Edits my profile and match preferences. editView is the ContentInfo view of
 * PreferencesEditPageViewModel (the activity itself can't be: Activity.getTitle is final): title/content are the picked avatar and home background files,
 * location..imageIds the fields updateMarsInfo sends, status/userId the gender and kidney sent by
 * setSelfMarsKidney.
 */
class PreferencesEditPageActivity : BaseVMActivity<ContentInfo, PreferencesEditPageViewModel>() {

    companion object {
        /**
         * Request codes that tell onActivityResult whether a picked image is the avatar or the
         * home background.
         */
        private const val REQUEST_AVATAR = 2001
        private const val REQUEST_HOME_BG = 2002
        /**
         * Only shown as the limit beside the greeting length, e.g. 12/30 for 12 characters.
         */
        private const val GREET_MAX = 30

        /**
         * Returns this companion itself, so callers can reach start through LAUNCHER.
         */
        val LAUNCHER get() = this

        fun start(context: Context) {
            context.startActivity(Intent(context, PreferencesEditPageActivity::class.java))
        }

        fun startActivity(context: Context) = start(context)
    }

    /**
     * Stay null unless an image is picked on this screen, so an unchanged avatar or background is
     * reported as null through editView.
     */
    private var avatarFilePath: String? = null
    private var homeBgFilePath: String? = null
    /**
     * Working copies of the editable values: seeded from the stored profile in initView and
     * changed only by the dialogs and result handlers here.
     */
    private var nickName: String? = null
    private var birthday: String? = null
    private var areaText: String? = null
    private var kidney: SetOptionKvBo? = null
    private var matchArea: SetOptionKvBo? = null
    private var loveStatus: SetOptionKvBo? = null
    /**
     * Option lists from optionsData; while this is null, the three choice rows ignore taps.
     */
    private var options: SetOptionDataBo? = null

    /**
     * Built in bindOptions; while they are null, selectedIds gives an empty list and selectedValue
     * gives null.
     */
    private var matchGenderAdapter: PreferencesEditItemAdapter? = null
    private var dailyAimAdapter: PreferencesEditItemAdapter? = null
    private var gameLoveAdapter: PreferencesEditItemAdapter? = null

    private val editView = EditView()

    /**
     * Built here so that editView, not the activity, is attached as the model's view, and so the
     * model observes this lifecycle; lazy makes both happen on first access.
     */
    override val viewModel: PreferencesEditPageViewModel by lazy {
        ViewModelProvider(this).get(PreferencesEditPageViewModel::class.java).also {
            lifecycle.addObserver(it)
            it.attachView(editView)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_preferences_edit_page_layout

    override fun getViewModelClass(): Class<PreferencesEditPageViewModel> = PreferencesEditPageViewModel::class.java

    override fun initView() {
        setTitle("编辑资料")
        toolbar?.setRightText("保存") { save() }
        // If no profile is stored, every working field starts null and the labels stay empty.
        val mars = MarsInfoSp.marsInfo
        nickName = mars?.nickName
        birthday = mars?.birthDayString
        areaText = mars?.areaText
        kidney = mars?.kidney
        matchArea = mars?.matchArea
        loveStatus = mars?.loveStatus
        ImageLoaderUtils.loadAvatar(findViewById<ImageView>(ViewIds.avatarCircleImageView), mars?.avatar)
        ImageLoaderUtils.loadCenterCrop(findViewById<ImageView>(ViewIds.homeBgCircleImageView), mars?.bgImage)
        findViewById<EditText>(ViewIds.greetTextTv).setText(mars?.greetText)
        refreshTexts()

        // Keeps the counter in step with every edit, including the clear button's setText.
        findViewById<EditText>(ViewIds.greetTextTv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(ViewIds.greetNumberTv).text = "${s?.length ?: 0}/$GREET_MAX"
            }
        })
        // Set directly because the setText above ran before this watcher was added.
        findViewById<TextView>(ViewIds.greetNumberTv).text = "${mars?.greetText?.length ?: 0}/$GREET_MAX"
        findViewById<ImageView>(ViewIds.clearGreetIv).setOnQuickClickListener {
            findViewById<EditText>(ViewIds.greetTextTv).setText("")
        }

        findViewById<android.view.View>(ViewIds.avatarLayout).setOnQuickClickListener { pickImage(REQUEST_AVATAR) }
        findViewById<android.view.View>(ViewIds.homeBgLayout).setOnQuickClickListener { pickImage(REQUEST_HOME_BG) }
        findViewById<android.view.View>(ViewIds.editNicknameLayout).setOnQuickClickListener {
            // The dialog starts from the working nickname, so a second edit shows the result of
            // the first.
            NicknameDialog(this, nickName).apply {
                confirmCallback = {
                    nickName = it
                    refreshTexts()
                }
            }.show()
        }
        findViewById<android.view.View>(ViewIds.birthdayLayout).setOnQuickClickListener {
            BirthdayChoiceDialog(this, birthday).apply {
                listener = object : BirthdayChoiceDialog.OnDateSelectedListener {
                    override fun onDateSelected(date: String, newDate: String) {
                        // Only newDate is kept.
                        birthday = newDate
                        refreshTexts()
                    }
                }
            }.show()
        }
        findViewById<TextView>(ViewIds.areaTextTv).setOnQuickClickListener {
            // The chosen province comes back through onActivityResult under
            // ChoiceProvinceActivity.requestCode.
            ChoiceProvinceActivity.start(this, areaText)
        }
        findViewById<android.view.View>(ViewIds.kidneyTypeLayout).setOnQuickClickListener {
            // options?.let makes these rows do nothing until the option lists have loaded.
            options?.let { showChoice("选择肾型", it.kidney) { bo -> kidney = bo } }
        }
        findViewById<android.view.View>(ViewIds.firstMatchLayout).setOnQuickClickListener {
            options?.let { showChoice("选择匹配地形", it.matchArea) { bo -> matchArea = bo } }
        }
        findViewById<android.view.View>(ViewIds.myLoveStateLayout).setOnQuickClickListener {
            options?.let { showChoice("选择情感状况", it.loveStatus) { bo -> loveStatus = bo } }
        }
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.optionsData.observe2 {
            // Any delivery ends the loading state; a null payload shows the content without
            // binding any lists.
            showContentState()
            it?.let { bindOptions(it) }
        }
        viewModel.setOptionError.observe2 {
            showToast(it)
            showErrorState()
        }
        // A finished kidney update continues with saveOrUpload, the second step of the chain that
        // save starts.
        viewModel.kidneyResult.observe2 { viewModel.saveOrUpload() }
        viewModel.kidneyError.observe2 { showToast(it) }
        // The event is posted on the save_edit_preferences channel before the screen closes.
        viewModel.saveResult.observe2 {
            showToast("保存成功")
            LiveEventBus.get("save_edit_preferences", PreferencesEditSaveEvent::class.java)
                .post(PreferencesEditSaveEvent(true))
            finish()
        }
        viewModel.saveError.observe2 { showToast(it) }
    }

    override fun initData(bundle: Bundle?) {
        // The loading state lasts until optionsData or setOptionError answers.
        showLoadingState()
        viewModel.getSelfSetOptionData()
    }

    private fun bindOptions(data: SetOptionDataBo) {
        // Calling this again replaces all three adapters, and selectedIds then reads only the new
        // ones.
        options = data
        matchGenderAdapter = PreferencesEditItemAdapter(data.matchGender, findViewById<RecyclerView>(R.id.matchGenderRecyclerView))
        dailyAimAdapter = PreferencesEditItemAdapter(data.dailyAim, findViewById<RecyclerView>(ViewIds.usePurposesRecyclerView), 3)
        gameLoveAdapter = PreferencesEditItemAdapter(data.gameLove, findViewById<RecyclerView>(ViewIds.loveRecyclerView), 3)
    }

    private fun showChoice(title: String, items: List<SetOptionKvBo>, onChosen: (SetOptionKvBo) -> Unit) {
        SingleChoiceTypeDialog(this, title).apply {
            setItems(items)
            // Results that are not SetOptionKvBo are ignored, but the labels are redrawn either
            // way.
            selectListener = { bo ->
                (bo as? SetOptionKvBo)?.let(onChosen)
                refreshTexts()
            }
        }.show()
    }

    /**
     * Redraws all six labels from the working fields, so each editor only sets its field and calls
     * this.
     */
    private fun refreshTexts() {
        findViewById<TextView>(ViewIds.editNicknameTv).text = nickName
        findViewById<TextView>(ViewIds.birthdayTv).text = birthday
        findViewById<TextView>(ViewIds.areaTextTv).text = areaText
        findViewById<TextView>(ViewIds.kidneyTypeTv).text = kidney?.name
        findViewById<TextView>(ViewIds.firstMatchResultTv).text = matchArea?.name
        findViewById<TextView>(ViewIds.myLoveStateTv).text = loveStatus?.name
    }

    private fun save() {
        // A changed kidney goes through its own endpoint first; the rest is saved after it.
        if (kidney != null && kidney?.value != MarsInfoSp.marsInfo?.kidney?.value) {
            // For example, a stored kidney value of 2 and a chosen 3 runs the kidney call first;
            // choosing 2 again, or never choosing, goes straight to saveOrUpload.
            viewModel.setSelfMarsKidney()
        } else {
            viewModel.saveOrUpload()
        }
    }

    private fun pickImage(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and empty results are dropped for every request code, the province
        // screen included.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == ChoiceProvinceActivity.requestCode) {
            data.getParcelableExtra<ProvinceInfoBo>(ChoiceProvinceActivity.requestAddressKey)?.let {
                areaText = it.name
                refreshTexts()
            }
            // Returning here keeps the province result from being treated as an image.
            return
        }
        val uri = data.data ?: return
        // The picked image is copied to a cache file because the upload reads a file path.
        val file = File(cacheDir, "edit_${requestCode}_${System.currentTimeMillis()}.jpg")
        // use closes both streams even when the copy throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        // Recording the path is what makes editView report the new image; until then its getter
        // returns null.
        if (requestCode == REQUEST_AVATAR) {
            avatarFilePath = file.absolutePath
            ImageLoaderUtils.loadAvatar(findViewById<ImageView>(ViewIds.avatarCircleImageView), avatarFilePath)
        } else if (requestCode == REQUEST_HOME_BG) {
            homeBgFilePath = file.absolutePath
            ImageLoaderUtils.loadCenterCrop(findViewById<ImageView>(ViewIds.homeBgCircleImageView), homeBgFilePath)
        }
    }

    private fun selectedIds(adapter: PreferencesEditItemAdapter?): List<Long> = adapter?.getSelectedIds() ?: emptyList()

    /**
     * Single-choice lists use the first selected id: ids [4, 7] give 4, and none gives null.
     */
    private fun selectedValue(adapter: PreferencesEditItemAdapter?): Long? = selectedIds(adapter).firstOrNull()

    // The values the view model sends.
    inner class EditView : ContentInfo {
        // Each getter reads the current field at call time, so the view model sees the latest
        // edits without any copy being taken.
        override fun getTitle(): String? = avatarFilePath
        override fun getContent(): String? = homeBgFilePath
        override fun getLocation(): String? = nickName
        override fun getNickname(): String = birthday ?: ""
        override fun getCoverUrl(): String? = areaText
        // The greeting is read straight from the EditText rather than kept in a field.
        override fun getAvatarUrl(): String? = findViewById<EditText>(ViewIds.greetTextTv).text?.toString()
        override fun getUpdateTime(): Long? = matchArea?.value
        override fun getTargetId(): Long? = selectedValue(matchGenderAdapter)
        override fun getCreateTime(): Long? = loveStatus?.value
        override fun getCount(): Long? = kidney?.value
        override fun getMemberIds(): List<Long> = selectedIds(dailyAimAdapter)
        override fun getImageIds(): List<Long> = selectedIds(gameLoveAdapter)
        // Gender is not edited on this screen; it always comes from the stored profile and is null
        // if no profile is stored.
        override fun getStatus(): Int? = MarsInfoSp.marsInfo?.gender
        override fun getUserId(): Long? = kidney?.value
    }
}
