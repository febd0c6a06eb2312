/*
 * Lets the user edit a group's avatar, name, chat background and tags, starting from a
 * GroupChatInfoBo passed in the launch intent. initView reads the extras, finishes at once if the
 * group data is missing, and wires each row to a picker dialog or another screen. Images from the
 * picker come back through onImageSelected, which uses the pending flags to choose between avatar
 * preview and background upload. The ViewModel does the uploads, and its LiveData results close
 * the LoadingDialog and show a toast. Name, background and avatar changes made elsewhere arrive as
 * LiveEventBus events that patch the local groupInfo copy. Tag edits return through
 * onActivityResult and are broadcast again.
 */
package com.cyvaza.aichat.ui.activity.group

import unnamed.LoadingDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import unnamed.EventTracker
import unnamed.ChangeGroupAvatarEvent
import unnamed.GroupBgChangeEvent
import unnamed.GroupNameChangeEvent
import unnamed.GroupTagChangeEvent
import unnamed.ImageCompressor
import unnamed.ViewIds
import unnamed.BaseView
import unnamed.createGrayItem
import unnamed.isNotEmpty
import unnamed.loadGroupAvatar
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

class ChangeGroupInfoActivity : BaseVMActivity<BaseView, ChangeGroupInfoViewModel>(), BaseView {

    /**
     * Stays 0 when the launch intent carries no id, because initView reads it with 0 as the
     * default.
     */
    private var groupId: Long = 0L
    private var role:Int = 0
    /**
     * Local mutable copy of the group; event observers and onActivityResult write into it, and
     * refreshViews reads from it.
     */
    private var groupInfo: GroupChatInfoBo? = null
    private var labelAdapter: SimpleAdapter<String>? = null

    /**
     * Set by previewAvatar and read with !! by saveAvatar; saveAvatar is only reached after
     * previewAvatar has checked that the path is non-null.
     */
    private var avatarPath:String? = null


    companion object {

        private val PARAM_GID = "param_gid"
        private val PARAM_ROLE= "param_role"
        private val PARAM_DATA = "param_data"

        /**
         * Nothing is launched when bo is null, so callers without group data are ignored without
         * any error.
         */
        fun start(context: Context,groupId: Long?,role:Int?,bo: GroupChatInfoBo?) {
            bo?.run {
                Intent(context, ChangeGroupInfoActivity::class.java).apply {
                    putExtra(PARAM_GID,groupId)
                    putExtra(PARAM_ROLE,role)
                    putExtra(PARAM_DATA,bo)
                    context.startActivity(this)
                }
            }
        }
    }
    override fun getViewModelClass(): Class<ChangeGroupInfoViewModel> {
        return ChangeGroupInfoViewModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_change_group_info_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    /**
     * refreshViews draws the avatar, name and background from groupInfo, so groupInfo must already
     * have been read from the intent when this runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        refreshViews()
    }

    override fun initListeners() {
        super.initListeners()

        // Each of these observers dismisses the LoadingDialog that saveAvatar or uploadBackground
        // showed before its upload.
        observe2(viewModel.avatarResult) {
            LoadingDialog.dismiss()
            showToast("基地头像修改成功")
        }

        observe2(viewModel.avatarError){error->
            LoadingDialog.dismiss()
            // The avatar error toast appears only for a non-null message.
            error?.run {
                showToast(error)
            }
        }

        observe2(viewModel.bgImageResult){
            LoadingDialog.dismiss()
            showToast("基地聊天背景修改成功")
        }

        observe2(viewModel.bgImageError){error->
            LoadingDialog.dismiss()
            showToast(error.toString())
        }
    }



    /**
     * Re-reads every header view from groupInfo. The name and background event observers call it
     * after patching the copy.
     */
    private fun refreshViews(){
        val groupAvatarIv = findViewById<CircleImageView>(ViewIds.groupAvatarIv)
        groupAvatarIv.loadGroupAvatar(groupInfo?.avatar)

        val groupNameTv = findViewById<TextView>(ViewIds.groupNameTv)
        groupNameTv.text = groupInfo?.name


        // TextUtils.isEmpty treats null and "" alike, so a group with no background gets the
        // bundled default image.
        if (TextUtils.isEmpty(groupInfo?.bgImage)){
            val groupBgIv = findViewById<RoundedImageView>(ViewIds.groupBgIv)
            groupBgIv.setImageResource(R.drawable.group_default_bg_1)
        }else{
            val groupBgIv = findViewById<RoundedImageView>(ViewIds.groupBgIv)
            groupBgIv.loadImageSimple(groupInfo?.bgImage)
        }
    }

    /**
     * The flag is raised before the picker opens, so that onImageSelected sends the result to the
     * avatar preview and not to the background upload.
     */
    private fun showAvatarOptions(){
        val list = ArrayList<CommonListMoreDialog.ListItem>()
        list.add(createGrayItem("从手机相册选择"){
            it.dismiss()

            pendingAvatarPick = true
            chooseImageMaybeCrop(true)
        })
        CommonListMoreDialog(this,list,R.color.colorD8D8D8).showDefaultStyle()
    }

    /**
     * Two options are offered: the preset background list screen for this groupId, or a gallery
     * pick whose flag sends the result to uploadBackground.
     */
    private fun showBgOptions(){
        val list = ArrayList<CommonListMoreDialog.ListItem>()
        list.add(createGrayItem("选择个性背景"){
            it.dismiss()
            GroupChatBgListActivity.launch(this,groupId)
        })
        list.add(createGrayItem("从手机相册选择"){
            it.dismiss()
            pendingBgPick = true
            chooseImage()
        })
        CommonListMoreDialog(this,list,R.color.color_gray_20).showDefaultStyle()
    }

    /**
     * Shows the loading dialog first; the avatarResult or avatarError observer closes it when the
     * upload ends.
     */
    private fun saveAvatar(){
        LoadingDialog.show()
        viewModel.uploadAvatarFile(groupId,avatarPath!!)
    }



    /**
     * Each flag is raised just before a picker opens and cleared on the first callback, so a later
     * unrelated image callback is not routed again.
     */
    private var pendingAvatarPick = false
    private var pendingBgPick = false


    /**
     * The avatar path is passed on even when null, and previewAvatar only stores it then. A
     * background upload needs a non-null path.
     */
    override fun onImageSelected(imagePath: String?, crop: Boolean) {
        if (pendingAvatarPick) {
            pendingAvatarPick = false
            previewAvatar(imagePath)
        }

        if (pendingBgPick) {
            pendingBgPick = false
            imagePath?.let {
                uploadBackground(it)
            }
        }
    }

    override fun initView() {
        // Missing extras fall back to 0 for both id and role.
        groupId = intent.getLongExtra(PARAM_GID,0)
        role = intent.getIntExtra(PARAM_ROLE,0)
        groupInfo = intent.getParcelableExtra(PARAM_DATA)
        // The early return keeps listeners and observers from being wired against null group data.
        if (groupInfo == null){
            finish()
            return
        }

        // Row direction with wrapping lets tags of different widths flow onto as many lines as
        // they need.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP

        findViewById<RecyclerView>(ViewIds.groupLabelRecyclerView).layoutManager = flexboxLayoutManager

        // The tags are copied into a new list so the adapter does not hold groupInfo's tagList
        // itself.
        val sortList = ArrayList<String>()
        groupInfo?.tagList?.let {
            sortList.addAll(it)
        }

        labelAdapter = findViewById<RecyclerView>(ViewIds.groupLabelRecyclerView).setupSimpleAdapter(R.layout.adapter_item_group_label_layout, sortList) {
            itemBindListener = { helper: BaseViewHolder, item: String ->
                helper.setText(R.id.labelTv, item)
            }
        }

        // The tag list is hidden when there are no tags; onActivityResult repeats this check after
        // each tag edit.
        if (isNotEmpty(sortList)){
            findViewById<RecyclerView>(ViewIds.groupLabelRecyclerView).setVisible()
        }else{
            findViewById<RecyclerView>(ViewIds.groupLabelRecyclerView).setGone()
        }


        findViewById<RelativeLayout>(ViewIds.groupAvatarLayout).setOnQuickClickListener {
            EventTracker.reportGroupInfoEditAvatarTap()
            showAvatarOptions()
        }

        findViewById<RelativeLayout>(ViewIds.groupNameLayout).setOnQuickClickListener {
            EventTracker.reportGroupInfoEditNameTap()
            // Nothing is read back from this screen; the name shown here changes only when a
            // change_group_name event for this groupId arrives.
            EditGroupNameActivity.start(this,groupId,groupInfo?.name,groupInfo?.avatar)
        }

        findViewById<RelativeLayout>(ViewIds.groupBgLayout).setOnQuickClickListener {
            showBgOptions()
            EventTracker.reportGroupInfoBgSetTap(groupId)
        }

        findViewById<LinearLayout>(ViewIds.groupLabelLayout).setOnQuickClickListener {
            EventTracker.reportGroupInfoEditTagsTap()
            // Request code 1000 must match the branch in onActivityResult that applies the
            // returned tags.
            SelectGroupTagsActivity.launch(this,groupInfo?.tagList,1000,groupId)
        }

        //监听名字变化
        LiveEventBus.get("change_group_name", GroupNameChangeEvent::class.java).observe(this){ bean ->
            if (bean.groupId != null && bean.groupId == this.groupId){
                // Every observer ignores events that carry a null groupId or a different groupId.
                this.groupInfo?.name = bean.name.toString()
                refreshViews()
            }
        }

        //监听背景变化
        LiveEventBus.get("change_group_bg_key", GroupBgChangeEvent::class.java).observe(this){ bean ->
            if (bean.groupId != null && bean.groupId == this.groupId){
                // A blank background URL is ignored so that it cannot replace the current
                // background.
                if (!TextUtils.isEmpty(bean.bgImage)){
                    this.groupInfo?.bgImage = bean.bgImage.toString()
                    refreshViews()
                }
            }
        }

        //监听头像变化
        LiveEventBus.get("change_group_avatar", ChangeGroupAvatarEvent::class.java).observe(this){ bean ->
            if (bean.groupId != null && bean.groupId == this.groupId){
                if (!TextUtils.isEmpty(bean.url)){
                    // This stores the new URL without calling refreshViews, so the avatar on
                    // screen stays as it is until the next redraw, which a name or background
                    // event triggers.
                    this.groupInfo?.avatar = bean.url.toString()
                }
            }
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000, the tag editor, is handled here; other results pass through to
        // the superclass only.
        when(requestCode){
            1000->{
                if (resultCode == Activity.RESULT_OK){
                    // The tags come back as a string array under the key "data". If the intent or
                    // the array is missing, tagList becomes null, the adapter is cleared and the
                    // list is hidden.
                    val tagArray = data?.getStringArrayExtra("data")
                    groupInfo?.tagList = tagArray?.toList()
                    labelAdapter?.setNewData(groupInfo?.tagList)
                    if(tagArray.isNullOrEmpty()){
                        findViewById<RecyclerView>(ViewIds.groupLabelRecyclerView).setGone()
                    }else{
                        findViewById<RecyclerView>(ViewIds.groupLabelRecyclerView).setVisible()
                    }
                    // The new tag list, possibly null, is broadcast with this groupId so other
                    // screens can update.
                    LiveEventBus.get("group_tag_change_key", GroupTagChangeEvent::class.java).post(GroupTagChangeEvent(groupId,groupInfo?.tagList))
                }
            }
        }
    }


    /***********************************************↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 设置聊天背景−压缩 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓->*********************************************/

    private fun uploadBackground(currentTempImagePath: String) {
        // The loading dialog spans both compression and upload. On success it is closed by the
        // bgImageResult or bgImageError observer; on compression failure it is closed here.
        LoadingDialog.show()
        ImageCompressor.compressImage(currentTempImagePath, object : ImageCompressor.CompressCallback {
            override fun onSuccess(compressedFile: File) {
                if (compressedFile.exists()) {
                    viewModel.uploadBgImageFile(groupId,compressedFile.absolutePath)
                } else {
                    showToast("设置聊天背景异常")
                }
            }

            override fun onFailure(error: String) {
                LoadingDialog.dismiss()
                showToast(error)
            }
        })
    }

    /***********************************************↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ 设置头像−预览 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓->*********************************************/

    private fun previewAvatar(path: String?) {
        // The path is stored even when it is null or the file does not exist; only an existing
        // file is decoded, shown at once as the new avatar, and uploaded.
        avatarPath = path
        if (path != null && File(path).exists()) {
            val bitmap = BitmapFactory.decodeFile(path)
            findViewById<CircleImageView>(ViewIds.groupAvatarIv).setImageBitmap(bitmap)
            saveAvatar()
        }
    }



}
