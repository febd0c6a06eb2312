/*
 * View contract for a withdrawal record list, which receives either a loaded page with its cursor
 * or an error code and message.
 */
package unnamed

import com.cyvaza.aichat.data.bo.withdraw.WithdrawRecordBo
import com.cyvaza.common.bo.HttpListBo

interface WithdrawRecordView : BaseView {
    /**
     * 提现记录
     */
    fun showWithdrawRecords(next: String, httpListBo: HttpListBo<WithdrawRecordBo>)
    fun showWithdrawError(code:Int, message:String)
}
