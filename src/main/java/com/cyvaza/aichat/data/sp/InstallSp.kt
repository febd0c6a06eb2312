/*
 * Holds install and onboarding flags in the private "install" preferences file, and the object
 * hands every SharedPreferences call to that file. Most flags use fixed keys that all accounts
 * share. The guide and arrow flags add the uId from UserInfoSp to their keys, or 0 when no user
 * info is loaded. Flags are written with apply(), but the host URL is written with commit(), so it
 * is on disk before the call returns. That stored host also decides whether the app counts as the
 * debug environment.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.cyvaza.common.GlobalContext
import unnamed.HttpClientProvider

object InstallSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("install", Context.MODE_PRIVATE) {

    /**
     * With no user info the suffix is 0, so every logged-out read and write shares the
     * "hurl_food_shoot_arrow_0" key.
     */
    private fun getHurlFoodShootArrowKey(): String{
        return "hurl_food_shoot_arrow_" + (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    /**
     * Each boolean property like this reads its fixed key on every get, with the default shown,
     * and each set queues an asynchronous write through apply().
     */
    var isPeiyangNew: Boolean
        get() = getBoolean("peiyang_new", true)
        set(value) {
            edit().run {
                putBoolean("peiyang_new", value)
                apply()
            }
        }

    var isMarsTrainDialog: Boolean
        get() = getBoolean("mars_train_dialog", false)
        set(value) {
            edit().run {
                putBoolean("mars_train_dialog", value)
                apply()
            }
        }

    var isFirstStartLive : Boolean
        get() = getBoolean("app_first_start_live", true)
        set(value) {
            edit().run {
                putBoolean("app_first_start_live", value)
                apply()
            }
        }

    // Debug environment whenever the stored host differs from the default one
    @get:JvmName("isDebugEvnValue")
    val isDebugEvn : Boolean
        get() = !TextUtils.equals(getHostUrl(), HttpClientProvider.DEFAULT_HOST_URL)

    /**
     * The property getter is renamed on the JVM because a property named isDebugEvn would
     * otherwise compile to a getter whose signature clashes with this function; both return the
     * same value.
     */
    fun isDebugEvn(): Boolean = isDebugEvn

    var isFirstOpen : Boolean
        get() = getBoolean("app_first_open", true)
        set(value) {
            edit().run {
                putBoolean("app_first_open", value)
                apply()
            }
        }

    var isMenuUserMatchNew : Boolean
        get() = getBoolean("menu_user_match_new", true)
        set(value) {
            edit().run {
                putBoolean("menu_user_match_new", value)
                apply()
            }
        }

    var isMergeTipShow: Boolean
        get() = getBoolean("merge_mars_tip", false)
        set(value) {
            edit().run {
                putBoolean("merge_mars_tip", value)
                apply()
            }
        }

    var isFirstSpecialFollow : Boolean
        get() = getBoolean("app_first_special_follow", true)
        set(value) {
            edit().run {
                putBoolean("app_first_special_follow", value)
                apply()
            }
        }

    fun setAppPrivacyVersion(version: Int) {
        edit().run {
            putInt("app_privacy_version", version)
            apply()
        }
    }

    /**
     * Returns 0 until setAppPrivacyVersion has stored a version.
     */
    fun getAppPrivacyVersion(): Int {
        return getInt("app_privacy_version", 0)
    }

    fun putUserAgreementDialogShow(b:Boolean){
        edit().run {
            putBoolean("is_user_agreement_dialog_show", b)
            apply()
        }
    }

    fun isUserAgreementDialogShow(): Boolean{
       return getBoolean("is_user_agreement_dialog_show", false)
    }

    fun getHostUrl(): String? {
        // A missing key yields DEFAULT_HOST_URL, which makes isDebugEvn false; any other stored
        // value makes it true.
        return getString("host_url",HttpClientProvider.DEFAULT_HOST_URL)
    }

    /**
     * commit() writes synchronously and its boolean result is dropped. Passing null removes the
     * key, so getHostUrl falls back to DEFAULT_HOST_URL again and isDebugEvn reads false.
     */
    fun putHostUrl(hostUrl: String?){
        edit().run {
            putString("host_url", hostUrl)
            commit()
        }
    }

    fun getAgoraAppId(): String?{
        return getString("agora_app_id","YOUR_AGORA_APP_ID")
    }

    fun putAgoraAppId(agoraAppId:String){
        edit().run {
            putString("agora_app_id", agoraAppId)
            apply()
        }
    }

    fun getUserMenuClickTime(): Long{
        return getLong("menu_user_match_click_time", 0)
    }
    fun setUserMenuClickTime(time: Long){
        edit().run {
            putLong("menu_user_match_click_time", time)
            apply()
        }
    }

    /**
     * Uses the same uId-or-0 suffix as the other per-user guide keys, so each logged-in user has
     * their own flag.
     */
    private fun getUserMatchGuideKey(): String{
        return "user_match_guide_" + (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    fun setUserMatchGuide(guide:Boolean){
        edit().run {
            putBoolean(getUserMatchGuideKey(), guide)
            apply()
        }
    }

    fun isUserMatchGuide(): Boolean{
        // Returns true until false is stored under the current user's key, and that includes the
        // shared 0-suffixed key.
        return getBoolean(getUserMatchGuideKey(), true)
    }

    fun setGuideV3(guide: Boolean){
        edit().run {
            putBoolean("guide_v3", guide)
            apply()
        }
    }
    private fun getCreateGuideHandKey(): String{
        return "guide_create_hand_" + (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }
    private fun getCreateGuideToastKey(): String{
        return "guide_create_toast_" + (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    fun setShowCreateGuideHanded(guide:Boolean){
        edit().run {
            putBoolean(getCreateGuideHandKey(), guide)
            apply()
        }
    }

    fun isShowCreateGuideHanded(): Boolean{
        return getBoolean(getCreateGuideHandKey(), false)
    }

    fun setShowCreateGuideToasted(guide:Boolean){
        edit().run {
            putBoolean(getCreateGuideToastKey(), guide)
            apply()
        }
    }

    fun isShowCreateGuideToasted(): Boolean{
        return getBoolean(getCreateGuideToastKey(), false)
    }

    fun setShowNewUserGuide(guide:Boolean){
        edit().run {
            putBoolean("show_new_user_guide", guide)
            apply()
        }
    }

    fun isShowNewUserGuide(): Boolean{
        return getBoolean("show_new_user_guide", false)
    }

    fun setShowGroupGuide(guide:Boolean){
        edit().run {
            putBoolean("show_group_guide", guide)
            apply()
        }
    }

    fun isShowGroupGuide(): Boolean{
        return getBoolean("show_group_guide", false)
    }

    fun setShowHurlFoodShootArrow(show:Boolean){
        edit().run {
            putBoolean(getHurlFoodShootArrowKey(), show)
            apply()
        }
    }

    fun isShowHurlFoodShootArrow(): Boolean{
        return getBoolean(getHurlFoodShootArrowKey(), false)
    }
    fun getLastAppVersion(): String?{
        // Returns "" rather than null when no version is stored, though the return type stays
        // nullable; storing null through setLastAppVersion removes the key and gives "" again.
        return getString("app_last_version", "")
    }

    fun setLastAppVersion(version:String?){
        edit().run {
            putString("app_last_version", version)
            apply()
        }
    }

    fun isLoginAgreeCheck(): Boolean{
        return getBoolean("login_agree_check", false)
    }

    fun setLoginAgreeCheck(agree:Boolean){
        edit().run {
            putBoolean("login_agree_check", agree)
            apply()
        }
    }

    fun getGroupWebGameTestUrl(): String{
        // The elvis turns a null from getString into an empty string, so callers always get a
        // non-null value.
        return getString("group_web_game_test_url", "") ?: ""
    }

    fun setGroupWebGameTestUrl(value: String) {
        edit().run {
            putString("group_web_game_test_url", value)
            apply()
        }
    }

}
