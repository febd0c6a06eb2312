package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.cyvaza.aichat.data.sp.InstallSp

/**
 * The distribution channel, and what the privacy agreement allows: until the user has accepted
 * it (InstallSp.isUserAgreementDialogShow) device ids such as the OAID are not read.
 */
object PrivacyState {

    /**
     * The channel from the manifest's UMENG_CHANNEL meta-data; empty when the build names none.
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }

    fun isOaidDisabled(): Boolean = !InstallSp.isUserAgreementDialogShow()
}
