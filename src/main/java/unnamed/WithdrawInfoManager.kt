/*
 * Fetches withdraw info through requestWithoutOwner. The stored self-auth info is also requested
 * when it does not show the user as authed, and on success both results are cached. On error, the
 * last cached withdraw info is sent as a success, and failure is reported only when nothing is
 * cached. isCashWithdraw and updateCashMoney read and change that cache, and
 * clearCachedWithdrawMoney resets it.
 */
package unnamed

import com.cyvaza.aichat.data.bo.SelfAuthBo
import com.cyvaza.aichat.data.bo.withdraw.CashMoneyBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo
import com.cyvaza.aichat.data.sp.SelfAuthSp
import com.cyvaza.aichat.data.sp.UserInfoSp

/**
 * 提现信息管理（单例）
 */
object WithdrawInfoManager {


    private var cachedWithdrawMoney: WithdrawMoneyBo? = null



    /**
     * 获取提现信息
     */
    fun fetchWithdrawMoneyInfo(listener: WithdrawMoneyListener?) {
        requestWithoutOwner {
            // The loader sets this and onSuccess reads it. It stays null when the user is already
            // authed, so SelfAuthSp is then left as it is.
            var selfAuth: SelfAuthBo? = null

            setLoader {
                if (!isSelfAuthed()) {
                    // 请求自信息
                    selfAuth = SelfApiRequest.getSelfAuth().data
                }
                AssetsApiService.getWithdrawMoney()
            }

            setOnSuccess { res ->
                //缓存自信息
                selfAuth?.let {
                    SelfAuthSp.selfAuth = it
                }
                //缓存提现信息
                cachedWithdrawMoney = res.data
                Logger.info("isCash: ${res.data.isCash}")
                listener?.onWithdrawMoneySuccess(res.data)
            }

            setOnError { code, message ->
                Logger.info("error: $code $message")
                // When a cached value exists, the listener gets it through onWithdrawMoneySuccess
                // and onWithdrawMoneyFailure is not called.
                cachedWithdrawMoney?.let { withdraw ->
                    listener?.onWithdrawMoneySuccess(withdraw)
                } ?: listener?.onWithdrawMoneyFailure(code, message)
            }
        }
    }

    /**
     * 判断用户是否通过资料认证
     */
    fun isSelfAuthed(): Boolean = SelfAuthSp.selfAuth?.isAuth == true

    /**
     * 判断用户是否绑定手机号码
     */
    fun isPhoneBound(): Boolean = UserInfoSp.getAccountStatusBo()?.isBindPhone == 1

    /**
     * 判断提现方位是否现金
     */
    fun isCashWithdraw(): Boolean = cachedWithdrawMoney?.isCash == 1




    /**
     * 提现信息请求监听
     */
    interface WithdrawMoneyListener {
        fun onWithdrawMoneySuccess(withdrawMoney: WithdrawMoneyBo)
        fun onWithdrawMoneyFailure(code: Int, message: String)
    }

    /**
     * 清除提现信息的缓存
     */
    fun clearCachedWithdrawMoney() {
        cachedWithdrawMoney = null
    }

    fun updateCashMoney(cashMoney: CashMoneyBo) {
        // Does nothing when nothing is cached.
        cachedWithdrawMoney?.cashMoney = cashMoney
    }
}
