/*
 * Loading and saving report success and failure through separate callbacks; the suit list may
 * arrive null.
 */
package unnamed

import com.cyvaza.aichat.data.bo.dresup.DressUpSuitBo

/**
 * Screen side of DressUpV2ViewModel: the suit list and saving the worn suit.
 */
interface DressUpView : BaseView {

    fun onSuitListSuccess(list: List<DressUpSuitBo>?)

    fun onLoadError(code: Int, message: String?)

    fun onSaveSuitSuccess(suitBo: DressUpSuitBo)

    fun onRequestFail(code: Int, s: String?)
}
