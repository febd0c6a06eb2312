/*
 * Contract reporting whether a trigger and its long press are enabled, plus the trigger's view id.
 */
package unnamed

interface ViewBindingTrigger {
    fun isEnabled(): Boolean
    fun isLongPressEnabled(): Boolean
    fun getBindingTriggerViewId(): Int
}
