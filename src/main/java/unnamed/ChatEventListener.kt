/*
 * Callbacks a BaseView receives for a status code with tip text, and for refresh requests.
 */
package unnamed

/**
 * 界面控制接口
 */
 interface ChatEventListener: BaseView {
    fun onStatusChanged(status: Int, tip: String)
    fun onRefresh()
}
