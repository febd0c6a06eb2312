/*
 * Contract for a host that supplies panel views by type, shows an input panel with position and
 * selection options, sets its height and exposes action implementations.
 */
package unnamed

import android.view.View

interface InputPanelHost {
    fun getPanelView(type: Int): View?
    fun showInputPanel(
        height: Int,
        type: Int,
        offsetX: Int,
        offsetY: Int,
        impList: MutableList<IntIndexer>,
        defaultPos: Int,
        autoSelect: Boolean,
        simInfoUpdated: Boolean
    )
    fun setPanelHeight(height: Int)
    fun getInputActionImpl(): InputActionImpl?
    fun getResetActionImpl(): ResetActionImpl?
}
