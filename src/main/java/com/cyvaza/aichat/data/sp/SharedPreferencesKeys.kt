/*
 * Defines the string keys used to store values in SharedPreferences. Values are saved on disk
 * under these exact strings, so changing a constant's value hides whatever earlier runs stored
 * under the old string. Callers only ever refer to a key by its constant name. Which preferences
 * file a key is written to depends on the code that uses it.
 */
package com.cyvaza.aichat.data.sp

const val SP_KEY_ACCOUNT_STATUS_BO = "account_status_bo"
const val SP_KEY_ACCOUNT_LOGOUT_STATUS_BO = "account_logout_status_bo"


const val SP_KEY_USER_INFO = "user_info"
/**
 * SelfConfSp never uses this value alone. It always appends "_" and the current user ID, so each
 * account keeps its own copy of the config.
 */
const val SP_KEY_SELF_CONF = "sp_key_self_conf"
const val SP_KEY_HOST_URL = "host_url"


const val SP_KEY_IM_SYNC_SESSION = "sync_session"


const val SP_KEY_APP_LAST_VERSION = "app_last_version"

const val SP_KEY_TEMP_NICKNAME = "temp_nickname"
const val SP_KEY_TEMP_KYTID = "temp_kytId"
const val SP_KEY_TEMP_GENDER = "temp_gender"
const val SP_KEY_TEMP_BIRTHDAYTEXT = "temp_birthday_text"
const val SP_KEY_TEMP_BIRTHDAYSHOWTEXT = "temp_birthday_show_text"

const val SP_KEY_TEMP_STEP = "temp_step"

const val SP_KEY_IS_USER_AGREEMENT_DIALOG_SHOW = "is_user_agreement_dialog_show"

const val SP_KEY_MARS_INFO = "sp_key_mars_info"
const val SP_KEY_MARS_TRAIN_QUESTION = "sp_key_mars_train_question"
const val SP_KEY_GUIDE_MARS_TRAIN_DIALOG = "mars_train_dialog"
const val SP_KEY_MARS_STAT_NUM = "mars_stat_num"
const val SP_KEY_MARS_INFO_LAST_LEVEL = "sp_key_mars_info_last_level"
const val SP_KEY_MERGE_MARS_TIP = "merge_mars_tip"

const val SP_KEY_AGORA_APPID = "agora_app_id"


const val SP_KEY_THIRT_AVATAR_URL = "thirt_avatar_url"

const val SP_KEY_IM_STATUS = "status"
const val SP_KEY_IM_POSITION_KEY = "positionKey"
const val SP_KEY_IM_TOKEN_NUM = "imTokenNum"

const val SP_KEY_AUTO_EXIT_GROUP_KEY = "auto_exit_group_key_1"

const val SP_KEY_GROUP_WEB_GAME_TEST_URL = "group_web_game_test_url"

const val SP_KEY_LOGIN_AGREES_CHECK = "login_agree_check"


const val SP_KEY_SHOW_GROUP_GUIDE = "show_group_guide"
const val SP_KEY_USER_MATCH_GUIDE = "user_match_guide"

const val SP_KEY_SHOW_NEW_USER_GUIDE = "show_new_user_guide"
const val SP_KEY_GUIDE_CREATE_TOAST = "guide_create_toast"
const val SP_KEY_GUIDE_CREATE_HAND = "guide_create_hand"
const val SP_KEY_GUIDE_GROUP_MORE_ENTER = "guide_more_enter_guide"
const val SP_KEY_GUIDE_GROUP_MORE_ENTER_NUMBER = "guide_more_enter_guide_number"

const val SP_KEY_SYSTEM_CONF = "system_conf"
const val SP_KEY_USER_BE_LIKE_UNREAD_NUM = "user_be_like_unread_num"
const val SP_KEY_GROUP_APPLY_STAT = "group_apply_stat"
const val KEY_DIALOG_AD_LAST_SHOW_TIME = "ad_last_show_time"
const val KEY_DIALOG_AD_ENTER_APP_TIME = "ad_enter_app_time"
const val KEY_DIALOG_AD_SHOW_NUM = "ad_show_num"

const val SP_KEY_APP_FIRST_START_LIVE = "app_first_start_live"
const val SP_KEY_APP_FIRST_OPEN = "app_first_open"
const val SP_KEY_APP_FIRST_SPECIAL_FOLLOW = "app_first_special_follow"
const val SP_KEY_SESSION_SPACE_TIP = "session_space_tip"
const val SP_KEY_GROUP_PUSH_OPEN_TIPS = "group_push_open_tips_key"
const val SP_KEY_JOIN_GROUP_ACT_SHOW_TIME = "app_join_group_act_show_time_key"
const val SP_KEY_ENEN_ZONE_SHOW_TIME = "app_enen_zone_show_time_key"
const val SP_KEY_APPLY_JOIN_GROUP_SHOW_TIME = "app_apply_join_group_show_time_key"
const val SP_KEY_APP_NOTIFY_STATUS = "app_notify_status_key"
const val SP_KEY_APP_PRIVACY_VERSION = "app_privacy_version"
const val SP_KEY_HURL_FOOD_SHOOT_ARROW = "hurl_food_shoot_arrow"
const val SP_KEY_PEIYANG_NEW = "peiyang_new"
const val SP_KEY_CIRCLE_TOPIC_CONF = "circle_topic_conf"
const val SP_KEY_WEBSOCKET_CONF = "websocket_conf"

const val SP_KEY_PERFECT_USER_LIKE = "perfect_user_like"

/**
 * This key and the three below it are used by SplashAdSp inside the "splash_ad" preferences file.
 * They are the stop time, the filter index, the ad JSON and the hot split time.
 */
const val KEY_ACTIVITY_STOPED_DATE = "activity_stoped_date"

const val KEY_SHOW_FILTER_NEXT_INDEX = "show_filter_next_index"


const val KEY_SPLASH_AD_DATA = "splash_ad_data"
/**
 * If this key was never written, SplashAdSp reads 30. Every time a newer splash ad is saved, the
 * ad's hotSplitTime is written over it.
 */
const val KEY_HOT_SPLIT_TIME = "key_hot_split_time"

const val SP_KEY_MENU_USER_MATCH_NEW = "menu_user_match_new"
const val SP_KEY_MENU_USER_MATCH_CLICK_TIME = "menu_user_match_click_time"


const val SP_KEY_SELF_AUTH = "sp_key_self_auth"
