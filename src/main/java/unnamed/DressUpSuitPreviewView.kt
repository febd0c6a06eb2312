/*
 * Each operation has a success callback carrying its result and an error callback carrying a code
 * and a message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.dresup.MergeSuitBo
import com.cyvaza.aichat.data.bo.dresup.PreviewSuitBo

/**
 * Screen side of DressUpSuitPreviewViewModel: suit preview and merge results.
 */
interface DressUpSuitPreviewView : BaseView {

    fun onPreviewSuitSuccess(previewSuitBo: PreviewSuitBo)

    fun onPreviewError(code: Int, msg: String?)

    fun onMergeSuitSuccess(mergeBo: MergeSuitBo)

    fun onMergeError(code: Int, msg: String?)
}
