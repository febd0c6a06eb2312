/*
 * Routes calls from a web page to native code by function name, parsing each JSON body into a data
 * object and ignoring unknown names or bodies that parse to null. Calls that touch the UI are
 * posted to the main-thread handler. Results go back to the page through callJs, using the
 * callback name carried in the body. The only shared state is one input dialog reference: showing
 * a new dialog replaces it, and it is cleared by that dialog's dismissal or by a hide request.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.h5.H5ActCardsShareData
import com.cyvaza.aichat.data.bo.h5.H5GetMarsInfoData
import com.cyvaza.aichat.data.bo.h5.H5ShareData
import com.cyvaza.aichat.data.bo.h5.H5ShowInputDialogData
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.group.ShareActCardsActivity
import com.cyvaza.common.bo.JsToAndroidEventLogBo

object H5JsBridge {


    /**
     * The single input dialog currently owned by the bridge; null when none is open.
     */
    private var inputDialog: InputDialog? = null
    private val mainHandler = Handler(Looper.getMainLooper())


    /**
     * May be invoked off the main thread, which is why every UI branch posts its work instead of
     * running it here.
     */
    fun handleH5Call(func: String, body: String, jsToAndroid: JsBridge) {
        Logger.log("onAppH5Callback: func=$func , body=$body")
        when {
            TextUtils.equals("shareWithMenu", func) -> {
                val shareData = JsonUtils.safeFromJson<H5ShareData>(body)
                shareData?.let { mainHandler.post { showShareDialog(it) } }
            }
            TextUtils.equals("shareActCards", func) -> {
                val shareData = JsonUtils.safeFromJson<H5ActCardsShareData>(body)
                shareData?.let { mainHandler.post { showActCardsShare(it) } }
            }
            // Unlike the other branches, this runs on the caller's thread, and the page gets no
            // reply when the stored info is absent.
            TextUtils.equals("getMarsInfo", func) -> {
                val data = JsonUtils.safeFromJson<H5GetMarsInfoData>(body)
                data?.let {
                    MarsInfoSp.getMarsInfo()?.apply {
                        jsToAndroid.callJs(it.callback, toJson(this))
                    }
                }
            }
            TextUtils.equals("showTextInputView", func) -> {
                mainHandler.post { runShowInputDialog(body, jsToAndroid) }
            }
            TextUtils.equals("hideTextInputView", func) -> {
                mainHandler.post { runHideInputDialog(body, jsToAndroid) }
            }
            TextUtils.equals("eventLog", func) -> {
                mainHandler.post { reportEventLog(body) }
            }
        }
    }

    private fun showShareDialog(data: H5ShareData) {
        ActivityTracker.topActivity()?.apply {
            H5ShareDialog(this, data.params, data.platformTitles).show()
        }
    }

    private fun showActCardsShare(data: H5ActCardsShareData) {
        ActivityTracker.topActivity()?.apply {
            ShareActCardsActivity.start(this, data)
        }
    }

    /**
     * Replies "false" when no activity is on top to host the dialog; otherwise the dialog is shown
     * and nothing is replied here.
     */
    private fun runShowInputDialog(body: String, jsToAndroid: JsBridge) {
        val whoObj = JsonUtils.safeFromJson<H5ShowInputDialogData>(body)
        whoObj?.apply {
            val activity = ActivityTracker.topActivity()
            if (activity != null) {
                Logger.log("显示输入框")
                showInputDialog(activity, this, jsToAndroid)
            } else {
                jsToAndroid.callJs(this.callback, "false")
            }
        }
    }

    private fun runHideInputDialog(body: String, jsToAndroid: JsBridge) {
        val whoObj = JsonUtils.safeFromJson<H5ShowInputDialogData>(body)
        whoObj?.apply {
            hideInputDialog(this, jsToAndroid)
        }
    }

    private fun reportEventLog(body: String) {
        val whoObj = JsonUtils.safeFromJson<JsToAndroidEventLogBo>(body)
        whoObj?.apply {
            Logger.log("eventLog报告")
            val map = Analytics.getCommonAttrs()
            // Page-supplied attributes are merged into the common attributes, so a page key
            // overrides a common key with the same name.
            this.params.attributes?.apply {
                @Suppress("UNCHECKED_CAST") (map as HashMap<String, Any?>).putAll(this)
            }
            Analytics.trackEvent(this.params.name, map)
        }
    }

    fun showInputDialog(
        activity: Activity,
        data: H5ShowInputDialogData,
        jsToAndroid: JsBridge
    ) {
        Logger.log("showInputDialog: ${toJson(data)}")
        // Dismissing any previous dialog first keeps at most one input dialog open.
        inputDialog?.dismiss()
        inputDialog = null
        inputDialog = InputDialog(activity, data, jsToAndroid)
        // The dismiss callback of the old dialog can arrive after the new one is stored, so the
        // handler below clears the field only for the dialog that is still current.
        inputDialog?.setOnDismissListener {
            onInputDialogDismissed(it)
        }
        inputDialog?.show()
    }

    private fun onInputDialogDismissed(di: DialogInterface?) {
        if (di === inputDialog) {
            inputDialog = null
        }
    }

    /**
     * Reports "true" to the page only when a dialog exists and is showing. Both a missing dialog
     * and a hidden one give "false". The dialog is then dismissed and the reference dropped.
     */
    fun hideInputDialog(data: H5ShowInputDialogData, jsToAndroid: JsBridge) {
        Logger.log("hideInputDialog")
        inputDialog?.apply {
            if (this.isShowing) {
                jsToAndroid.callJs(data.callback, "true")
            } else {
                jsToAndroid.callJs(data.callback, "false")
            }
        } ?: run {
            jsToAndroid.callJs(data.callback, "false")
        }
        inputDialog?.let {
            it.dismiss()
        }
        inputDialog = null
    }


}
