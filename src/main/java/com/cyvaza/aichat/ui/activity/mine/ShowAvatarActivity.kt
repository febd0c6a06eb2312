/*
 * Shows a user's avatar full screen in a drag-to-close screen and, only when the viewed uid
 * matches the session user, offers a menu to replace the avatar or its pendant. startWithParams
 * packs the avatar URL, uid and idNum into intent extras, which initView reads back before Glide
 * loads the image into the PhotoView. Picking "change avatar" opens a second menu for camera or
 * gallery. A path delivered to onImageSelected is previewed and handed to the view model for
 * upload. initListeners turns the view model's result and error streams into toasts, closes the
 * loading dialog and, on success, broadcasts an avatar change event.
 */
package com.cyvaza.aichat.ui.activity.mine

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
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.base.BaseVMDragCloseActivity
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.cyvaza.xuecheng.ui.activitys.common.ShowAvatarViewModel
import com.wetoo.aichat.R
import unnamed.LoadingDialog
import unnamed.RoundedCornersTransformation
import unnamed.ChangeAvatarEvent
import unnamed.SessionManager
import unnamed.ViewIds
import unnamed.toFullImageUrl
import java.io.File

class ShowAvatarActivity : BaseVMDragCloseActivity<ShowAvatarViewModel>() {

    /**
     * Built on first use. Each item starts camera or gallery picking before dismissing the menu.
     */
    private val photoSourceDialog by lazy {
        val list: ArrayList<CommonListMoreDialog.ListItem> = arrayListOf()

        list.add(newMenuItem("拍照") {
            takePhotoMaybeCrop(true)
            it.dismiss()
        })

        list.add(newMenuItem("从手机相册选择") {
            chooseImageMaybeCrop(true)
            it.dismiss()
        })

        CommonListMoreDialog(
            this,
            list,
            R.color.colorD8D8D8,
        )
    }

    /**
     * Shown from the title bar's right icon. "Change avatar" dismisses this menu before opening
     * photoSourceDialog, so the two menus do not stack.
     */
    private val avatarMenuDialog by lazy {
        val list: ArrayList<CommonListMoreDialog.ListItem> = arrayListOf()

        list.add(newMenuItem("更换头像") {
            it.dismiss()
            showPhotoSourceDialog()
        })

        list.add(newMenuItem("更换头像挂件") {
            it.dismiss()
            UserAvatarPendantActivity.start(this@ShowAvatarActivity)
        })

        CommonListMoreDialog(
            this,
            list,
            R.color.colorD8D8D8,
        )
    }

    private var avatarUrl: String? = null
    /**
     * Stays 0 when the extra is absent; isOwnProfile compares it with the session user id.
     */
    private var uid: Long = 0
    private var idNum: String? = null
    /**
     * Holds the transformed bitmap from Glide, not the image picked for upload.
     */
    private var avatarBitmap: Bitmap? = null
    /**
     * Path of the picked image; uploadAvatar asserts it is non-null.
     */
    private var localPath: String? = null

    override fun getBackgroundColorRes(): Int = R.color.color121212

    /**
     * Hides the menu icon as soon as a drag-to-close gesture starts.
     */
    override fun onSwipeProgress(fraction: Float) {
        super.onSwipeProgress(fraction)
        setRightIconVisible(false)
    }

    /**
     * Restores the icon with the same ownership rule as initView.
     */
    override fun onSwipeCancel() {
        super.onSwipeCancel()
        setRightIconVisible(isOwnProfile())
    }

    override fun getDragContentLayoutId(): Int {
        return R.layout.activity_show_avatar_layout
    }

    override fun getViewModelClass(): Class<ShowAvatarViewModel> {
        return ShowAvatarViewModel::class.java
    }

    override fun initView() {
        super.initView()
        // The safe call keeps a missing extra as null instead of passing it to toFullImageUrl.
        avatarUrl = intent.getStringExtra(PARAM_DATA)?.toFullImageUrl()
        uid = intent.getLongExtra(PARAM_UID, 0)
        idNum = intent.getStringExtra(PARAM_UID_NUM)

        setLeftIcon(R.drawable.back_white_ic_uh)
        setTitleText("个人头像")
        setRightIcon(R.drawable.menu_white_ic_uh)
        setRightIconVisible(isOwnProfile())

        // A CustomTarget lets the bitmap be kept as well as shown; on failure the default blue
        // avatar is shown instead.
        Glide.with(this)
            .asBitmap()
            .transform(RoundedCornersTransformation(idNum))
            .load(avatarUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    avatarBitmap = resource
                    findViewById<PhotoView>(ViewIds.showImageView).setImageBitmap(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    findViewById<PhotoView>(ViewIds.showImageView).setImageResource(R.drawable.ic_default_avatar_blue)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }

    override fun onRightViewClick(rightView: View) {
        showAvatarMenu()
    }

    private fun showAvatarMenu() {
        avatarMenuDialog.showDefaultStyle()
    }

    private fun showPhotoSourceDialog() {
        photoSourceDialog.showDefaultStyle()
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyEnterAnimation()
    }

    // The menu is only offered when viewing the logged-in user's own avatar
    private fun isOwnProfile() = uid == SessionManager.getUserId()

    /**
     * A null path or a path to a missing file does nothing: no preview and no upload. Only an
     * existing file is decoded, shown and uploaded.
     */
    override fun onImageSelected(resultUri: String?, isCropped: Boolean) {
        localPath = resultUri
        localPath?.run {
            val file = File(this)
            if (file.exists()) {
                val bitmap = BitmapFactory.decodeFile(localPath)
                findViewById<PhotoView>(ViewIds.showImageView).setImageBitmap(bitmap)
                uploadAvatar()
            }
        }
    }

    private fun uploadAvatar() {
        LoadingDialog.show("正在上传")
        // Reached only from onImageSelected after localPath was checked for null and its file for
        // existence.
        viewModel.uploadAvatarFile(localPath!!)
    }

    override fun initListeners() {
        super.initListeners()

        // On success, posts a ChangeAvatarEvent on "change_avatar_event" so other listeners can
        // react, then closes the loading dialog.
        viewModel.result.observe2 {
            LiveEventBus.get("change_avatar_event", ChangeAvatarEvent::class.java).post(ChangeAvatarEvent())
            LoadingDialog.dismiss()
            showToast("上传成功")
        }
        // Any error closes the loading dialog; a toast appears only when the message is non-null.
        viewModel.errorMessage.observe2 {
            LoadingDialog.dismiss()
            it?.apply {
                showToast(this)
            }
        }
    }


    private fun newMenuItem(
        content: String,
        onClicked: (CommonListMoreDialog) -> Unit
    ): CommonListMoreDialog.ListItem {
        // Gives every menu item the same gray text at size 17.
        return CommonListMoreDialog.createItem(content, R.color.color_gray_100, 17.0f, onClicked)
    }

    companion object {
        val PARAM_DATA = "param_data"
        val PARAM_UID = "param_uid"
        val PARAM_UID_NUM = "param_uid_num"

        fun start(context: Context, bo: MarsInfoBo?) {
            // A null bo starts nothing.
            if (null == bo) return
            startWithParams(context, bo.avatar, bo.uId, bo.idNum)
        }

        fun startWithParams(context: Context, avatarUrl: String?, uid: Long?, idNum: String?) {
            val intent = Intent(context, ShowAvatarActivity::class.java)
            intent.putExtra(PARAM_DATA, avatarUrl)
            // uid is nullable, so a null value is stored as a null extra, which getLongExtra in
            // initView reads back as 0.
            intent.putExtra(PARAM_UID, uid)
            intent.putExtra(PARAM_UID_NUM, idNum)
            context.startActivity(intent)
        }
    }
}
