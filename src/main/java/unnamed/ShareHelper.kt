/*
 * Shares images or web pages through ShareSDK. Each entry point looks up a Platform, which
 * key-based callers first map through resolvePlatformName. It returns early unless
 * checkClientInstalled confirms the client, which toasts on the top activity when the client is
 * missing. It then fills ShareParams, attaches the listener and calls share. The ShareHelper
 * object exposes the same functions as static methods for Java callers.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.wetoo.aichat.R

import java.io.File

/**
 * platformName must already be a ShareSDK platform name; text is set only when non-empty.
 */
fun shareImageToPlatform(
	platformName: String,
	localImagePath: String?,
	text: String?,
	listener: PlatformActionListener
) {
	val platform = ShareSDK.getPlatform(platformName)
	// The listener is attached after this check, so it gets no callback when the client is
	// missing.
	if (!checkClientInstalled(platform)) {
		return
	}
	val shareParams = Platform.ShareParams()
	shareParams.shareType = Platform.SHARE_IMAGE
	shareParams.setImagePath(localImagePath)
	if (!TextUtils.isEmpty(text)) {
		shareParams.setText(text)
	}
	platform.platformActionListener = listener
	platform.share(shareParams)
}

/*分享图片*/
fun shareBitmap(
	shareData: Bitmap,
	platformName: String,
	shareDataPath: String,
	listener: PlatformActionListener,
	shareTitle: String?,
	shareContent: String?
) {
	Logger.info("shareImageCard: $shareDataPath")
	
	// Caller keys are normalized here, and unknown keys fall back to Wechat.
	val resolvedName = resolvePlatformName(platformName)
	val spf = ShareSDK.getPlatform(resolvedName)
	if (!checkClientInstalled(spf)) {
		Logger.info("shareImageCard 平台不合法")
		return
	}
	Logger.info("shareImageData: (" + shareData.width + ", " + shareData.height + ")")
	
	val sp = Platform.ShareParams()
	sp.shareType = Platform.SHARE_IMAGE
	// The bitmap is always attached; the path is added as well when it is non-empty.
	sp.imageData = shareData
	if (!shareDataPath.isNullOrEmpty()) {
		sp.imagePath = shareDataPath
	}
	spf.platformActionListener = listener
	spf.share(sp)
}

fun shareWebPage(
	context: Context,
	platformName: String,
	title: String?,
	desc: String?,
	url: String?,
	imgUrl: String?,
	listener: PlatformActionListener
) {
	
	val platform = ShareSDK.getPlatform(platformName)
	if (!checkClientInstalled(platform)) {
		return
	}
	val sp = Platform.ShareParams()
	sp.shareType = Platform.SHARE_WEBPAGE
	sp.text = desc
	sp.title = title
	sp.titleUrl = url
	sp.url = url
	// Without a preview URL, the bundled logo bitmap is used as the image.
	if (imgUrl.isNullOrEmpty()) {
		val bitmapWeb = BitmapFactory.decodeResource(AppContext.getResources(), R.drawable.share_logo_icon)
		sp.imageData = bitmapWeb
		// For QQ and QZone the logo is also written to share_logo_icon.png in filesDir, and that
		// file path is set.
		if (TextUtils.equals(QQ.NAME, platformName) || TextUtils.equals(QZone.NAME, platformName)) {
			val fileDir = context.filesDir
			if (fileDir.exists()) {
				val imagePath = "$fileDir/share_logo_icon.png"
				// The file is written only once and reused on later shares.
				if (!File(imagePath).exists()) {
					BitmapSaver.saveBitmap(bitmapWeb, imagePath)
				}
				sp.imagePath = imagePath
			}
		}
	} else {
		// A non-empty preview URL goes through toFullImageUrl before it is set.
		sp.imageUrl = imgUrl?.let { it.toFullImageUrl() }
	}
	platform.platformActionListener = listener
	platform.share(sp)
}

/**
 * Accepts both camel-case keys and SDK names; for example, "weiBo" and "SinaWeibo" both give
 * SinaWeibo.NAME, while any unlisted string, such as "line", gives Wechat.NAME.
 */
fun resolvePlatformName(platform: String): String {
	return when (platform) {
		"weChatCircle", "WechatMoments" -> WechatMoments.NAME
		"qq", "QQ" -> QQ.NAME
		"qZone", "QZone" -> QZone.NAME
		"weiBo", "weibo", "SinaWeibo" -> SinaWeibo.NAME
		else -> Wechat.NAME
	}
}

/**
 * 判断第三方客户端是否安装
 * @return 客户端是否安装
 */
fun checkClientInstalled(spf: Platform?): Boolean {
	// A null platform counts as not installed and shows no toast.
	if (spf == null) {
		return false
	}
	val isValid = spf.isClientValid
	// With no top activity, the install result is returned without any toast.
	val topActivity = ActivityTracker.getTopActivityRef() ?: return isValid
	
	if (!isValid) {
		val name = spf.name
		// Wechat and moments share one message, QQ and QZone share another, and every other
		// platform gets a generic one.
		if (name == WechatMoments.NAME || name == Wechat.NAME) {
			ToastUtils.showToast(topActivity,"未安装微信")
		} else if (spf.name == QZone.NAME || spf.name == QQ.NAME) {
			ToastUtils.showToast(topActivity,"未安装QQ")
		} else {
			ToastUtils.showToast(topActivity,"未安装第三方客户端")
		}
	}
	return isValid
}


/**
 * 打印调试信息
 */
fun logDebug(any: Any) {
	Log.d("ShareLog", any.toString())
}

fun shareImageByKey(
	platform: String,
	imagePath: String?,
	text: String?,
	listener: PlatformActionListener
) {
	// Converts the caller key into a ShareSDK platform name before sharing.
	shareImageToPlatform(resolvePlatformName(platform), imagePath, text, listener)
}

fun shareWebPageByKey(mContext: Context, platform: String, title: String?, description: String?, url: String?, previewImage: String?, listener: PlatformActionListener) {
	shareWebPage(mContext, resolvePlatformName(platform), title, description, url, previewImage, listener)
}

/**
 * The share helpers above for callers that name them through the file.
 */
object ShareHelper {
	@JvmStatic
	fun logDebug(any: Any) = unnamed.logDebug(any)

	@JvmStatic
	fun log(any: Any) = unnamed.logDebug(any)

	@JvmStatic
	fun shareBitmap(
		shareData: Bitmap,
		platformName: String,
		shareDataPath: String,
		listener: PlatformActionListener,
		shareTitle: String?,
		shareContent: String?
	) = unnamed.shareBitmap(shareData, platformName, shareDataPath, listener, shareTitle, shareContent)

	@JvmStatic
	fun shareImageByKey(platform: String, imagePath: String?, text: String?, listener: PlatformActionListener) =
		unnamed.shareImageByKey(platform, imagePath, text, listener)

	@JvmStatic
	fun shareWebPageByKey(mContext: Context, platform: String, title: String?, description: String?, url: String?, previewImage: String?, listener: PlatformActionListener) =
		unnamed.shareWebPageByKey(mContext, platform, title, description, url, previewImage, listener)
}
