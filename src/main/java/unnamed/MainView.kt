/*
 * A BaseView contract whose single callback hands the page the home Mars text, which may be null.
 */
package unnamed

import com.cyvaza.aichat.data.bo.MarsTextHome

/**
 * The main page as MainViewModel sees it: it receives the home Mars text.
 */
interface MainView : BaseView {
    fun onMarsTextHome(data: MarsTextHome?)
}
