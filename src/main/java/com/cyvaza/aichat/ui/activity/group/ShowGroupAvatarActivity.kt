/*
 * Shows a group's avatar full-screen on a drag-to-close screen and can replace it with a photo
 * taken with the camera or picked from the album. initView reads the launch extras and loads the
 * avatar through Glide, with GroupAvatarTransformation, into the PhotoView. A picked image arrives
 * in onImageSelected, is previewed, and is passed to the view model's upload. uploadAvatar opens a
 * loading dialog, and the avatarResult and message observers close it. The picker menu opens from
 * the right title action, which is only added when canEdit returns true.
 */
package com.cyvaza.aichat.ui.activity.group

import unnamed.LoadingDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.cyvaza.aichat.ui.activity.base.BaseVMDragCloseActivity
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.cyvaza.xuecheng.ui.activitys.common.ShowGroupAvatarViewModel
import com.wetoo.aichat.R
import java.io.File
import unnamed.GroupAvatarTransformation
import unnamed.ViewIds
import unnamed.toFullImageUrl

class ShowGroupAvatarActivity : BaseVMDragCloseActivity<ShowGroupAvatarViewModel>() {
     override fun getViewModelClass(): Class<ShowGroupAvatarViewModel> = ShowGroupAvatarViewModel::class.java


    override fun getDragContentLayoutId(): Int = R.layout.activity_show_group_avatar_layout

    /**
     * Stays 0 when the launch intent carries no group id, and this value is what the upload sends.
     */
    private var groupId = 0L
    private var groupIdNum:String? = null

    private var avatarUrl: String? = null
    private var role: Int? = null

    // Path of the image picked from the camera or the album, uploaded as the new avatar
    private var localPath: String? = null





    // Editing the avatar is currently disabled
    private fun canEdit(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
        super.initListeners()

        // Runs when the upload succeeds; it closes the dialog opened in uploadAvatar and shows a
        // success toast.
        viewModel.avatarResult.observe2 {
            LoadingDialog.dismiss()
            showToast( "上传成功" )
        }

        // Reports errors. A null message still closes the loading dialog but shows no toast.
        viewModel.message.observe2 {
            LoadingDialog.dismiss()
            it?.run {
                showToast( this )
            }
        }
    }

    private fun createMenuItem(
        title: String,
        ma: ((CommonListMoreDialog) -> Unit)
    ): CommonListMoreDialog.ListItem {
        return CommonListMoreDialog.createItem(
            title,
            R.color.color_gray_100,
            17f,
            ma
        )
    }

    override fun initView() {
        super.initView()
        // The stored path is expanded to a full URL. It stays null when no extra was passed, and
        // Glide then shows the error drawable.
        avatarUrl = intent.getStringExtra(KEY_DATA)?.toFullImageUrl()
        groupId = intent.getLongExtra(KEY_GID, 0L)
        groupIdNum = intent.getStringExtra(KEY_GID_NUM)
        role = intent.getIntExtra(KEY_ROLE, 0)

        setTitleText("基地头像")
        // canEdit returns false here, so the "修改" action is never added and the picker menu has no
        // way to open.
        if (canEdit()) {
            setRightText("修改")
        }

        // Loads into a CustomTarget rather than straight into a view, so each outcome is set on
        // the PhotoView by hand. The placeholder and the error image are the same default
        // drawable.
        Glide.with(this).asBitmap().transform(GroupAvatarTransformation(groupIdNum.toString())).error(R.drawable.group_default_avatar_ic).placeholder(
            R.drawable.group_default_avatar_ic).load(avatarUrl).into(
            object : CustomTarget<Bitmap?>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    findViewById<PhotoView>(ViewIds.showImageView).setImageDrawable(errorDrawable)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    findViewById<PhotoView>(ViewIds.showImageView).setImageBitmap(resource)
                }
            })
    }

    override fun onImageSelected(
        imgPath: String?,
        fromCamera: Boolean
    ) {
        this.localPath = imgPath
        // This null and file-exists check is what makes the localPath!! in uploadAvatar safe. A
        // missing file keeps the old image and uploads nothing, but localPath is still
        // overwritten.
        if (imgPath != null && File(imgPath).exists()) {
            val bitmap = BitmapFactory.decodeFile(imgPath)
            findViewById<PhotoView>(ViewIds.showImageView).setImageBitmap(bitmap)
            // The upload starts as soon as the preview is shown; no confirmation step sits in
            // between.
            uploadAvatar()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterAnimation()
    }

    private fun uploadAvatar() {
        // The dialog stays up until one of the observers in initListeners closes it.
        LoadingDialog.show("正在上传")
        viewModel.uploadAvatarFile(groupId, localPath!!)
    }

    override fun onRightViewClick(view: View) {
        showMoreDialog()
    }

    /**
     * Built on first use and reused after that. Each item starts the base picker with true, then
     * closes the menu, and the chosen image comes back through onImageSelected.
     */
    private val moreDialog: CommonListMoreDialog by lazy {
        val menu = mutableListOf<CommonListMoreDialog.ListItem>()
        menu.add(createMenuItem("拍照") {
            takePhotoMaybeCrop(true)
            it.dismiss()
        })
        menu.add(createMenuItem("从手机相册选择") {
            chooseImageMaybeCrop(true)
            it.dismiss()
        })

        CommonListMoreDialog(this, menu, R.color.colorD8D8D8)
    }

    private fun showMoreDialog() {
        moreDialog.showDefaultStyle()
    }


    companion object {
        private const val KEY_DATA = "param_data"
        private const val KEY_GID = "param_gid"
        private const val KEY_GID_NUM = "param_gid_num"
        private const val KEY_ROLE = "param_role"

        /**
         * gid and role are nullable. A null value reads back as 0 in initView, because
         * getLongExtra and getIntExtra fall back to their defaults.
         */
        fun start(context: Context, data: String?, gid: Long?, gnum: String?, role: Int?) {
            val intent = Intent(context, ShowGroupAvatarActivity::class.java)
            intent.putExtra(KEY_DATA, data)
            intent.putExtra(KEY_GID, gid)
            intent.putExtra(KEY_GID_NUM, gnum)
            intent.putExtra(KEY_ROLE, role)

            context.startActivity(intent)
        }
    }

}
