/*
 * Every gate comes from one flag read from InstallSp: isEnabled returns it, and isRestricted and
 * isOaidDisabled both return its negation.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.cyvaza.aichat.data.sp.InstallSp

/**
 * 隐私协议状态与渠道：用户同意协议前不读取设备标识、不开放本地文件相关功能
 */
object PrivacyState {

    private const val DEFAULT_CHANNEL = "official"

    /**
     * 用户已同意隐私协议
     */
    fun isEnabled(): Boolean {
        return InstallSp.isUserAgreementDialogShow()
    }

    fun isRestricted(): Boolean {
        return !isEnabled()
    }

    fun isOaidDisabled(): Boolean {
        return isRestricted()
    }

    /**
     * 渠道名，取自清单 meta-data UMENG_CHANNEL
     */
    fun getChannel(context: Context): String {
        // A missing package or a missing key both fall back to the default channel.
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares none, hence the safe call.
            info.metaData?.getString("UMENG_CHANNEL") ?: DEFAULT_CHANNEL
        } catch (e: PackageManager.NameNotFoundException) {
            DEFAULT_CHANNEL
        }
    }
}
