/*
 * Reports the steps of a recharge flow (page view, payment attempt, cancel, failure and success),
 * each as one fixed analytics event name.
 */
package unnamed

object RechargeTracker {
    fun trackRechargePage() {
        Analytics.trackEvent("8_t_recharge_page")
    }

    fun trackRechargePayCancel() {
        Analytics.trackEvent("8_t_recharge_pay_cancel")
    }

    fun trackRechargePay() {
        Analytics.trackEvent("8_t_recharge_pay")
    }

    fun trackRechargePayFail() {
        Analytics.trackEvent("8_t_recharge_pay_fail")
    }

    fun trackRechargePaySucc() {
        Analytics.trackEvent("8_t_recharge_pay_succ")
    }
}
