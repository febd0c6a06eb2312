/*
 * Wraps runtime permission checks and a dialog that sends the user to the app's settings screen.
 * Each check passes a fixed set of Manifest permissions to PermissionUtils.hasPermissions. Some
 * checks bundle storage permissions with the one the method name suggests.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvaza.common.GlobalContext

object PermissionHelper {
    private const val STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE
    private const val STORAGE_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private const val CAMERA = Manifest.permission.CAMERA
    private const val PHONE = Manifest.permission.READ_PHONE_STATE

    private const val RECORD_AUDIO = Manifest.permission.RECORD_AUDIO
    private const val READ_CONTACTS = Manifest.permission.READ_CONTACTS

    /** 检查是否有联系人权限 */
    fun hasContactsPermission(): Boolean {
        // Uses the global context, so it needs no caller context.
        return PermissionUtils.hasPermissions(GlobalContext.getContext(), READ_CONTACTS)
    }

    /** 检查是否有摄像头权限 */
    fun hasCameraPermission(context: Context): Boolean {
        // Also requires write storage, so camera use counts as granted only when both permissions
        // are held.
        return PermissionUtils.hasPermissions(context, STORAGE_WRITE, CAMERA)
    }

    /** 检查是否有存储权限 */
    fun hasStoragePermission(context: Context): Boolean {
        return PermissionUtils.hasPermissions(context, STORAGE, STORAGE_WRITE)
    }

    /** 检查是否有电话读取权限 */
    fun hasPhonePermission(context: Context?): Boolean {
        return PermissionUtils.hasPermissions(context!!, PHONE)
    }

    /** 检查是否有录音权限 */
    fun hasAudioPermission(context: Context): Boolean {
        // All three permissions must be held: read storage, write storage and microphone.
        return PermissionUtils.hasPermissions(
            context,
            STORAGE, STORAGE_WRITE, RECORD_AUDIO
        )
    }

    /** 显示权限申请对话框 */
    fun showPermissionDialog(context: Activity, message: String) {
        // Needs an Activity because it both shows a dialog and starts another activity.
        val dialog = MaterialDialog(context)
        dialog.title(null, "权限申请")
        dialog.message(null, message, null)
        dialog.negativeButton(null, "取消", null)
        dialog.positiveButton(null, "去设置") { _ ->
            val intent = AppContext.getAppDetailSettingIntent(context)
            // Starts settings only if some activity can handle the intent. Otherwise the tap only
            // dismisses the dialog.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
        dialog.show()
    }
}
