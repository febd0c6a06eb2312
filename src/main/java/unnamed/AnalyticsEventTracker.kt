/*
 * Each method sends one fixed event name to Analytics.trackEvent. Methods with parameters first
 * take the map from Analytics.getCommonAttrs(), add their own keys, then pass that map with the
 * event. Tab events turn a tab index into a name through TAB_NAMES. The only state is that
 * constant list, so calls need no order.
 */
package unnamed

object AnalyticsEventTracker {

    /**
     * Tab positions 0 to 3 map to these names, so index 2 is sent as "zone". The tab methods throw
     * IndexOutOfBoundsException for any other index.
     */
    private val TAB_NAMES = listOf("group", "chat", "zone", "me")
    
    fun trackAppEnterBg() {
        Analytics.trackEvent("1_t_app_enter_bg")
    }
    
    fun trackAppEnterFg() {
        Analytics.trackEvent("1_t_app_enter_fg")
    }
    
    fun trackAppInstall() {
        Analytics.trackEvent("0_t_app_install")
    }
    
    fun trackAppLaunch() {
        Analytics.trackEvent("1_t_app_launch")
    }
    
    fun trackAppUpdate(lastAppVersion: String) {
        // Like createAcfgParams, the attrs map is written here and passed to trackEvent.
        val params = Analytics.getCommonAttrs()
        // The caller's version string goes under the key "previous_version", next to the common
        // attributes.
        params["previous_version"] = lastAppVersion
        Analytics.trackEvent("0_t_app_update", params)
    }
    
    /**
     * Returns the common attributes with acfg_id added, so a caller can pass the map on as it is
     * or add more keys first.
     */
    fun createAcfgParams(acfgId: Long): HashMap<String, Any> {
        val params = Analytics.getCommonAttrs()
        params["acfg_id"] = acfgId
        return params
    }
    
    fun trackAvatarPendantSaveTap(adId: Long) {
        // The adId argument is sent under the key "acfg_id".
        Analytics.trackEvent("6_t_avatar_pendant_save_tap", createAcfgParams(adId))
    }
    
    fun trackChatListActivityLordTap() {
        Analytics.trackEvent("5_t_chat_list_activity_lord_tap")
    }
    
    fun trackChatListCustomerServicesTap() {
        Analytics.trackEvent("5_t_chat_list_customer_services_tap")
    }
    
    fun trackGroupListCalTap() {
        Analytics.trackEvent("5_t_group_list_cal_tap")
    }
    
    fun trackGroupListCreateTap() {
        Analytics.trackEvent("5_t_group_list_create_tap")
    }
    
    fun trackGroupListSearchTap() {
        Analytics.trackEvent("5_t_group_list_search_tap")
    }
    
    fun trackGroupListMatchTap() {
        Analytics.trackEvent("5_t_group_list_match_tap")
    }
    
    fun trackSignout() {
        Analytics.trackEvent("6_t_signout")
    }
    
    fun trackMeCoinsTap() {
        Analytics.trackEvent("5_t_me_coins_tap")
    }
    
    fun trackMeVouchersTap() {
        Analytics.trackEvent("5_t_me_vouchers_tap")
    }
    
    // 参数: index (String), name (String)
    fun trackTabSwitch(index: Int) {
        val params = Analytics.getCommonAttrs()
        // The index is sent as a string next to its name. For example, 1 becomes "1" with name
        // "chat".
        params["index"] = index.toString()
        // An index outside 0..3 throws here, before any event is sent.
        params["name"] = TAB_NAMES[index]
        Analytics.trackEvent("5_t_tab_switch", params)
    }
    
    // 参数: index (String), name (String)
    fun trackTabTapCurrent(index: Int) {
        val params = Analytics.getCommonAttrs()
        // Builds the same parameters as trackTabSwitch but sends them under a different event
        // name.
        params["index"] = index.toString()
        params["name"] = TAB_NAMES[index]
        Analytics.trackEvent("5_t_tab_tap_current", params)
    }
    
    fun trackMatchBuddyGroupTap() {
        Analytics.trackEvent("6_t_match_buddy_group_tap")
    }
    
    fun trackMatchBuddyGroupLiveTap() {
        Analytics.trackEvent("6_t_match_buddy_group_live_tap")
    }
    
    fun trackMatchBuddyItemTap() {
        Analytics.trackEvent("6_t_match_buddy_item_tap")
    }
    
    fun trackMatchCpddTap() {
        Analytics.trackEvent("6_t_match_cpdd_tap")
    }
    
    fun trackMatchCpddCardTrackTap() {
        Analytics.trackEvent("6_t_match_cpdd_card_track_tap")
    }
    
    fun trackMatchChatClick() {
        // The event name sent is the cpdd card chat tap, not a name built from the method name.
        Analytics.trackEvent("6_t_match_cpdd_card_chat_tap")
    }

    fun trackMatchHichatTap() {
        Analytics.trackEvent("6_t_match_hichat_tap")
    }
    
    fun trackMatchExposureImproveInfoTap() {
        Analytics.trackEvent("6_t_match_exposure_improve_info_tap")
    }
    
    fun trackMatchExposureGroupChatTap() {
        Analytics.trackEvent("6_t_match_exposure_group_chat_tap")
    }
    
    fun trackMatchExposurePubStatusTap() {
        Analytics.trackEvent("6_t_match_exposure_pub_status_tap")
    }
    
    fun trackPrivacyPolicyPage() {
        Analytics.trackEvent("6_t_privacy_policy_page")
    }
    
    fun trackAboutPage() {
        Analytics.trackEvent("6_t_about_page")
    }
}
