/*
 * View contract, extending BaseView, that reports whether its item is shown.
 */
package unnamed

interface ItemVisibility : BaseView {
    fun isShown(): Boolean
}
