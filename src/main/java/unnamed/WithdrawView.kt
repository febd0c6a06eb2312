/*
 * Adds to BaseView a success and a failure callback for applying, loading money data and binding
 * WeChat, with each failure carrying a code and message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.withdraw.BindWeChatBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawApplyResultBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo

interface WithdrawView : BaseView {

    fun onApplySuccess(withdrawApplyResultBo: WithdrawApplyResultBo)

    fun onApplyFailed(code: Int, message: String)

    fun onMoneyLoaded(withdrawMoneyBo: WithdrawMoneyBo)

    fun onMoneyFailed(code: Int, message: String)

    fun onBindFailed(code: Int, message: String)

    fun onBindSuccess(bindWechatBo: BindWeChatBo)
}
