/*
 * Fetches the latest app version from the server and, when the response says an upgrade is needed,
 * sets up the appupdate library's DownloadManager and starts its download. checkVersion sends the
 * request through requestWithoutOwner and supplies loader, onSuccess and onError blocks. On
 * success the data goes to onVersionFetched, which either shows the optional up-to-date toast or
 * calls showUpgradeDialog. checkVersionWithProgress is a preset of checkVersion for a visible
 * check.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.Log
import androidx.annotation.StringRes
import com.azhon.appupdate.config.UpdateConfiguration
import com.azhon.appupdate.manager.DownloadManager
import com.cyvaza.aichat.data.bo.AppVersionBo
import com.wetoo.aichat.R

/**
 * APP版本升级，功能：
 * 检查版本是否需要升级
 * 点击更新-下载apk
 * 提供多种方式的检查版本方式，展示升级对话框
 */

/**
 * 检查版本，如果有新版本提示升级
 * @param context 上下文
 * @param showLoading 是否展示loading
 * @param loadingTextRes loading文字，仅展示loading时才生效
 * @param showNoUpdateToast 如果是最新版本是否展示“已经是最新版本”，默认不展示
 */
fun checkVersion(
    context: Context,
    showLoading: Boolean = false,
    @StringRes loadingTextRes: Int = R.string.progress_loading,
    showNoUpdateToast: Boolean = false,
) {
    requestWithoutOwner(
        {
            loader = {
                // 执行接口请求
                CommonApiRequest.getAppVersion()
            }

            onSuccess = { httpResult ->
                log("检查版本-获取数据成功")
                onVersionFetched(context, httpResult.data, showNoUpdateToast)
            }

            // Errors are only logged, so the user sees nothing here, even when showNoUpdateToast
            // is true.
            onError = { errorCode, message ->
                log("检查版本-出现异常：$errorCode $message")
            }
        },
        showLoading,
        loadingTextRes
    )
}

/**
 * 检查版本，并弹窗提示正在检查更新
 */
fun checkVersionWithProgress(context: Context) {
    // Unlike the silent defaults, this shows the checking text while loading and reports the
    // already-latest case.
    checkVersion(
        context,
        showLoading = true,
        loadingTextRes = R.string.check_app_version_ing,
        showNoUpdateToast = true
    )
}

private fun onVersionFetched(context: Context, bo: AppVersionBo, showNoUpdateToast: Boolean) {
    val isUpgrade = bo.isUpgrade
    // When no upgrade is needed and showNoUpdateToast is false, this ends silently.
    if (!isUpgrade) {
        if (showNoUpdateToast) {
            ToastUtils.showToast(context, "已经是最新版本了")
        }
    } else {
        log("需要更新APP版本")
        // The forced-upgrade flag from the same response is passed into the dialog configuration.
        showUpgradeDialog(context, bo)
    }
}

/**
 * 展示升级对话框
 */
private fun showUpgradeDialog(context: Context, bo: AppVersionBo) {
    // 升级配置
    val builder = UpdateConfiguration()
        .setEnableLog(true)
        .setJumpInstallPage(true)
        .setDialogButtonColor(Color.parseColor("#5A65FF"))
        .setDialogButtonTextColor(-1)
        .setShowNotification(false)
        .setShowBgdToast(true)
        .setForcedUpgrade(bo.isForcedUpgrade)

    // 升级对话框
    DownloadManager.getInstance(context).setApkName(bo.apkName)
        .setApkUrl(bo.url).setSmallIcon(R.mipmap.ic_launcher)
        .setShowNewerToast(true)
        .setConfiguration(builder)
        .setApkVersionCode(bo.versionNum)
        .setApkVersionName(bo.versionString)
        .setApkDescription(bo.desc)
        .download()
}

/**
 * All upgrade logs share the AppUpgrade tag, and a null message is logged as the text null.
 */
private fun log(message: Any?) {
    Log.d("AppUpgrade", message.toString())
}
