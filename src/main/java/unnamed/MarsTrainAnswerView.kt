/*
 * The answer ViewModel uses this contract to hand the screen the next step to show, or an error
 * status and message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.hurlfood.MarsTrainStepBo

/**
 * What MarsTrainAnswerViewModel reports to the question-box screen.
 */
interface MarsTrainAnswerView : BaseView {
    fun showStep(marsTrainData: MarsTrainStepBo)
    fun onError(status: Int, message: String?)
}
