/*
 * Turns UI actions into named analytics events, and most methods report one fixed event name.
 * Events go out by one of two routes. The first is Analytics.trackEvent, with the name alone or
 * with a map from Analytics.getCommonAttrs() plus event keys, usually built by buildGroupParams,
 * buildActParams, buildGameParams or addViewParam. The second is Analytics2.logEvent, with a fresh
 * HashMap of event keys merged with CommonParams.getEventParams() by addCommonParams. Nullable ids
 * are written with toString(), so a null id arrives as the text "null" rather than being dropped.
 * The object keeps no fields, and each call assembles its attributes when it is made.
 */
package unnamed

import android.text.TextUtils

object EventTracker {
    //--------------------------------User-----------------------------------------------
    fun reportUserCardFollowTap(isGroup: Boolean) {
        // Adds "scene" on top of the common attributes: isGroup=true sends scene=group, false
        // sends scene=im. reportUserCardGiftTap below uses the same rule for its own event.
        val attrs = Analytics.getCommonAttrs()
        attrs.put("scene", if (isGroup) "group" else "im")
        Analytics.trackEvent("6_t_user_card_follow_tap", attrs)
    }

    fun reportUserCardGiftTap(isGroup: Boolean) {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("scene", if (isGroup) "group" else "im")
        Analytics.trackEvent("6_t_user_card_gift_tap", attrs)
    }

    /**
     * Events written like this carry only their name, and this object attaches no attributes or
     * ids to them.
     */
    fun reportUserChatTap() {
        Analytics.trackEvent("6_t_user_chat_tap")
    }

    fun reportUserFollowTap() {
        Analytics.trackEvent("6_t_user_follow_tap")
    }

    fun reportUserUnfollowTap() {
        Analytics.trackEvent("6_t_user_unfollow_tap")
    }

    fun reportUserGiftRechargeTap() {
        Analytics.trackEvent("6_t_user_gift_recharge_tap")
    }

    fun reportUserGiftSendTap() {
        Analytics.trackEvent("6_t_user_gift_send_tap")
    }

    fun reportUserReportTap() {
        Analytics.trackEvent("6_t_user_report_tap")
    }

    fun reportUserTagsTap() {
        Analytics.trackEvent("6_t_user_tags_tap")
    }

    fun reportUserSpecialFollow(view: String?) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so neither sends
        // anything. Past this guard view is non-null and addViewParam stores it unchanged; for
        // example, view="profile" sends view=profile alongside the common attributes.
        if (TextUtils.isEmpty(view)) return
        Analytics.trackEvent("6_t_user_special_follow", addViewParam(view))
    }

    fun reportUserSpecialFollowCancel(view: String?) {
        if (TextUtils.isEmpty(view)) return
        Analytics.trackEvent("6_t_user_special_follow_cancel", addViewParam(view))
    }

    fun reportUserBlockTap() {
        Analytics.trackEvent("6_t_user_block_tap")
    }

    /**
     * Shares its event name with reportGroupChatMenuOptionSelect; the two are told apart only by
     * conversation_type ("user" here, "group" there). Here view is always "user_chat", while the
     * group version takes view from the caller.
     */
    fun reportUserChatMenuOptionSelect(option: String) {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("conversation_type", "user")
        attrs.put("view", "user_chat")
        attrs.put("option", option)
        Analytics.trackEvent("6_t_chat_message_menu_option_select", attrs)
    }

    //--------------------------------Me-----------------------------------------------
    fun reportMeShareTap() {
        Analytics.trackEvent("5_t_me_share_tap")
    }

    fun reportMePostStatusTap() {
        Analytics.trackEvent("5_t_me_post_status_tap")
    }

    //--------------------------------Status-----------------------------------------------
    fun reportStatusAdTap() {
        Analytics.trackEvent("6_t_status_ad_btn_tap")
    }

    fun reportStatusCommentDelete() {
        Analytics.trackEvent("6_t_status_comment_delete")
    }

    fun reportStatusPostSuccess() {
        Analytics.trackEvent("6_t_status_post_req_succ")
    }

    fun reportStatusPostPhotoAddTap() {
        Analytics.trackEvent("6_t_status_post_photo_add_tap")
    }

    /**
     * Takes the Analytics2 route: a fresh map holding only g_id is topped up by addCommonParams.
     * groupId=42 is sent as "42", and a null groupId as "null".
     */
    fun reportStatusGroupLinkTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_status_group_link_tap", addCommonParams(map))
    }

    fun reportStatusCommentReqSuccess() {
        Analytics.trackEvent("6_t_status_comment_req_succ")
    }

    fun reportStatusPostTopicAddTap() {
        Analytics.trackEvent("6_t_status_post_topic_add_tap")
    }

    fun reportStatusPostTopicSearchEmpty() {
        Analytics.trackEvent("6_t_status_post_topic_search_empty")
    }

    fun reportStatusPostTopicSelect() {
        Analytics.trackEvent("6_t_status_post_topic_select")
    }

    fun reportStatusContentCopy() {
        Analytics.trackEvent("6_t_status_content_copy")
    }

    //--------------------------------Zone-----------------------------------------------
    fun reportZoneNoticesBtnShow() {
        Analytics.trackEvent("5_t_zone_notices_btn_show")
    }

    fun reportZoneNoticesBtnTap() {
        Analytics.trackEvent("5_t_zone_notices_btn_tap")
    }

    //--------------------------------Undercover-----------------------------------------------
    fun reportUndercoverWordsSwitch(groupId: Long?) {
        // buildGroupParams supplies the common attributes plus g_id, so the undercover, turtle
        // soup and drama start, cancel, next and switch events each carry the group id.
        Analytics.trackEvent("6_t_game_undercover_words_switch_tap", buildGroupParams(groupId))
    }

    /**
     * The custom-words event, like the turtle soup and drama custom events, sends only its name,
     * with no group id.
     */
    fun reportUndercoverWordsCustom() {
        Analytics.trackEvent("6_t_game_undercover_words_custom")
    }

    fun reportGameUndercoverCancelTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_undercover_cancel_tap", buildGroupParams(groupId))
    }

    fun reportGameUndercoverStartTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_undercover_start_tap", buildGroupParams(groupId))
    }

    fun reportGameUndercoverNextTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_undercover_next_tap", buildGroupParams(groupId))
    }

    //--------------------------------Turtle Soup-----------------------------------------------
    fun reportGameTurtleSoupStorySwitchTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_turtlesoup_story_switch_tap", buildGroupParams(groupId))
    }

    fun reportGameTurtleSoupStoryCustom() {
        Analytics.trackEvent("6_t_game_turtlesoup_story_custom")
    }

    fun reportGameTurtleSoupCancelTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_turtlesoup_cancel_tap", buildGroupParams(groupId))
    }

    fun reportGameTurtleSoupStartTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_turtlesoup_start_tap", buildGroupParams(groupId))
    }

    fun reportGameTurtleSoupNextTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_turtlesoup_next_tap", buildGroupParams(groupId))
    }


    //--------------------------------Common-----------------------------------------------
    fun addCommonParams(map: HashMap<String, Any>): HashMap<String, Any> {
        // putAll writes the common entries after the caller's, so a key present in both ends up
        // with the common value. The map passed in is changed in place and the same instance is
        // returned, which lets callers wrap the call directly inside logEvent.
        map.putAll(CommonParams.getEventParams())
        return map
    }

    /**
     * Puts g_id as a string into the map from Analytics.getCommonAttrs and returns that same map.
     * Callers may add more keys to it, as the game-create and live-voice seat reporters do with
     * apply.
     */
    fun buildGroupParams(groupId: Long?): HashMap<String, Any> {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("g_id", groupId.toString())
        return attrs
    }

    /**
     * Same shape as buildGroupParams but keyed gar_id. The calendar activity events use it,
     * whereas the list, popup and detail activity events put gar_id into a fresh map and go
     * through Analytics2.
     */
    fun buildActParams(garId: Long?): HashMap<String, Any> {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("gar_id", garId.toString())
        return attrs
    }

    /**
     * Both values pass through toString, so groupId=7 with gameKey=null sends g_id="7" and
     * game_key="null".
     */
    fun buildGameParams(groupId: Long?, gameKey: String?): HashMap<String, Any> {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("g_id", groupId.toString())
        attrs.put("game_key", gameKey.toString())
        return attrs
    }

    /**
     * view.toString() keeps a non-null view as it is and turns null into "null".
     * reportUserSpecialFollow filters null out first, and reportGroupRewardBtnTap only takes a
     * non-null String.
     */
    fun addViewParam(view: String?): HashMap<String, Any> {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("view", view.toString())
        return attrs
    }
    //--------------------------------Group-----------------------------------------------

    fun reportGroupJoinTap(groupId: Long?) {
        // Each Analytics2 reporter builds a new HashMap per call, so no keys carry over between
        // events. Only the keys put here plus whatever CommonParams.getEventParams returns are
        // sent.
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_join_tap", addCommonParams(map))
    }

    fun reportGroupFollowTap(groupId: Long?, page: String) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        // page is a non-null String, so toString returns it unchanged.
        map.put("page", page.toString())
        Analytics2.logEvent("6_t_group_follow_tap", addCommonParams(map))
    }

    fun reportGroupUnfollowTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_unfollow_tap", addCommonParams(map))
    }

    fun reportGroupAnnouncementTap() {
        Analytics.trackEvent("6_t_group_announcement_tap")
    }

    fun reportGroupFeaturedMsgsTap() {
        Analytics.trackEvent("6_t_group_featured_msgs_tap")
    }

    fun reportGroupAudiencesTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_audiences_tap", addCommonParams(map))
    }

    fun reportGroupMembersPopupSearchTap() {
        Analytics.trackEvent("6_t_group_memebers_popup_search_tap")
    }
    //--------------------------------Group Click-----------------------------------------------

    fun reportGroupAttitudeAdd(ateId: Long?) {
        val map = HashMap<String, Any>()
        map.put("ate_id", ateId.toString())
        Analytics2.logEvent("6_t_group_attitude_add", addCommonParams(map))
    }

    fun reportGroupAttitudeRemove(ateId: Long?) {
        val map = HashMap<String, Any>()
        map.put("ate_id", ateId.toString())
        Analytics2.logEvent("6_t_group_attitude_remove", addCommonParams(map))
    }

    /**
     * Carries both the new ate_id and the replaced older_ate_id, so one event describes the swap.
     * The add and remove events send only ate_id.
     */
    fun reportGroupAttitudeUpdate(ateId: Long?, olderAteId: Long?) {
        val map = HashMap<String, Any>()
        map.put("ate_id", ateId.toString())
        map.put("older_ate_id", olderAteId.toString())
        Analytics2.logEvent("6_t_group_attitude_update", addCommonParams(map))
    }

    /**
     * Sends both ids; for example, groupId=5 with userId=null gives g_id="5" and u_id="null".
     */
    fun reportGroupMsgAvatarTap(groupId: Long?, userId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        map.put("u_id", userId.toString())
        Analytics2.logEvent("6_t_group_msg_avatar_tap", addCommonParams(map))
    }

    /**
     * Same event name as reportUserChatMenuOptionSelect. conversation_type is fixed to "group",
     * and view comes from the caller instead of being fixed.
     */
    fun reportGroupChatMenuOptionSelect(view: String, option: String) {
        val attrs = Analytics.getCommonAttrs()
        attrs.put("conversation_type", "group")
        attrs.put("view", view)
        attrs.put("option", option)
        Analytics.trackEvent("6_t_chat_message_menu_option_select", attrs)
    }

    fun reportGroupUnreadHistoryMsgTap() {
        Analytics.trackEvent("6_t_group_unread_history_msg_tap")
    }

    fun reportGroupAtAllMembersTap() {
        Analytics.trackEvent("6_t_group_at_all_members_tap")
    }

    /**
     * Group-info taps that carry a group id go through Analytics2 with CommonParams. Others, such
     * as transfer and edit name, send only their name through Analytics.
     */
    fun reportGroupInfoActListTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_info_act_list_tap", addCommonParams(map))
    }

    fun reportGroupInfoBgSetTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_info_bg_set_tap", addCommonParams(map))
    }

    fun reportGroupInfoMoreTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_info_more_tap", addCommonParams(map))
    }

    fun reportGroupInfoTransferTap() {
        Analytics.trackEvent("6_t_group_info_transfer_tap")
    }

    fun reportGroupDisbandConfirmCancelTap() {
        Analytics.trackEvent("6_t_group_disband_confirm_cancel_tap")
    }

    fun reportGroupDisbandConfirmOkTap() {
        Analytics.trackEvent("6_t_group_disband_confirm_ok_tap")
    }

    fun reportGroupDisbandTipCancelTap() {
        Analytics.trackEvent("6_t_group_disband_tip_cancel_tap")
    }

    fun reportGroupDisbandTipOkTap() {
        Analytics.trackEvent("6_t_group_disband_tip_ok_tap")
    }

    fun reportGroupMyNicknameEditOkTap() {
        Analytics.trackEvent("6_t_group_my_nickname_edit_ok_tap")
    }

    fun reportGroupMyNicknameEditTextInput() {
        Analytics.trackEvent("6_t_group_my_nickname_edit_text_input")
    }

    fun reportGroupMyNicknameEditTap() {
        Analytics.trackEvent("6_t_group_my_nickname_edit_tap")
    }

    fun reportGroupMembersStatusesTap() {
        Analytics.trackEvent("6_t_group_members_statuses_tap")
    }

    fun reportGroupMembersSearchTap() {
        Analytics.trackEvent("6_t_group_memebers_search_tap")
    }

    fun reportGroupInfoAttiListTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_info_atti_list_tap", addCommonParams(map))
    }

    fun reportGroupMessagesFilterPageShow() {
        Analytics.trackEvent("6_t_group_messages_filter_page_show")
    }

    fun reportGroupGiftTap() {
        Analytics.trackEvent("6_t_group_gift_tap")
    }

    fun reportGroupGiftSendTap() {
        Analytics.trackEvent("6_t_group_gift_send_tap")
    }

    fun reportGroupGiftRechargeTap() {
        Analytics.trackEvent("6_t_group_gift_recharge_tap")
    }

    fun reportGroupGiftTargetAllTap() {
        Analytics.trackEvent("6_t_group_gift_target_all_tap")
    }

    fun reportGroupGuideInviteTap() {
        Analytics.trackEvent("6_t_group_guide_invite_tap")
    }

    fun reportGroupFeaturedMessagesRemove() {
        Analytics.trackEvent("6_t_group_featured_messages_remove")
    }

    fun reportGroupFeaturedMessagesStt() {
        Analytics.trackEvent("6_t_group_featured_messages_stt")
    }

    fun reportGroupFeaturedMessagesCopy() {
        Analytics.trackEvent("6_t_group_featured_messages_copy")
    }

    fun reportGroupInputMoreActTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_input_more_act_tap", addCommonParams(map))
    }

    /**
     * Unlike reportGroupInputMoreActTap just above, which sends g_id through Analytics2 with
     * CommonParams, this sends g_id through trackEvent with the Analytics common attributes.
     * Moving an event between the two routes changes which common parameters go with it.
     */
    fun reportGroupInputMoreGameTap(groupId: Long?) {
        Analytics.trackEvent("6_t_group_input_more_game_tap", buildGroupParams(groupId))
    }

    fun reportGroupInputMorePunishmentTap() {
        Analytics.trackEvent("6_t_group_input_more_punishment_tap")
    }

    fun reportGroupPunishmentRandomTap() {
        Analytics.trackEvent("6_t_group_punishment_random_tap")
    }

    fun reportGroupPunishmentSendTap() {
        Analytics.trackEvent("6_t_group_punishment_send_tap")
    }

    fun reportGroupInfoCertificationApplyTap() {
        Analytics.trackEvent("6_t_group_info_certification_apply_tap")
    }

    fun reportGroupVPageShow() {
        Analytics.trackEvent("6_t_group_v_page_show")
    }

    fun reportGroupInfoEditNameTap() {
        Analytics.trackEvent("6_t_group_info_edit_name_tap")
    }

    fun reportGroupInfoEditAvatarTap() {
        Analytics.trackEvent("6_t_group_info_edit_avatar_tap")
    }

    fun reportGroupInfoEditTagsTap() {
        Analytics.trackEvent("6_t_group_info_edit_tags_tap")
    }

    fun reportGroupInfoTagsShowAllTap() {
        Analytics.trackEvent("6_t_group_info_tags_show_all_tap")
    }

    fun reportGroupRewardPageShow() {
        Analytics.trackEvent("6_t_group_reward_page_show")
    }

    fun reportGroupRewardDescPageShow() {
        Analytics.trackEvent("6_t_group_reward_desc_page_show")
    }

    fun reportGroupRewardJoinApplyTap() {
        Analytics.trackEvent("6_t_group_reward_join_apply_tap")
    }

    fun reportGroupRewardBtnTap(view: String) {
        // view is a non-null String here, so addViewParam stores it as passed; there is no
        // emptiness check as in the special-follow events.
        Analytics.trackEvent("6_t_group_reward_btn_tap", addViewParam(view))
    }

    //--------------------------------Group Game Click-----------------------------------------------

    fun reportGroupGameCreateEnterTap(groupId: Long?, gameKey: String) {
        // apply adds game_key to the map from buildGroupParams before it is passed on, so the
        // event carries g_id and game_key. gameKey is non-null here, so it is stored unchanged.
        Analytics.trackEvent("6_t_group_game_create_enter_tap", buildGroupParams(groupId).apply {
            put("game_key", gameKey)
        })
    }

    fun reportGroupGameCreateLiveVoiceOnTap(groupId: Long?) {
        Analytics.trackEvent("6_t_group_game_create_live_voice_on_tap", buildGroupParams(groupId))
    }

    fun reportGroupGameCreateLiveVoiceOffTap(groupId: Long?) {
        Analytics.trackEvent("6_t_group_game_create_live_voice_off_tap", buildGroupParams(groupId))
    }

    fun reportGameDramaStartTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_drama_start_tap", buildGroupParams(groupId))
    }

    fun reportGameDramaCancelTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_drama_cancel_tap", buildGroupParams(groupId))
    }

    fun reportGameDramaContentSwitchTap(groupId: Long?) {
        Analytics.trackEvent("6_t_game_drama_content_switch_tap", buildGroupParams(groupId))
    }

    fun reportGameDramaContentCustom() {
        Analytics.trackEvent("6_t_game_drama_content_custom")
    }


    fun reportGameWebStartTap(groupId: Long?, gameKey: String?) {
        // The web game start, next, cancel and subject-switch events all use buildGameParams, so
        // each carries g_id and game_key.
        Analytics.trackEvent("6_t_game_web_start_tap", buildGameParams(groupId, gameKey))
    }

    fun reportGameWebNextTap(groupId: Long?, gameKey: String?) {
        Analytics.trackEvent("6_t_game_web_next_tap", buildGameParams(groupId, gameKey))
    }

    fun reportGameWebCancel(groupId: Long?, gameKey: String?) {
        Analytics.trackEvent("6_t_game_web_cancel_tap", buildGameParams(groupId, gameKey))
    }

    fun reportGameWebSubjectSwitchTap(groupId: Long?, gameKey: String?) {
        Analytics.trackEvent("6_t_game_web_subject_switch_tap", buildGameParams(groupId, gameKey))
    }

    fun reportGameWebSubjectCustom(groupId: Long?, gameKey: String?) {
        val attrs = buildGroupParams(groupId)
        // Builds the same two keys as buildGameParams but maps a null gameKey to "" instead of
        // "null". A missing key therefore reaches the receiver differently for this event than for
        // the other web game events.
        attrs.put("game_key", gameKey ?: "")
        Analytics.trackEvent("6_t_game_web_subject_custom", attrs)
    }

    fun reportGameWebFullScreenChatInput() {
        // Sends only the name, as does the full-screen audio button event below.
        Analytics.trackEvent("6_t_game_web_full_screen_chat_text_input")

    }

    fun reportGameWebFullScreenAudioTap() {
        Analytics.trackEvent("6_t_game_web_full_screen_audio_btn_tap")
    }

    //--------------------------------Notifications-----------------------------------------------
    fun reportPushSettingTipCancel() {
        Analytics.trackEvent("6_t_notifications_push_setting_tip_cancel_tap")
    }

    fun reportPushSettingTipGo() {
        Analytics.trackEvent("6_t_notifications_push_setting_tip_go_tap")
    }

    //--------------------------------Chat Menu Click-----------------------------------------------
    fun reportChatInputCustomEmotionAddTap() {
        Analytics.trackEvent("6_t_chat_input_custom_emotions_add_tap")
    }

    fun reportChatEmotionSaveTap() {
        Analytics.trackEvent("6_t_chat_message_menu_emotion_save_tap")
    }

    fun reportChatCustomEmotionAddTap() {
        Analytics.trackEvent("6_t_chat_custom_emotions_manage_add_tap")
    }

    fun reportChatCustomEmotionEditTap() {
        Analytics.trackEvent("6_t_chat_custom_emotions_manage_edit_tap")
    }


    //--------------------------------Group Person Status Click-----------------------------------------------

    fun reportGroupMemberStatusFollowTap() {
        Analytics.trackEvent("6_t_group_member_status_follow_tap")
    }

    fun reportGroupMemberStatusUnfollowTap() {
        Analytics.trackEvent("6_t_group_member_status_unfollow_tap")
    }

    fun reportGroupMemberStatusShareTap() {
        Analytics.trackEvent("6_t_group_member_status_share_tap")
    }

    fun reportGroupMemberExpandTap() {
        Analytics.trackEvent("6_t_group_member_expand_tap")
    }


    //--------------------------------Group Act-----------------------------------------------
    fun reportGroupTopAvatarTap(groupId: Long?, userId: Long?) {
        // Same two ids and the same Analytics2 route as reportGroupMsgAvatarTap, under its own
        // event name.
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        map.put("u_id", userId.toString())
        Analytics2.logEvent("6_t_group_top_avatar_tap", addCommonParams(map))
    }

    fun reportGroupTopActBarTap(groupId: Long?) {
        val map = HashMap<String, Any>()
        map.put("g_id", groupId.toString())
        Analytics2.logEvent("6_t_group_top_act_bar_tap", addCommonParams(map))
    }

    fun reportGroupActGreetPopupJoin() {
        Analytics.trackEvent("6_t_group_act_greet_popup_join_tap")
    }

    fun reportGroupActGreetPopupClose() {
        Analytics.trackEvent("6_t_group_act_greet_popup_close_tap")
    }

    fun reportGroupActGreetPopupSwitchNext() {
        Analytics.trackEvent("6_t_group_act_greet_popup_switch_next_tap")
    }

    /**
     * gar_id goes into a fresh map merged with CommonParams through Analytics2. The list,
     * popup-list and interest events below follow the same pattern, each under its own name.
     */
    fun reportGroupActListCardTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_list_card_tap", addCommonParams(map))
    }

    fun reportGroupActListInviteMoreTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_list_invite_more_tap", addCommonParams(map))
    }

    fun reportGroupActListInterestTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_list_interest_tap", addCommonParams(map))
    }

    fun reportGroupActListInterestCancelTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_list_interest_cancel_tap", addCommonParams(map))
    }

    fun reportGroupActPopupListCardTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_popup_list_card_tap", addCommonParams(map))
    }

    fun reportGroupActPopupListInviteMoreTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_popup_list_invite_more_tap", addCommonParams(map))
    }

    fun reportGroupActPopupListInterestTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_popup_list_interest_tap", addCommonParams(map))
    }

    fun reportGroupActPopupListInterestCancelTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_popup_list_interest_cancel_tap", addCommonParams(map))
    }

    fun reportGroupActInterestedUsersTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_interested_users_tap", addCommonParams(map))
    }

    fun reportGroupActInterestCancelTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_interest_cancel_tap", addCommonParams(map))
    }

    fun reportGroupActInterestTap(garId: Long?) {
        val map = HashMap<String, Any>()
        map.put("gar_id", garId.toString())
        Analytics2.logEvent("6_t_group_act_interest_tap", addCommonParams(map))
    }

    /**
     * Create submit and create success use the same g_id shape from buildGroupParams, so the two
     * can be matched by group.
     */
    fun reportGroupActCreateSuccess(groupId: Long?) {
        Analytics.trackEvent("6_t_group_act_create_req_suc", buildGroupParams(groupId))
    }

    fun reportGroupActCreateSubmitTap(groupId: Long?) {
        Analytics.trackEvent("6_t_group_act_create_submit_tap", buildGroupParams(groupId))
    }

    fun reportGroupActCalDateSelect() {
        Analytics.trackEvent("6_t_group_act_cal_date_select")
    }

    fun reportGroupActCalCardTap(garId: Long?) {
        Analytics.trackEvent("6_t_group_act_cal_card_tap", buildActParams(garId))
    }

    fun reportGroupActCalInterestTap(garId: Long?) {
        Analytics.trackEvent("6_t_group_act_cal_interest_tap", buildActParams(garId))
    }

    fun reportGroupActCalInterestCancelTap(garId: Long?) {
        Analytics.trackEvent("6_t_group_act_cal_interest_cancel_tap", buildActParams(garId))
    }

    fun reportGroupLiveVoiceOn(groupId: Long?) {
        Analytics.trackEvent("6_t_group_live_voice_on", buildGroupParams(groupId))
    }

    fun reportGroupLiveVoiceManagerTransfer(groupId: Long?) {
        Analytics.trackEvent("6_t_group_live_voice_manager_transfer", buildGroupParams(groupId))
    }

    /**
     * index is stored as a boxed Int rather than a string, unlike the ids elsewhere in this
     * object. Seat invite and seat apply both add it after g_id; for example, groupId=3 with
     * index=2 sends g_id="3" and index=2.
     */
    fun reportGroupLiveVoiceSeatInvite(groupId: Long?, index: Int) {
        Analytics.trackEvent("6_t_group_live_voice_seat_invite", buildGroupParams(groupId).apply {
            put("index", index)
        })
    }

    fun reportGroupLiveVoiceSeatOnApply(groupId: Long?, index: Int) {
        Analytics.trackEvent("6_t_group_live_voice_seat_on_apply", buildGroupParams(groupId).apply {
            put("index", index)
        })
    }


    //--------------------------------Group Transfer Member-----------------------------------------------
    fun reportGroupTransferConfirmCancel() {
        // The transfer confirm and member select/deselect events send only their names; no group
        // or member id is attached.
        Analytics.trackEvent("6_t_group_transfer_confirm_cancel")
    }

    fun reportGroupTransferConfirmOk() {
        Analytics.trackEvent("6_t_group_transfer_confirm_ok")
    }

    fun reportGroupTransferMemberSelect() {
        Analytics.trackEvent("6_t_group_transfer_member_select")
    }

    fun reportGroupTransferMemberDeselect() {
        Analytics.trackEvent("6_t_group_transfer_member_deselect")
    }

    //--------------------------------Group List-----------------------------------------------
    fun reportGroupMyListItemTap(groupId: Long?) {
        // Both group list taps attach g_id through buildGroupParams and are sent with trackEvent.
        Analytics.trackEvent("5_t_group_my_list_item_tap", buildGroupParams(groupId))
    }

    fun reportGroupHotListItemTap(groupId: Long?) {
        Analytics.trackEvent("5_t_group_hot_list_item_tap", buildGroupParams(groupId))
    }


}
