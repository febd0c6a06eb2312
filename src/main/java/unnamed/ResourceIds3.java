/*
 * Holds int constants and nothing else. Each has a literal initializer, so it is a compile-time
 * constant: javac copies its value into any class that reads it, and changing a value here only
 * reaches those readers once they are recompiled. The values rise strictly in the same order as
 * the names sort under String.compareTo, which also keeps every value distinct. The class keeps no
 * state, and no field can change.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed; with no constructor written, Java supplies a public
 * no-argument one, but an instance would add nothing since every field is static. Across the whole
 * class the values span 1867, from 2131230727 here to 2131232594 at the end.
 */
public final class ResourceIds3 {
	/**
	 * The 86 constants from here through abc_vector_test hold every value from 2131230727 to
	 * 2131230812 with none skipped: 2131230812 − 2131230727 + 1 = 86, one value per name.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
	public static final int abc_action_bar_item_background_material = 2131230728;
	public static final int abc_btn_borderless_material = 2131230729;
	public static final int abc_btn_check_material = 2131230730;
	/**
	 * As compile-time constants these can serve as case labels in a switch; two labels of equal
	 * value would fail to compile, and within this class the strictly rising values rule that out.
	 */
	public static final int abc_btn_check_material_anim = 2131230731;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
	public static final int abc_btn_colored_material = 2131230734;
	public static final int abc_btn_default_mtrl_shape = 2131230735;
	public static final int abc_btn_radio_material = 2131230736;
	public static final int abc_btn_radio_material_anim = 2131230737;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
	/**
	 * Numeric suffixes in names do not carry into the values: the _00001 and _00012 constants sit
	 * on adjacent values, 2131230740 and 2131230741.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
	public static final int abc_cab_background_internal_bg = 2131230742;
	public static final int abc_cab_background_top_material = 2131230743;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
	public static final int abc_control_background_material = 2131230745;
	public static final int abc_dialog_material_background = 2131230746;
	public static final int abc_edit_text_material = 2131230747;
	public static final int abc_ic_ab_back_material = 2131230748;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
	public static final int abc_ic_clear_material = 2131230750;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
	public static final int abc_ic_go_search_api_material = 2131230752;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
	public static final int abc_ic_menu_overflow_material = 2131230755;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
	public static final int abc_ic_search_api_material = 2131230759;
	public static final int abc_ic_star_black_16dp = 2131230760;
	public static final int abc_ic_star_black_36dp = 2131230761;
	public static final int abc_ic_star_black_48dp = 2131230762;
	public static final int abc_ic_star_half_black_16dp = 2131230763;
	public static final int abc_ic_star_half_black_36dp = 2131230764;
	public static final int abc_ic_star_half_black_48dp = 2131230765;
	public static final int abc_ic_voice_search_api_material = 2131230766;
	public static final int abc_item_background_holo_dark = 2131230767;
	public static final int abc_item_background_holo_light = 2131230768;
	public static final int abc_list_divider_material = 2131230769;
	public static final int abc_list_divider_mtrl_alpha = 2131230770;
	public static final int abc_list_focused_holo = 2131230771;
	public static final int abc_list_longpressed_holo = 2131230772;
	public static final int abc_list_pressed_holo_dark = 2131230773;
	public static final int abc_list_pressed_holo_light = 2131230774;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
	public static final int abc_list_selector_background_transition_holo_light = 2131230776;
	public static final int abc_list_selector_disabled_holo_dark = 2131230777;
	public static final int abc_list_selector_disabled_holo_light = 2131230778;
	public static final int abc_list_selector_holo_dark = 2131230779;
	public static final int abc_list_selector_holo_light = 2131230780;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
	public static final int abc_popup_background_mtrl_mult = 2131230782;
	public static final int abc_ratingbar_indicator_material = 2131230783;
	public static final int abc_ratingbar_material = 2131230784;
	public static final int abc_ratingbar_small_material = 2131230785;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
	/**
	 * Likewise the _000 and _005 constants are 2131230787 and 2131230788, consecutive whatever the
	 * suffixes say.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
	public static final int abc_seekbar_thumb_material = 2131230791;
	public static final int abc_seekbar_tick_mark_material = 2131230792;
	public static final int abc_seekbar_track_material = 2131230793;
	public static final int abc_spinner_mtrl_am_alpha = 2131230794;
	public static final int abc_spinner_textfield_background_material = 2131230795;
	public static final int abc_switch_thumb_material = 2131230796;
	public static final int abc_switch_track_mtrl_alpha = 2131230797;
	public static final int abc_tab_indicator_material = 2131230798;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
	public static final int abc_text_cursor_material = 2131230800;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
	public static final int abc_textfield_default_mtrl_alpha = 2131230808;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
	public static final int abc_textfield_search_material = 2131230811;
	public static final int abc_vector_test = 2131230812;
	/**
	 * A gap opens here: abc_vector_test is 2131230812 and avd_hide_password is 2131230838, so the
	 * 25 values 2131230813 to 2131230837 belong to no constant in this class.
	 */
	public static final int avd_hide_password = 2131230838;
	public static final int avd_show_password = 2131230839;
	/**
	 * Steps between neighbours vary: 2131230852, 2131230854, 2131230857 and 2131230858 leave out
	 * 2131230853, 2131230855 and 2131230856, so no fixed step can be assumed.
	 */
	public static final int bg_button = 2131230852;
	public static final int bg_dialog_loading = 2131230854;
	/**
	 * bg_white_radius_16 comes before bg_white_radius_6 because names compare character by
	 * character and '1' precedes '6'; the values keep that order, 2131230857 then 2131230858.
	 */
	public static final int bg_white_radius_16 = 2131230857;
	public static final int bg_white_radius_6 = 2131230858;
	public static final int black_dot = 2131230860;
	/**
	 * These two take 2131230863 and 2131230864, after black_dot's 2131230860.
	 */
	public static final int brvah_sample_footer_loading = 2131230863;
	public static final int brvah_sample_footer_loading_progress = 2131230864;
	/**
	 * The four constants from here hold 2131230867 through 2131230870 without a break.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230867;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230868;
	public static final int btn_checkbox_unchecked_mtrl = 2131230869;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230870;
	/**
	 * A step of 42 comes here, from 2131230870 to 2131230912; the next four again run without a
	 * break to 2131230915.
	 */
	public static final int btn_radio_off_mtrl = 2131230912;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230913;
	public static final int btn_radio_on_mtrl = 2131230914;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230915;
	/**
	 * This one stands alone at 2131230978, 63 above the constant before it and 23 below the one
	 * after.
	 */
	public static final int choice_photo_bg = 2131230978;
	public static final int common_list_dialog_divider = 2131231001;
	public static final int common_list_item_selector = 2131231002;
	public static final int common_toast_bg = 2131231003;
	/**
	 * These five cover 2131231025 to 2131231029; 2131231030 is skipped before
	 * dialog_shape_btn_cancel at 2131231031, after which values run on to 2131231034.
	 */
	public static final int design_fab_background = 2131231025;
	public static final int design_ic_visibility = 2131231026;
	public static final int design_ic_visibility_off = 2131231027;
	public static final int design_password_eye = 2131231028;
	public static final int design_snackbar_background = 2131231029;
	public static final int dialog_shape_btn_cancel = 2131231031;
	public static final int dialog_shape_btn_ok_blue = 2131231032;
	public static final int dialog_shape_btn_ok_red = 2131231033;
	public static final int dialog_top_enen = 2131231034;
	/**
	 * A step of 215 separates dialog_top_enen (2131231034) from h5_back_n (2131231249); the four
	 * h5_ values then run 2131231249 to 2131231252.
	 */
	public static final int h5_back_n = 2131231249;
	public static final int h5_back_s = 2131231250;
	public static final int h5_next_n = 2131231251;
	public static final int h5_next_s = 2131231252;
	/**
	 * From here the ic_ constants climb unevenly: 2131231309, then 2131231350 to 2131231352, then
	 * 2131231355.
	 */
	public static final int ic_arrow_drop_down_white_24dp = 2131231309;
	public static final int ic_check_white_18dp = 2131231350;
	public static final int ic_chevron_left = 2131231351;
	public static final int ic_chevron_right = 2131231352;
	public static final int ic_clock_black_24dp = 2131231355;
	public static final int ic_dialog_close = 2131231375;
	public static final int ic_dialog_default = 2131231376;
	public static final int ic_empty_dracula = 2131231379;
	/**
	 * Among these sixteen only 2131231388 is skipped: 2131231381 to 2131231387 come before it and
	 * 2131231389 to 2131231397 after, so 16 names use 16 of those 17 values.
	 */
	public static final int ic_empty_group_act_icon_120 = 2131231381;
	public static final int ic_empty_group_act_icon_140 = 2131231382;
	public static final int ic_empty_group_att_icon_120 = 2131231383;
	public static final int ic_empty_group_att_icon_140 = 2131231384;
	public static final int ic_empty_group_list_icon_120 = 2131231385;
	public static final int ic_empty_handpick_msg_icon_120 = 2131231386;
	public static final int ic_empty_handpick_msg_icon_140 = 2131231387;
	public static final int ic_empty_network_error_icon_120 = 2131231389;
	public static final int ic_empty_network_error_icon_140 = 2131231390;
	public static final int ic_empty_user_icon_120 = 2131231391;
	public static final int ic_empty_user_icon_140 = 2131231392;
	public static final int ic_empty_wallet_icon_120 = 2131231393;
	public static final int ic_empty_wallet_icon_140 = 2131231394;
	public static final int ic_empty_zhihu = 2131231395;
	public static final int ic_empty_zone_icon_120 = 2131231396;
	public static final int ic_empty_zone_icon_140 = 2131231397;
	public static final int ic_gif = 2131231406;
	/**
	 * These two are 2131231413 and 2131231419, six apart, and the next constant,
	 * ic_keyboard_black_24dp, jumps 103 to 2131231522.
	 */
	public static final int ic_group_act_dag = 2131231413;
	public static final int ic_group_act_xingx = 2131231419;
	public static final int ic_keyboard_black_24dp = 2131231522;
	/**
	 * From ic_loading_bg to ic_loading_white_12 the 14 values 2131231527 to 2131231540 are
	 * consecutive, so the n-th numbered constant equals ic_loading_white_01 + n − 1; for n = 12
	 * that gives 2131231529 + 11 = 2131231540, the value of ic_loading_white_12.
	 */
	public static final int ic_loading_bg = 2131231527;
	public static final int ic_loading_white = 2131231528;
	public static final int ic_loading_white_01 = 2131231529;
	public static final int ic_loading_white_02 = 2131231530;
	public static final int ic_loading_white_03 = 2131231531;
	public static final int ic_loading_white_04 = 2131231532;
	public static final int ic_loading_white_05 = 2131231533;
	public static final int ic_loading_white_06 = 2131231534;
	public static final int ic_loading_white_07 = 2131231535;
	public static final int ic_loading_white_08 = 2131231536;
	public static final int ic_loading_white_09 = 2131231537;
	public static final int ic_loading_white_10 = 2131231538;
	public static final int ic_loading_white_11 = 2131231539;
	public static final int ic_loading_white_12 = 2131231540;
	/**
	 * Four adjacent values, 2131231573 to 2131231576; the following neighbours then differ by 5
	 * (to 2131231581), 2 (to 2131231584) and 31 (to 2131231617).
	 */
	public static final int ic_mtrl_checked_circle = 2131231573;
	public static final int ic_mtrl_chip_checked_black = 2131231574;
	public static final int ic_mtrl_chip_checked_circle = 2131231575;
	public static final int ic_mtrl_chip_close_circle = 2131231576;
	public static final int ic_photo_camera_white_24dp = 2131231581;
	public static final int ic_play_circle_outline_white_48dp = 2131231582;
	public static final int ic_preview_radio_off = 2131231584;
	public static final int ic_preview_radio_on = 2131231585;
	public static final int ic_progress_dialog_background = 2131231586;
	public static final int ic_tube_end = 2131231617;
	public static final int ic_tube_middle = 2131231618;
	public static final int ic_tube_start = 2131231619;
	/**
	 * The seven constants starting here run 2131231736 to 2131231742 unbroken; the next one skips
	 * 2131231743.
	 */
	public static final int jpush_ic_action_cancle = 2131231736;
	public static final int jpush_ic_action_close = 2131231737;
	public static final int jpush_ic_action_close2 = 2131231738;
	public static final int jpush_ic_richpush_actionbar_back = 2131231739;
	public static final int jpush_ic_richpush_actionbar_divider = 2131231740;
	public static final int jpush_richpush_btn_selector = 2131231741;
	public static final int jpush_richpush_progressbar = 2131231742;
	public static final int jverify_dialog_bg = 2131231744;
	/**
	 * Three consecutive values, 2131231750 to 2131231752, then 2131231755 after skipping two.
	 */
	public static final int layer_list_shadow = 2131231750;
	public static final int layer_list_shadow_c12 = 2131231751;
	public static final int layer_list_shadow_c50 = 2131231752;
	public static final int layer_list_shadow_top_c12 = 2131231755;
	public static final int ll_divider_w_11 = 2131231775;
	/**
	 * From here through md_transparent the 22 values 2131231823 to 2131231844 are consecutive, so
	 * the change of prefix from material_ to md_ does not begin a new range.
	 */
	public static final int material_cursor_drawable = 2131231823;
	public static final int material_ic_calendar_black_24dp = 2131231824;
	public static final int material_ic_clear_black_24dp = 2131231825;
	public static final int material_ic_edit_black_24dp = 2131231826;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231827;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231828;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231829;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231830;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231831;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231832;
	public static final int md_btn_selected = 2131231833;
	public static final int md_btn_selected_dark = 2131231834;
	public static final int md_btn_selector = 2131231835;
	public static final int md_btn_selector_dark = 2131231836;
	public static final int md_btn_shape = 2131231837;
	public static final int md_item_selected = 2131231838;
	public static final int md_item_selected_dark = 2131231839;
	public static final int md_item_selector = 2131231840;
	public static final int md_item_selector_dark = 2131231841;
	public static final int md_item_shape = 2131231842;
	public static final int md_nav_back = 2131231843;
	public static final int md_transparent = 2131231844;
	/**
	 * The ten values 2131231866 to 2131231875 carry straight on into nav_icon_back_black at
	 * 2131231876; after that 2131231877, then 2131231879 and 2131231880, then 2131231882 are
	 * skipped.
	 */
	public static final int mtrl_dialog_background = 2131231866;
	public static final int mtrl_dropdown_arrow = 2131231867;
	public static final int mtrl_ic_arrow_drop_down = 2131231868;
	public static final int mtrl_ic_arrow_drop_up = 2131231869;
	public static final int mtrl_ic_cancel = 2131231870;
	public static final int mtrl_ic_error = 2131231871;
	public static final int mtrl_navigation_bar_item_background = 2131231872;
	public static final int mtrl_popupmenu_background = 2131231873;
	public static final int mtrl_popupmenu_background_dark = 2131231874;
	public static final int mtrl_tabs_default_indicator = 2131231875;
	public static final int nav_icon_back_black = 2131231876;
	public static final int nav_icon_back_white = 2131231878;
	public static final int navigation_empty_icon = 2131231881;
	/**
	 * The twelve constants from here to notify_panel_notification_icon_bg take 2131231883 to
	 * 2131231894 with no gap.
	 */
	public static final int notification_action_background = 2131231883;
	public static final int notification_bg = 2131231884;
	public static final int notification_bg_low = 2131231885;
	public static final int notification_bg_low_normal = 2131231886;
	public static final int notification_bg_low_pressed = 2131231887;
	public static final int notification_bg_normal = 2131231888;
	public static final int notification_bg_normal_pressed = 2131231889;
	public static final int notification_icon_background = 2131231890;
	public static final int notification_template_icon_bg = 2131231891;
	public static final int notification_template_icon_low_bg = 2131231892;
	public static final int notification_tile_bg = 2131231893;
	public static final int notify_panel_notification_icon_bg = 2131231894;
	/**
	 * 2131231920 is followed by 2131231922 and 2131231923, skipping 2131231921.
	 */
	public static final int progress_drawable_white = 2131231920;
	public static final int pubic_icon_back = 2131231922;
	public static final int public_icon_clear = 2131231923;
	/**
	 * The five shape_border_ values are far apart: 2131232067, 2131232081, 2131232107, 2131232168
	 * and 2131232178. They sort by the characters after the shared prefix, digits before letters.
	 */
	public static final int shape_border_18182c_radius_10_p = 2131232067;
	public static final int shape_border_2f344a_radius_100 = 2131232081;
	public static final int shape_border_6d76ff_radius_100_fill_313179_size48 = 2131232107;
	public static final int shape_border_list_dialog_bg = 2131232168;
	public static final int shape_border_white_40_radius_6 = 2131232178;
	/**
	 * The widest step between neighbours in the class: 2131232481 − 2131232178 = 303.
	 */
	public static final int test_custom_background = 2131232481;
	public static final int tooltip_frame_dark = 2131232490;
	public static final int tooltip_frame_light = 2131232491;
	/**
	 * From here to the line before welcome_background the 37 values 2131232497 to 2131232533 are
	 * consecutive: the first 19 names end at 2131232515, and the next 18 continue from 2131232516
	 * without a break.
	 */
	public static final int ucrop_crop = 2131232497;
	public static final int ucrop_ic_angle = 2131232498;
	public static final int ucrop_ic_crop = 2131232499;
	public static final int ucrop_ic_crop_unselected = 2131232500;
	public static final int ucrop_ic_cross = 2131232501;
	public static final int ucrop_ic_done = 2131232502;
	public static final int ucrop_ic_next = 2131232503;
	public static final int ucrop_ic_reset = 2131232504;
	public static final int ucrop_ic_rotate = 2131232505;
	public static final int ucrop_ic_rotate_unselected = 2131232506;
	public static final int ucrop_ic_scale = 2131232507;
	public static final int ucrop_ic_scale_unselected = 2131232508;
	public static final int ucrop_rotate = 2131232509;
	public static final int ucrop_scale = 2131232510;
	public static final int ucrop_shadow_upside = 2131232511;
	public static final int ucrop_vector_ic_crop = 2131232512;
	public static final int ucrop_vector_loader = 2131232513;
	public static final int ucrop_vector_loader_animated = 2131232514;
	public static final int ucrop_wrapper_controls_shape = 2131232515;
	public static final int umcsdk_check_image = 2131232516;
	public static final int umcsdk_exception_bg = 2131232517;
	public static final int umcsdk_exception_icon = 2131232518;
	public static final int umcsdk_get_smscode_btn_bg = 2131232519;
	public static final int umcsdk_load_complete_w = 2131232520;
	public static final int umcsdk_load_dot_white = 2131232521;
	public static final int umcsdk_login_btn_bg = 2131232522;
	public static final int umcsdk_login_btn_normal = 2131232523;
	public static final int umcsdk_login_btn_press = 2131232524;
	public static final int umcsdk_login_btn_unable = 2131232525;
	public static final int umcsdk_mobile_logo = 2131232526;
	public static final int umcsdk_return_bg = 2131232527;
	public static final int umcsdk_shape_input = 2131232528;
	public static final int umcsdk_sms_normal = 2131232529;
	public static final int umcsdk_sms_press = 2131232530;
	public static final int umcsdk_sms_unable = 2131232531;
	public static final int umcsdk_toast_bg = 2131232532;
	public static final int umcsdk_uncheck_image = 2131232533;
	/**
	 * The last two constants, 2131232589 and 2131232594, are the largest; 2131232594 is still
	 * 16251053 below Integer.MAX_VALUE (2147483647), so every value here is a positive int.
	 */
	public static final int welcome_background = 2131232589;
	public static final int white_radius = 2131232594;
}
