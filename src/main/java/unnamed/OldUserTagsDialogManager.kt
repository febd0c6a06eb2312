/*
 * Coordinates two onboarding dialogs on the top activity: a tag dialog built from server data,
 * then a new-user guide. showOldUserTagsDialog fetches the tags and shows the tag dialog on
 * success. Dismissing that dialog leads to the guide, and a failed fetch goes to the guide
 * directly. The guide appears only when InstallSp says it has not been shown and AppSettingSp
 * enables it. Each dialog reference is held here and cleared in its dismiss listener, so a later
 * call can create a fresh one.
 */
package unnamed

import android.content.DialogInterface
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.UserTagResultBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.dialog.NewUserGuideDialog

object OldUserTagsDialogManager {

    /**
     * True while a tag request is pending, so repeated calls do not start a second request.
     */
    private var tagDialogShowing = false

    /**
     * Once true, showOldUserTagsDialog does nothing for the rest of the process.
     */
    private var oldUserTagsChecked = false

    private var userTagDialog: OldUserTagsDialog? = null
    private var newUserGuideDialog: NewUserGuideDialog? = null

    fun onUserTagDialogDismissed(dialog: DialogInterface) {
        userTagDialog = null
        showNewUserGuideIfNeeded()
    }

    fun setTagDialogShowing(tagDialogShowing: Boolean) {
        this.tagDialogShowing = tagDialogShowing
    }

    fun onNewUserGuideDismissed(dialog: DialogInterface) {
        newUserGuideDialog = null
    }

    fun showOldUserTagsDialog() {
        // takeIf yields null when the top activity is not MainActivity, so the fetch only starts
        // from the main screen.
        if (oldUserTagsChecked
            || ActivityTracker.getTopActivityRef()?.takeIf { it is MainActivity } == null
            || tagDialogShowing
        ) {
            return
        }


        tagDialogShowing = true

        requestWithoutOwner({
            setLoader {
                MarsRepository.getUserTags()
            }
            setOnSuccess {
                showUserTagDialog(it.data)
            }
            setOnError { _, _ ->
                showNewUserGuideIfNeeded()
            }
            setOnFinish {
                setTagDialogShowing(false)
            }

        })
    }

    fun setOldUserTagsChecked(oldUserTagsChecked: Boolean) {
        this.oldUserTagsChecked = oldUserTagsChecked
    }

    fun showNewUserGuideIfNeeded() {
        val isShown = InstallSp.isShowNewUserGuide()
        Logger.debug("是否显示过新手：$isShown --> 配置是否显示引导：${AppSettingSp.isShowNewGuide()}")
        if (!InstallSp.isShowNewUserGuide() && AppSettingSp.isShowNewGuide()) {
            ActivityTracker.getTopActivityRef()?.run {
                // The check covers both a null reference and a dismissed dialog, so a second guide
                // never stacks on an open one.
                if (newUserGuideDialog?.isShowing != true) {
                    newUserGuideDialog = NewUserGuideDialog(this)
                    newUserGuideDialog?.setOnDismissListener { onNewUserGuideDismissed(it) }
                    newUserGuideDialog?.show()
                }
            }
        }
    }

    // 展示用户标签Dialog
    private fun showUserTagDialog(userTagResultBo: UserTagResultBo) {
        // If a tag dialog already exists, no second one is created, and the flow moves on to the
        // guide.
        if (userTagDialog == null) {
            ActivityTracker.getTopActivityRef()
                ?.run {
                    userTagDialog = OldUserTagsDialog(this, userTagResultBo)
                    userTagDialog?.setCancelable(false)
                    userTagDialog?.setOnDismissListener { onUserTagDialogDismissed(it) }
                    userTagDialog?.show()
                    // The checked flag is set only when a top activity was found, so a call with
                    // no activity can retry later.
                    setOldUserTagsChecked(true)
                }
        } else {
            showNewUserGuideIfNeeded()
        }
    }
}
