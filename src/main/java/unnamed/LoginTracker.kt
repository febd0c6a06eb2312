/*
 * Reports sign-in and sign-up steps to Analytics.trackEvent under fixed event names. Sign-in
 * events pass a params map in which type names the login method (phone_auto, phone_sms, phone_pwd,
 * qq or wechat); buildTrackParams writes that type into the shared map from
 * CommonParams.getEventParams(). Page and sign-up events pass no params argument, and sign-up
 * steps write their own marker key into that same shared map first.
 */
package unnamed

/**
 * The wrappers do not cover every method for every event: the auth events have no phone_pwd
 * wrapper, and auth success has none for phone_auto either.
 */
object LoginTracker {
    fun trackSigninAuthFailPhoneAuto() {
        trackSigninAuthFail("phone_auto")
    }

    fun trackSigninAuthFailPhoneSms() {
        trackSigninAuthFail("phone_sms")
    }

    fun trackSigninAuthFailQq() {
        trackSigninAuthFail("qq")
    }

    fun trackSigninAuthFailWechat() {
        trackSigninAuthFail("wechat")
    }

    /**
     * The typed functions are public and pass any string through as type. For example,
     * trackSigninAuthFailQq sends 3_t_signin_auth_fail with type = qq.
     */
    fun trackSigninAuthFail(type: String) {
        Analytics.trackEvent("3_t_signin_auth_fail", buildTrackParams(type))
    }

    fun trackSigninAuthSuccessPhoneSms() {
        trackSigninAuthSuccess("phone_sms")
    }

    fun trackSigninAuthSuccessQq() {
        trackSigninAuthSuccess("qq")
    }

    fun trackSigninAuthSuccessWechat() {
        trackSigninAuthSuccess("wechat")
    }

    /**
     * This event name, 3_t_signin_auth_succ, differs from the 3_t_signin_succ sent by
     * trackSigninSuccess, so both can be sent for one login with the same type.
     */
    fun trackSigninAuthSuccess(type: String) {
        Analytics.trackEvent("3_t_signin_auth_succ", buildTrackParams(type))
    }

    fun trackSigninPhoneAuto() {
        trackSignin("phone_auto")
    }

    fun trackSigninPhoneSms() {
        trackSignin("phone_sms")
    }

    fun trackSigninPhonePwd() {
        trackSignin("phone_pwd")
    }

    fun trackSigninQq() {
        trackSignin("qq")
    }

    fun trackSigninWechat() {
        trackSignin("wechat")
    }

    fun trackSignin(type: String) {
        Analytics.trackEvent("3_t_signin", buildTrackParams(type))
    }

    fun trackSigninFailPhoneAuto() {
        trackSigninFail("phone_auto")
    }

    fun trackSigninFailPhoneSms() {
        trackSigninFail("phone_sms")
    }

    fun trackSigninFailPhonePwd() {
        trackSigninFail("phone_pwd")
    }

    fun trackSigninFailQq() {
        trackSigninFail("qq")
    }

    fun trackSigninFailWechat() {
        trackSigninFail("wechat")
    }

    fun trackSigninFail(type: String) {
        Analytics.trackEvent("3_t_signin_fail", buildTrackParams(type))
    }

    fun trackSigninSuccessPhoneAuto() {
        trackSigninSuccess("phone_auto")
    }

    fun trackSigninSuccessPhoneSms() {
        trackSigninSuccess("phone_sms")
    }

    fun trackSigninSuccessPhonePwd() {
        trackSigninSuccess("phone_pwd")
    }

    fun trackSigninSuccessQq() {
        trackSigninSuccess("qq")
    }

    fun trackSigninSuccessWechat() {
        trackSigninSuccess("wechat")
    }

    fun trackSigninSuccess(type: String) {
        Analytics.trackEvent("3_t_signin_succ", buildTrackParams(type))
    }

    /**
     * Uses the one-argument trackEvent, so this object adds no type here.
     */
    fun trackPrivacyPolicyPage() {
        Analytics.trackEvent("3_t_privacy_policy_page")
    }

    fun trackServiceAgreementPage() {
        Analytics.trackEvent("3_t_service_agreement_page")
    }

    fun trackSignup() {
        Analytics.trackEvent("4_t_signup")
    }

    fun trackSignupRequestAgain() {
        Analytics.trackEvent("4_t_signup_req")
    }

    fun trackSignupRequest() {
        Analytics.trackEvent("4_t_signup_req")
    }

    fun trackSignupRequestFail() {
        Analytics.trackEvent("4_t_signup_req_fail")
    }

    fun trackSignupRequestSuccess() {
        Analytics.trackEvent("4_t_signup_req_succ")
    }

    fun trackSignupRestart() {
        Analytics.trackEvent("4_t_signup_restart")
    }

    /**
     * Each signup step writes its own key into CommonParams.getEventParams() and then sends the shared
     * 4_t_signup_step event. No params argument is passed here.
     */
    fun trackSignupBirthday() {
        CommonParams.getEventParams()["birthday"] = "birthday"
        Analytics.trackEvent("4_t_signup_step")
    }

    /**
     * As with birthday, the step name is stored as both key and value. Keys written by earlier
     * steps are not removed, so after all three steps the map holds birthday, gender and nickname.
     */
    fun trackSignupGender() {
        CommonParams.getEventParams()["gender"] = "gender"
        Analytics.trackEvent("4_t_signup_step")
    }

    fun trackSignupNickname() {
        CommonParams.getEventParams()["nickname"] = "nickname"
        Analytics.trackEvent("4_t_signup_step")
    }

    /**
     * Writes type into the map taken from CommonParams.getEventParams() and returns that same map
     * rather than a copy.
     */
    private fun buildTrackParams(type: String): HashMap<String, Any> {
        // Each call overwrites the single type key. For example, trackSigninQq followed by
        // trackSigninFailWechat leaves type = wechat.
        val eventParams = CommonParams.getEventParams()
        eventParams["type"] = type
        return eventParams
    }
}
