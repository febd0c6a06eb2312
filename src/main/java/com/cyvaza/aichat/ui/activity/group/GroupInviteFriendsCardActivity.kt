/*
 * Shows a group invite card and shares it as an image to a social platform. initData loads the
 * share-platform data for the group id. On success it fills the card with a QR code, the group
 * avatar, name and counts, the owner avatar and up to four member avatars. Each platform button
 * sets the shared fields shareType and shareInfo, then calls shareBefore. shareBefore reports the
 * share data and, only after that request succeeds, captures the card view to a JPEG and hands it
 * to ShareHelper. shareCallback then reports the outcome through shareAfter, which reads the same
 * two fields.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.common.base.BaseLayoutActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.HashMap
import unnamed.FileUtils
import unnamed.Logger
import unnamed.SharePlatformListener
import unnamed.QrCodeUtils
import unnamed.ShareService
import unnamed.ShareHelper
import unnamed.ShareReporter
import unnamed.ViewIds
import unnamed.ViewCaptureHelper
import unnamed.dpToPx
import unnamed.loadAvatarSimple
import unnamed.loadUserAvatarSimple
import unnamed.requestWithOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.isVisible

/**
 * Description: 群邀请朋友卡片弹窗
 */
class GroupInviteFriendsCardActivity : BaseLayoutActivity() {

    companion object {
        private const val PARAM_GID = "param_gid"
        /**
         * The id is optional; when it is null or absent, initView reads it back as 0L.
         */
        fun start(context: Context, groupId: Long?) {
            val intent = Intent(context, GroupInviteFriendsCardActivity::class.java)
            intent.putExtra(PARAM_GID, groupId)
            context.startActivity(intent)
        }
    }

    private var groupId: Long? = null
    private var sharePlatform: SharePlatformBo? = null
    private var shareInfo: ShareInfoBo? = null
    private var groupChatInfo: GroupChatInfoBo? = null
    private var members: List<GroupMemberInfoDataBo>? = null
    private var audienceNum: Long? = null
    /**
     * Holds one of "weChatCircle", "weChat", "qq" or "weiBo", set by the button handlers and read
     * later by shareData and both report requests.
     */
    private var shareType: String? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_invite_friends_card_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView() {
        groupId = intent.getLongExtra(PARAM_GID, 0L)
        // Each handler sets shareType and shareInfo before shareBefore, because the request and
        // its success handler read those fields. Before the data has loaded, sharePlatform is
        // null, so shareInfo stays null and no card is shared.
        findViewById<TextView>(ViewIds.wechatMomentsShareTv).setOnQuickClickListener {
            shareType = "weChatCircle"
            shareInfo = sharePlatform?.weChatCircle
            shareBefore()
            ShareReporter.reportMomentsShare()
        }
        findViewById<TextView>(ViewIds.wechatShareTv).setOnQuickClickListener {
            shareType = "weChat"
            shareInfo = sharePlatform?.weChat
            shareBefore()
            ShareReporter.reportWechatShare()
        }
        findViewById<TextView>(ViewIds.qqShareTv).setOnQuickClickListener {
            shareType = "qq"
            shareInfo = sharePlatform?.qq
            shareBefore()
            ShareReporter.reportQqShare()
        }
        findViewById<TextView>(ViewIds.weiboShareTv).setOnQuickClickListener {
            shareType = "weiBo"
            shareInfo = sharePlatform?.weiBo
            shareBefore()
            ShareReporter.reportWeiboShare()
        }
        // Tapping the outer layout around the card closes the activity.
        findViewById<LinearLayout>(ViewIds.shareContentLayout).setOnQuickClickListener {
            finish()
        }
        // 拦截卡片区域的点击, 避免触发外层关闭
        findViewById<FrameLayout>(ViewIds.cardContentLayout).setOnQuickClickListener {  }
        // After a failed load, tapping the error view runs the whole load again.
        multiStateView?.errorView?.setOnQuickClickListener {
            loadData()
        }
    }

    override fun initData(bundle: Bundle?) {
        loadData()
    }

    /**
     * Maps each share outcome to the status code sent by shareAfter: 1 means complete, 2 means
     * error and 3 means cancel.
     */
    val shareCallback = object : SharePlatformListener() {
        override fun handleCancel(platform: Platform?, action: Int) {
            ShareHelper.logDebug("onUICancel()")
            showToast("分享取消")
            shareAfter(3)
        }

        override fun handleComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
            ShareHelper.logDebug("onUIComplete()")
            showToast("分享成功")
            shareAfter(1)
        }

        override fun handleError(platform: Platform?, action: Int, throwable: Throwable?) {
            ShareHelper.logDebug("onUIError()")
            showToast("分享异常")
            shareAfter(2)
        }
    }

    // 分享数据
    private val shareData: Map<String, Any>?
        get() {
            // Picks the report payload for the current shareType. "weiBo", null and any other
            // value fall to the else branch, so a Weibo share reports
            // sharePlatform.more.shareData.
            return when (shareType) {
                "weChatCircle" -> {
                    sharePlatform?.weChatCircle?.shareData
                }

                // 微信好友分享
                "weChat" -> {
                    sharePlatform?.weChat?.shareData
                }

                // QQ好友分享
                "qq" -> {
                    sharePlatform?.qq?.shareData
                }

                else -> sharePlatform?.more?.shareData
            }
        }

    private fun requestShareInfo() {
        requestWithOwner({
            setLoader {
                ShareService.fetchSharePlatformByGroup(groupId)
            }
            // Group info, members and audience count all come from the `more` entry. The content
            // state is shown before refreshViews fills it.
            setOnSuccess {
                sharePlatform = it.data
                groupChatInfo = it.data.more.data.groupChatInfo
                members = it.data.more.data.memberInfoList
                audienceNum = it.data.more.data.audienceUserNum
                showContentState()
                refreshViews()
            }
            // Only the error state is shown; the retry comes from the error view's click handler
            // in initView.
            setOnError { _, _ ->
                showErrorState()
            }
        })
    }

    private fun loadData() {
        showLoadingState()
        requestShareInfo()
    }

    private fun refreshViews() {
        // 二维码
        val url = sharePlatform?.more?.url
        // Encodes the `more` entry's URL as a square QR bitmap, 52dp on each side.
        val bitmap = QrCodeUtils.createQrCode(url, dpToPx(52), dpToPx(52), true)
        findViewById<ImageView>(ViewIds.qrCodeIv).setImageBitmap(bitmap)
        // 群信息
        groupChatInfo?.let { info ->
            findViewById<RoundedImageView>(ViewIds.groupAvatarIv).loadAvatarSimple(info.avatar)
            findViewById<ImageView>(ViewIds.topBgIv).loadAvatarSimple(info.avatar)
            findViewById<TextView>(ViewIds.groupNameTv).text = info.name
            // With memberNum 12 and audienceNum 30, this reads "12人讨论/30人围观".
            findViewById<TextView>(ViewIds.groupInfoTv).text =
                "${groupChatInfo?.memberNum}人讨论/$audienceNum"+"人围观"
        }
        // 群成员
        val master = members?.filter { it.isGroupMaster() }?.firstOrNull()
        findViewById<CircleImageView>(ViewIds.masterAvatarIv).loadUserAvatarSimple(
            master?.memberInfo?.marsInfo
        )
        // members is assigned in the success handler before this method runs. The size decides how
        // many of the four extra avatar slots are filled. Slots 1 to 4 show list entries 1 to 4,
        // so entry 0 is never placed in them. Example: with size 3, slots 1 and 2 are filled and
        // made visible, while slots 3 and 4 are left as they were.
        val size = members!!.size
        if (size > 1) {
            findViewById<CircleImageView>(ViewIds.memberAvatarIv1).loadUserAvatarSimple(
                members!![1].memberInfo
                    .marsInfo
            )
            findViewById<CircleImageView>(ViewIds.memberAvatarIv1).setVisible()
        }
        if (size > 2) {
            findViewById<CircleImageView>(ViewIds.memberAvatarIv2).loadUserAvatarSimple(
                members!![2].memberInfo
                    .marsInfo
            )
            findViewById<CircleImageView>(ViewIds.memberAvatarIv2).setVisible()
        }
        if (size > 3) {
            findViewById<CircleImageView>(ViewIds.memberAvatarIv3).loadUserAvatarSimple(
                members!![3].memberInfo
                    .marsInfo
            )
            findViewById<CircleImageView>(ViewIds.memberAvatarIv3).setVisible()
        }
        if (size > 4) {
            findViewById<CircleImageView>(ViewIds.memberAvatarIv4).loadUserAvatarSimple(
                members!![4].memberInfo
                    .marsInfo
            )
            findViewById<CircleImageView>(ViewIds.memberAvatarIv4).setVisible()
        }
        // The member row is shown only when slot 1 is visible, which is set here when there are at
        // least two members.
        if (findViewById<CircleImageView>(ViewIds.memberAvatarIv1).isVisible()) {
            findViewById<FrameLayout>(ViewIds.memberAvatarLayout).setVisible()
        } else {
            findViewById<FrameLayout>(ViewIds.memberAvatarLayout).setGone()
        }
    }


    private fun shareCard(shareType: String, shareInfo: ShareInfoBo) {
        // Inside run, `this` is the activity's Window, which is passed to the capture helper
        // together with the card view.
        window?.run {
            Logger.log("cardContentLayout: layerType = "+findViewById<FrameLayout>(ViewIds.cardContentLayout).layerType)
            // window 参数传递界面最外层的 Window
            ViewCaptureHelper.captureBitmap(findViewById<FrameLayout>(ViewIds.cardContentLayout), this, {
                // The current time in milliseconds names the file, so each share writes a new
                // JPEG, at quality 100, in the cache directory.
                val fileForShare = FileUtils.getCacheDirPath() + "/" + System.currentTimeMillis() + ".jpg"
                FileUtils.saveBitmap(it, fileForShare, 100)
                // Only a Weibo share carries text, taken from shareInfo; the other platforms
                // receive the image alone.
                val content = if (TextUtils.equals("weiBo", shareType)) shareInfo.text else null
                ShareHelper.shareImageByKey(shareType, fileForShare, content, shareCallback)
            })
        }
    }

    /**
     * 分享后
     */
    fun shareAfter(shareStatus: Int?) {
        // Reports shareType, the derived shareData and the outcome status. A failed report is only
        // logged and changes nothing on screen.
        requestWithOwner({
            setLoader {
                ShareService.reportShareResult(
                    shareType,
                    shareData,
                    shareStatus
                )
            }
            setOnSuccess {
                Logger.log("分享后回调")
            }
            setOnError { code, msg ->
                Logger.log("分享后回调：$code $msg")
            }
        }, true, R.string.empty_text, false)
    }

    /**
     * 分享前
     */
    fun shareBefore() {
        // The card is captured and shared only after this report succeeds. On error, the failure
        // is logged and nothing is shared.
        requestWithOwner({
            setLoader {
                ShareService.reportShareData(
                    shareType,
                    shareData
                )
            }
            setOnSuccess {
                Logger.log("分享前回调")
                // shareType is read when the response arrives, not when the button was tapped. A
                // second tap before the response can therefore change which platform the card goes
                // to.
                shareInfo?.run {
                    // Keeps the ShareInfoBo in a value, because the inner run rebinds `this` to
                    // the shareType string.
                    val info = this
                    shareType?.run { shareCard(this, info) }
                }
            }
            setOnError { code, msg ->
                Logger.log("分享前回调：$code $msg")
            }
        }, true, R.string.empty_text, false)
    }

}
