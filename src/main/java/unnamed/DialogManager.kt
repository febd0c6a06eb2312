/*
 * Keeps weak references to registered dialogs so that dismissAll can close every one still alive
 * and showing, without the registry keeping them in memory.
 */
package unnamed

import com.cyvaza.common.base.XcBaseDialog
import java.lang.ref.WeakReference

object DialogManager {
    private val dialogs = mutableListOf<WeakReference<XcBaseDialog>>()

    /**
     * 加到列表
     */
    fun addDialog(dialog: XcBaseDialog) {
        dialogs.add(WeakReference(dialog))
    }

    /**
     * 移除所有弹窗
     */
    fun dismissAll() {
        // Dialogs already garbage-collected or not showing are skipped, but every entry is cleared
        // afterwards, so dialogs must be re-registered.
        dialogs.forEach { weakReference ->
            weakReference.get()?.takeIf { it.isShowing }?.dismiss()
        }
        dialogs.clear()
    }

}
