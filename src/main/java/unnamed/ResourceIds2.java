/*
 * Declares a flat table of named int values, one public static final field per name, with no
 * methods and no behavior of its own. Callers read a number by field name, such as
 * ResourceIds2.container, and nothing here maps a number back to a name or looks a name up at run
 * time. Most fields carry their number inline, so javac treats them as compile-time constants and
 * copies the value into each class that reads them. The rest are declared blank and get their
 * numbers in the static initializer at the end, so readers fetch them from this class at run time.
 * Both kinds draw on one numeric series, so a number chosen on one side must be checked against
 * the other.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance holds no state, and the fields are read through the
 * class name.
 */
public final class ResourceIds2 {

    /**
     * The list runs in character order, where capital letters sort before lowercase ones, which
     * puts the uppercase names first. BOTTOM_END and bottom are separate fields, since Java names
     * that differ only in case are distinct; they hold 2131296257 and 2131296507. BOTTOM_END has
     * the lowest number in the class, and zero_corner_chip at the end has the highest.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int Backward = 2131296259;
    /**
     * The four BaseQuickAdapter_ names take the consecutive numbers 2131296260 to 2131296263. Each
     * one is an independent constant, so renumbering one does not shift the others.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131296260;
    public static final int BaseQuickAdapter_dragging_support = 2131296261;
    public static final int BaseQuickAdapter_swiping_support = 2131296262;
    public static final int BaseQuickAdapter_viewholder_support = 2131296263;
    /**
     * Numbers are not packed. After BaseQuickAdapter_viewholder_support at 2131296263, the next
     * field takes 2131296266, so 2131296264 and 2131296265 are bound to no field in this class.
     */
    public static final int Forward = 2131296266;
    public static final int NO_DEBUG = 2131296268;
    public static final int SHOW_ALL = 2131296270;
    public static final int SHOW_PATH = 2131296271;
    public static final int SHOW_PROGRESS = 2131296272;
    public static final int TOP_END = 2131296274;
    public static final int TOP_START = 2131296275;
    /**
     * An inline value like this one is a constant expression, so it can serve as a case label in a
     * switch or as an annotation argument. Changing it, though, takes effect in another class only
     * after that class is recompiled, because the old number was copied into it.
     */
    public static final int accelerate = 2131296279;
    public static final int accessibility_action_clickable_span = 2131296280;
    /**
     * The 32 accessibility_custom_action_ fields, with suffixes 0 to 31, fill 2131296281 to
     * 2131296312 without a gap. They follow character order, not numeric suffix order: _1 is
     * 2131296282, but the next number, 2131296283, goes to _10. Code that wants the field for
     * index n therefore cannot compute 2131296281 + n; for n = 2 that gives 2131296283, which is
     * _10 rather than _2. Use the named fields, or build an array from them.
     */
    public static final int accessibility_custom_action_0 = 2131296281;
    public static final int accessibility_custom_action_1 = 2131296282;
    public static final int accessibility_custom_action_10 = 2131296283;
    public static final int accessibility_custom_action_11 = 2131296284;
    public static final int accessibility_custom_action_12 = 2131296285;
    public static final int accessibility_custom_action_13 = 2131296286;
    public static final int accessibility_custom_action_14 = 2131296287;
    public static final int accessibility_custom_action_15 = 2131296288;
    public static final int accessibility_custom_action_16 = 2131296289;
    public static final int accessibility_custom_action_17 = 2131296290;
    public static final int accessibility_custom_action_18 = 2131296291;
    public static final int accessibility_custom_action_19 = 2131296292;
    /**
     * Suffix 2 sorts after 19, so _2 holds 2131296293, eleven above _1's 2131296282.
     */
    public static final int accessibility_custom_action_2 = 2131296293;
    public static final int accessibility_custom_action_20 = 2131296294;
    public static final int accessibility_custom_action_21 = 2131296295;
    public static final int accessibility_custom_action_22 = 2131296296;
    public static final int accessibility_custom_action_23 = 2131296297;
    public static final int accessibility_custom_action_24 = 2131296298;
    public static final int accessibility_custom_action_25 = 2131296299;
    public static final int accessibility_custom_action_26 = 2131296300;
    public static final int accessibility_custom_action_27 = 2131296301;
    public static final int accessibility_custom_action_28 = 2131296302;
    public static final int accessibility_custom_action_29 = 2131296303;
    public static final int accessibility_custom_action_3 = 2131296304;
    public static final int accessibility_custom_action_30 = 2131296305;
    public static final int accessibility_custom_action_31 = 2131296306;
    public static final int accessibility_custom_action_4 = 2131296307;
    public static final int accessibility_custom_action_5 = 2131296308;
    public static final int accessibility_custom_action_6 = 2131296309;
    public static final int accessibility_custom_action_7 = 2131296310;
    public static final int accessibility_custom_action_8 = 2131296311;
    public static final int accessibility_custom_action_9 = 2131296312;
    /**
     * A run of 29 numbers, 2131296313 to 2131296341, lies between accessibility_custom_action_9
     * and action_bar, and no field here uses any of them.
     */
    public static final int action_bar = 2131296342;
    public static final int action_bar_activity_content = 2131296343;
    public static final int action_bar_container = 2131296344;
    public static final int action_bar_root = 2131296345;
    public static final int action_bar_spinner = 2131296346;
    public static final int action_bar_subtitle = 2131296347;
    public static final int action_bar_title = 2131296348;
    public static final int action_container = 2131296349;
    public static final int action_context_bar = 2131296350;
    public static final int action_divider = 2131296351;
    public static final int action_image = 2131296352;
    public static final int action_menu_divider = 2131296353;
    public static final int action_menu_presenter = 2131296354;
    public static final int action_mode_bar = 2131296355;
    public static final int action_mode_bar_stub = 2131296356;
    public static final int action_mode_close_button = 2131296357;
    public static final int action_text = 2131296358;
    /**
     * actionbarLayoutId sorts after every action_ name because the underscore character comes
     * before lowercase letters. Its number, 2131296359, continues the series one step past
     * action_text at 2131296358.
     */
    public static final int actionbarLayoutId = 2131296359;
    public static final int actions = 2131296360;
    public static final int activity_chooser_view_content = 2131296364;
    public static final int add = 2131296367;
    public static final int album_cover = 2131296390;
    public static final int album_media_count = 2131296391;
    public static final int album_name = 2131296392;
    public static final int alertTitle = 2131296393;
    public static final int aligned = 2131296395;
    public static final int animateToEnd = 2131296407;
    public static final int animateToStart = 2131296408;
    public static final int arc = 2131296432;
    public static final int asConfigured = 2131296435;
    public static final int async = 2131296439;
    public static final int auto = 2131296453;
    public static final int autoComplete = 2131296454;
    public static final int autoCompleteToEnd = 2131296455;
    public static final int autoCompleteToStart = 2131296456;
    public static final int auto_center = 2131296457;
    public static final int automatic = 2131296458;
    public static final int banner_body = 2131296477;
    public static final int banner_content_root = 2131296478;
    public static final int banner_image = 2131296479;
    public static final int banner_image_only = 2131296480;
    public static final int banner_root = 2131296481;
    public static final int banner_text_container = 2131296482;
    public static final int banner_title = 2131296483;
    public static final int barrier = 2131296488;
    public static final int baseline = 2131296489;
    public static final int blocking = 2131296505;
    public static final int bottom = 2131296507;
    public static final int bottom_toolbar = 2131296517;
    public static final int bounce = 2131296518;
    /**
     * Declared without a value, this field is one of the blank finals given a number in the static
     * initializer below. Java requires exactly one assignment there: dropping that line or adding
     * an inline value fails to compile. Its number, 2131296528, lies between bounce at 2131296518
     * and buttonPanel at 2131296626.
     */
    public static final int btnCancel;
    /**
     * btn_update gets 2131296625, directly below buttonPanel's inline 2131296626, so the two kinds
     * of field sit side by side in the series.
     */
    public static final int btn_update;
    public static final int buttonPanel = 2131296626;
    public static final int button_apply = 2131296627;
    public static final int button_back = 2131296628;
    public static final int button_preview = 2131296629;
    public static final int bvp_layout_indicator = 2131296630;
    /**
     * Names that look alike keep distinct numbers. cancelBtn is 2131296645, cancelTv 2131296649
     * and cancel_btn 2131296652, all assigned in the static block, while cancelDivider 2131296648
     * and cancel_button 2131296653 are inline. Swapping one look-alike name for another changes
     * the number a caller gets, and moving a field between the two kinds changes whether readers
     * inline it.
     */
    public static final int cancelBtn;
    public static final int cancelDivider = 2131296648;
    public static final int cancelTv;
    public static final int cancel_btn;
    public static final int cancel_button = 2131296653;
    public static final int center = 2131296659;
    public static final int chain = 2131296666;
    public static final int check_view = 2131296697;
    public static final int checkbox = 2131296698;
    public static final int checked = 2131296699;
    /**
     * chip, chip1, chip2, chip3 and chip_group take the consecutive numbers 2131296705 to
     * 2131296709 in that order.
     */
    public static final int chip = 2131296705;
    public static final int chip1 = 2131296706;
    public static final int chip2 = 2131296707;
    public static final int chip3 = 2131296708;
    public static final int chip_group = 2131296709;
    public static final int chronometer = 2131296721;
    public static final int circle = 2131296723;
    public static final int circle_center = 2131296745;
    public static final int clamp = 2131296752;
    public static final int clear_text = 2131296757;
    public static final int clockwise = 2131296761;
    public static final int coil_request_manager = 2131296768;
    public static final int color = 2131296771;
    public static final int confirm_button = 2131296788;
    public static final int container = 2131296792;
    /**
     * container_layout gets 2131296794 in the static block, between container at 2131296792 and
     * content at 2131296795. No field here takes 2131296793.
     */
    public static final int container_layout;
    public static final int content = 2131296795;
    public static final int contentPanel = 2131296801;
    /**
     * contentTv's static-block number, 2131296808, falls between contentPanel at 2131296801 and
     * contiguous at 2131296812, so the gaps in the inline values are not all empty.
     */
    public static final int contentTv;
    public static final int contiguous = 2131296812;
    public static final int controls_shadow = 2131296814;
    public static final int controls_wrapper = 2131296815;
    public static final int coordinator = 2131296818;
    public static final int cos = 2131296820;
    public static final int counterclockwise = 2131296825;
    /**
     * current_date, current_month and current_year are 2131296844, 2131296845 and 2131296846, one
     * step apart in name order.
     */
    public static final int current_date = 2131296844;
    public static final int current_month = 2131296845;
    public static final int current_year = 2131296846;
    public static final int custom = 2131296847;
    public static final int customPanel = 2131296850;
    public static final int cut = 2131296852;
    public static final int dash = 2131296854;
    public static final int dateTimePickerPager = 2131296859;
    public static final int date_picker_actions = 2131296862;
    public static final int datetimeDatePicker = 2131296863;
    public static final int datetimePickerPagerDots = 2131296864;
    public static final int datetimeTimePicker = 2131296865;
    public static final int day_list = 2131296867;
    public static final int decelerate = 2131296879;
    public static final int decelerateAndComplete = 2131296880;
    public static final int decor_content_parent = 2131296881;
    public static final int default_activity_button = 2131296882;
    public static final int deltaRelative = 2131296889;
    public static final int design_bottom_sheet = 2131296896;
    public static final int design_menu_item_action_area = 2131296897;
    public static final int design_menu_item_action_area_stub = 2131296898;
    public static final int design_menu_item_text = 2131296899;
    public static final int design_navigation_view = 2131296900;
    /**
     * Capital letters sort before the underscore, so dialogContentLayout (2131296905) and
     * dialogRecyclerView (2131296907), both assigned below, come ahead of dialog_button at
     * 2131296909.
     */
    public static final int dialogContentLayout;
    public static final int dialogRecyclerView;
    public static final int dialog_button = 2131296909;
    public static final int disjoint = 2131296920;
    /**
     * The drag names run from 2131296928 to 2131296934 but skip 2131296930, between dragEnd at
     * 2131296929 and dragLeft at 2131296931.
     */
    public static final int dragDown = 2131296928;
    public static final int dragEnd = 2131296929;
    public static final int dragLeft = 2131296931;
    public static final int dragRight = 2131296932;
    public static final int dragStart = 2131296933;
    public static final int dragUp = 2131296934;
    public static final int dropdown_menu = 2131296945;
    public static final int easeIn = 2131296946;
    public static final int easeInOut = 2131296947;
    public static final int easeOut = 2131296948;
    public static final int edit_query = 2131296956;
    public static final int elastic = 2131296984;
    /**
     * The two kinds alternate here. empty_icon 2131297013, empty_layout 2131297014, empty_text
     * 2131297015 and empty_view 2131297016 switch between static-block and inline at each step,
     * and empty_view_content follows at 2131297017. A number added to either place has to be
     * checked against both.
     */
    public static final int empty;
    public static final int empty_icon;
    public static final int empty_layout = 2131297014;
    public static final int empty_text;
    public static final int empty_view = 2131297016;
    public static final int empty_view_content = 2131297017;
    public static final int end = 2131297019;
    public static final int endToStart = 2131297021;
    /**
     * The error names are not contiguous. error, errorBackIv and errorBarLayout use 2131297035 to
     * 2131297037, then error_layout jumps to 2131297046.
     */
    public static final int error = 2131297035;
    public static final int errorBackIv = 2131297036;
    public static final int errorBarLayout = 2131297037;
    public static final int error_layout = 2131297046;
    public static final int error_text = 2131297047;
    public static final int expand_activities_button = 2131297079;
    public static final int expanded_menu = 2131297080;
    public static final int fade = 2131297083;
    public static final int fill = 2131297094;
    public static final int filled = 2131297097;
    public static final int fixed = 2131297111;
    public static final int flip = 2131297119;
    public static final int floating = 2131297122;
    public static final int forever = 2131297146;
    public static final int fragment_container_view_tag = 2131297152;
    public static final int fullWebView = 2131297156;
    public static final int ghost_view = 2131297193;
    public static final int ghost_view_holder = 2131297194;
    public static final int gif = 2131297195;
    public static final int glide_custom_view_target_tag = 2131297212;
    public static final int gone = 2131297214;
    public static final int group_divider = 2131297358;
    public static final int guideline = 2131297366;
    /**
     * The five h5_ fields are all assigned in the static block and take 2131297367 to 2131297371
     * in name order. None of their values can serve as a switch case label.
     */
    public static final int h5_back_icon;
    public static final int h5_back_layout;
    public static final int h5_next_icon;
    public static final int h5_next_layout;
    public static final int h5_opt_layout;
    public static final int hardware = 2131297373;
    public static final int header_title = 2131297382;
    public static final int hint = 2131297385;
    public static final int home = 2131297389;
    public static final int honorRequest = 2131297396;
    public static final int horizontal = 2131297397;
    /**
     * ib_close (2131297412) and icon (2131297413) come from the static block, while icon_group,
     * declared inline, holds 2131297417.
     */
    public static final int ib_close;
    public static final int icon;
    public static final int icon_group = 2131297417;
    public static final int id_stickynavlayout_indicator = 2131297422;
    public static final int id_stickynavlayout_innerscrollview = 2131297423;
    public static final int id_stickynavlayout_topview = 2131297424;
    public static final int id_stickynavlayout_viewpager = 2131297425;
    public static final int id_tv_loadingmsg = 2131297426;
    public static final int ignore = 2131297428;
    public static final int ignoreRequest = 2131297430;
    public static final int image = 2131297434;
    public static final int image_view = 2131297449;
    public static final int image_view_crop = 2131297451;
    public static final int image_view_logo = 2131297452;
    public static final int image_view_state_aspect_ratio = 2131297453;
    public static final int image_view_state_rotate = 2131297454;
    public static final int image_view_state_scale = 2131297455;
    public static final int imgRichpushBtnBack = 2131297456;
    public static final int imgView = 2131297457;
    public static final int info = 2131297464;
    public static final int invisible = 2131297471;
    public static final int inward = 2131297483;
    public static final int italic = 2131297484;
    /**
     * itemLineView gets 2131297492, five below item_touch_helper_previous_elevation at 2131297497,
     * which sorts after it because the underscore follows capital letters.
     */
    public static final int itemLineView;
    public static final int item_touch_helper_previous_elevation = 2131297497;
    public static final int jumpToEnd = 2131297543;
    public static final int jumpToStart = 2131297544;
    public static final int labeled = 2131297556;
    public static final int layout = 2131297562;
    public static final int layout_aspect_ratio = 2131297563;
    public static final int layout_rotate_wheel = 2131297564;
    public static final int layout_scale_wheel = 2131297565;
    public static final int layout_version_2 = 2131297566;
    public static final int left = 2131297567;
    public static final int leftToRight = 2131297576;
    public static final int left_chevron = 2131297577;
    /**
     * No field named line2 exists. line1 and line3 take the adjacent numbers 2131297596 and
     * 2131297597, so a digit in a name does not predict its value. line itself is 2131297595 and
     * lineView is 2131297599.
     */
    public static final int line;
    public static final int line1 = 2131297596;
    public static final int line3 = 2131297597;
    public static final int lineView;
    public static final int linear = 2131297601;
    /**
     * listItemLayout (2131297606, static block), listMode (2131297607) and list_item (2131297608)
     * are three consecutive numbers under three different spellings.
     */
    public static final int listItemLayout;
    public static final int listMode = 2131297607;
    public static final int list_item = 2131297608;
    public static final int literal = 2131297609;
    /**
     * Three load_more_ fields take 2131297613 to 2131297615, and loading follows at 2131297616
     * because the letter i sorts after the underscore.
     */
    public static final int load_more_load_end_view = 2131297613;
    public static final int load_more_load_fail_view = 2131297614;
    public static final int load_more_loading_view = 2131297615;
    public static final int loading = 2131297616;
    public static final int loadingView = 2131297618;
    public static final int loading_layout = 2131297620;
    public static final int loading_progress = 2131297621;
    public static final int loading_text = 2131297622;
    public static final int lottie_layer_name = 2131297635;
    public static final int masked = 2131297666;
    /**
     * The material_ group fills 2131297672 to 2131297690 with no gap: 19 fields on 19 numbers.
     */
    public static final int material_clock_display = 2131297672;
    public static final int material_clock_face = 2131297673;
    public static final int material_clock_hand = 2131297674;
    public static final int material_clock_period_am_button = 2131297675;
    public static final int material_clock_period_pm_button = 2131297676;
    public static final int material_clock_period_toggle = 2131297677;
    public static final int material_hour_text_input = 2131297678;
    public static final int material_hour_tv = 2131297679;
    public static final int material_label = 2131297680;
    public static final int material_minute_text_input = 2131297681;
    public static final int material_minute_tv = 2131297682;
    public static final int material_textinput_timepicker = 2131297683;
    public static final int material_timepicker_cancel_button = 2131297684;
    public static final int material_timepicker_container = 2131297685;
    public static final int material_timepicker_edit_text = 2131297686;
    public static final int material_timepicker_mode_button = 2131297687;
    public static final int material_timepicker_ok_button = 2131297688;
    public static final int material_timepicker_view = 2131297689;
    public static final int material_value_index = 2131297690;
    /**
     * The md_ group is also gap-free, with 19 fields on 2131297697 to 2131297715.
     */
    public static final int md_button_layout = 2131297697;
    public static final int md_button_negative = 2131297698;
    public static final int md_button_neutral = 2131297699;
    public static final int md_button_positive = 2131297700;
    public static final int md_checkbox_prompt = 2131297701;
    public static final int md_content_layout = 2131297702;
    public static final int md_control = 2131297703;
    public static final int md_grid_icon = 2131297704;
    public static final int md_grid_title = 2131297705;
    public static final int md_icon_title = 2131297706;
    public static final int md_recyclerview_content = 2131297707;
    public static final int md_root = 2131297708;
    public static final int md_root_bottom_sheet = 2131297709;
    public static final int md_scrollview_content = 2131297710;
    public static final int md_scrollview_frame_content = 2131297711;
    public static final int md_text_message = 2131297712;
    public static final int md_text_title = 2131297713;
    public static final int md_title = 2131297714;
    public static final int md_title_layout = 2131297715;
    public static final int media_thumbnail = 2131297726;
    public static final int menu_crop = 2131297761;
    public static final int menu_loader = 2131297762;
    public static final int message = 2131297764;
    public static final int middle = 2131297769;
    public static final int mini = 2131297771;
    public static final int mirror = 2131297774;
    public static final int month_grid = 2131297794;
    public static final int month_list = 2131297795;
    public static final int month_navigation_bar = 2131297796;
    public static final int month_navigation_fragment_toggle = 2131297797;
    public static final int month_navigation_next = 2131297798;
    public static final int month_navigation_previous = 2131297799;
    public static final int month_title = 2131297800;
    public static final int motion_base = 2131297805;
    /**
     * The 23 mtrl_ fields take every number from 2131297817 to 2131297839 in name order.
     */
    public static final int mtrl_anchor_parent = 2131297817;
    public static final int mtrl_calendar_day_selector_frame = 2131297818;
    public static final int mtrl_calendar_days_of_week = 2131297819;
    public static final int mtrl_calendar_frame = 2131297820;
    public static final int mtrl_calendar_main_pane = 2131297821;
    public static final int mtrl_calendar_months = 2131297822;
    public static final int mtrl_calendar_selection_frame = 2131297823;
    public static final int mtrl_calendar_text_input_frame = 2131297824;
    public static final int mtrl_calendar_year_selector_frame = 2131297825;
    public static final int mtrl_card_checked_layer_id = 2131297826;
    public static final int mtrl_child_content_container = 2131297827;
    public static final int mtrl_internal_children_alpha_tag = 2131297828;
    public static final int mtrl_motion_snapshot_view = 2131297829;
    public static final int mtrl_picker_fullscreen = 2131297830;
    public static final int mtrl_picker_header = 2131297831;
    public static final int mtrl_picker_header_selection_text = 2131297832;
    public static final int mtrl_picker_header_title_and_selection = 2131297833;
    public static final int mtrl_picker_header_toggle = 2131297834;
    public static final int mtrl_picker_text_input_date = 2131297835;
    public static final int mtrl_picker_text_input_range_end = 2131297836;
    public static final int mtrl_picker_text_input_range_start = 2131297837;
    public static final int mtrl_picker_title_text = 2131297838;
    public static final int mtrl_view_tag_bottom_padding = 2131297839;
    public static final int multi_page = 2131297846;
    public static final int multi_page_overlap = 2131297847;
    public static final int multi_page_scale = 2131297848;
    /**
     * multi_state_view, assigned below to 2131297849, completes the run from multi_page at
     * 2131297846 to multiply at 2131297850.
     */
    public static final int multi_state_view;
    public static final int multiply = 2131297850;
    public static final int navigation_bar_item_icon_view = 2131297874;
    public static final int navigation_bar_item_labels_group = 2131297875;
    public static final int navigation_bar_item_large_label_view = 2131297876;
    public static final int navigation_bar_item_small_label_view = 2131297877;
    public static final int navigation_header_container = 2131297878;
    public static final int none = 2131297907;
    public static final int normal = 2131297908;
    public static final int notification_background = 2131297912;
    public static final int notification_main_column = 2131297913;
    public static final int notification_main_column_container = 2131297914;
    /**
     * np_bar gets 2131297916, after notification_main_column_container at 2131297914 and well
     * before off at 2131297925.
     */
    public static final int np_bar;
    public static final int off = 2131297925;
    /**
     * okTv's number, 2131297928, lies just between off at 2131297925 and on at 2131297929.
     */
    public static final int okTv;
    public static final int on = 2131297929;
    public static final int original = 2131297942;
    public static final int originalLayout = 2131297943;
    public static final int outline = 2131297946;
    public static final int outward = 2131297947;
    public static final int packed = 2131297949;
    public static final int pager = 2131297951;
    public static final int parallax = 2131297969;
    public static final int parent = 2131297970;
    public static final int parentPanel = 2131297971;
    public static final int parentRelative = 2131297972;
    public static final int parent_matrix = 2131297973;
    public static final int password_toggle = 2131297975;
    public static final int path = 2131297976;
    public static final int pathRelative = 2131297977;
    public static final int percent = 2131297984;
    /**
     * photoAlbumBtn is set to 2131297992, which falls inside the gap from percent at 2131297984 to
     * pin at 2131298007.
     */
    public static final int photoAlbumBtn;
    public static final int pin = 2131298007;
    public static final int popLayoutId = 2131298020;
    public static final int position = 2131298030;
    public static final int postLayout = 2131298031;
    /**
     * progressBar, at 2131298040, sits four below progress_circular's inline 2131298044.
     */
    public static final int progressBar;
    public static final int progress_circular = 2131298044;
    public static final int progress_horizontal = 2131298045;
    /**
     * From pushPrograssBar at 2131298056 through push_root_view at 2131298088, the 33 push fields
     * take 33 consecutive numbers. Names are used exactly as spelled, so a corrected spelling
     * would be a new, unrelated field.
     */
    public static final int pushPrograssBar = 2131298056;
    public static final int push_notification_banner_icon = 2131298057;
    public static final int push_notification_banner_img = 2131298058;
    public static final int push_notification_banner_layout = 2131298059;
    public static final int push_notification_big_icon = 2131298060;
    public static final int push_notification_content = 2131298061;
    public static final int push_notification_content_one_line = 2131298062;
    public static final int push_notification_date = 2131298063;
    public static final int push_notification_dot = 2131298064;
    public static final int push_notification_fb_content = 2131298065;
    public static final int push_notification_fb_content_no_like1 = 2131298066;
    public static final int push_notification_fb_content_no_like2 = 2131298067;
    public static final int push_notification_fb_content_no_like3 = 2131298068;
    public static final int push_notification_fb_content_no_like4 = 2131298069;
    public static final int push_notification_for_bottom_margin = 2131298070;
    public static final int push_notification_header_expand = 2131298071;
    public static final int push_notification_header_neg_fb = 2131298072;
    public static final int push_notification_layout_lefttop = 2131298073;
    public static final int push_notification_layout_time = 2131298074;
    public static final int push_notification_main_layout = 2131298075;
    public static final int push_notification_null = 2131298076;
    public static final int push_notification_small_icon = 2131298077;
    public static final int push_notification_style_1 = 2131298078;
    public static final int push_notification_style_1_banner_icon = 2131298079;
    public static final int push_notification_style_1_big_icon = 2131298080;
    public static final int push_notification_style_1_content = 2131298081;
    public static final int push_notification_style_1_date = 2131298082;
    public static final int push_notification_style_1_main_layout = 2131298083;
    public static final int push_notification_style_1_title = 2131298084;
    public static final int push_notification_style_default = 2131298085;
    public static final int push_notification_sub_title = 2131298086;
    public static final int push_notification_title = 2131298087;
    public static final int push_root_view = 2131298088;
    public static final int radio = 2131298104;
    public static final int rectangles = 2131298136;
    public static final int recyclerview = 2131298139;
    public static final int repeat = 2131298151;
    /**
     * The repet_ names take 2131298153 to 2131298155. repeat, with a different spelling, sits
     * apart at 2131298151.
     */
    public static final int repet_continuous = 2131298153;
    public static final int repet_interval = 2131298154;
    public static final int repet_oncetime = 2131298155;
    public static final int restart = 2131298160;
    public static final int reverse = 2131298162;
    public static final int reverseSawtooth = 2131298163;
    public static final int right = 2131298169;
    public static final int rightToLeft = 2131298176;
    public static final int right_chevron = 2131298179;
    public static final int right_icon = 2131298180;
    public static final int right_side = 2131298181;
    public static final int rlRichpushTitleBar = 2131298183;
    public static final int root = 2131298194;
    public static final int rotate_scroll_wheel = 2131298198;
    public static final int round_rect = 2131298200;
    public static final int rounded = 2131298201;
    public static final int row_index_key = 2131298203;
    public static final int rtl = 2131298205;
    public static final int save_non_transition_alpha = 2131298211;
    public static final int save_overlay_view = 2131298212;
    public static final int sawtooth = 2131298213;
    public static final int scale = 2131298217;
    public static final int scale_scroll_wheel = 2131298221;
    public static final int screen = 2131298223;
    public static final int scrollIndicatorDown = 2131298225;
    public static final int scrollIndicatorUp = 2131298226;
    public static final int scrollView = 2131298228;
    public static final int scrollable = 2131298230;
    public static final int search_badge = 2131298243;
    public static final int search_bar = 2131298244;
    public static final int search_button = 2131298245;
    public static final int search_close_btn = 2131298246;
    public static final int search_edit_frame = 2131298247;
    public static final int search_go_btn = 2131298248;
    public static final int search_mag_icon = 2131298249;
    public static final int search_plate = 2131298250;
    public static final int search_src_text = 2131298251;
    public static final int search_voice_btn = 2131298252;
    public static final int select_dialog_listview = 2131298266;
    public static final int selected = 2131298267;
    public static final int selected_album = 2131298269;
    public static final int selection_type = 2131298270;
    public static final int shortcut = 2131298315;
    public static final int sin = 2131298327;
    public static final int size = 2131298330;
    public static final int slide = 2131298338;
    public static final int smart = 2131298346;
    public static final int smooth = 2131298349;
    public static final int snackbar_action = 2131298351;
    public static final int snackbar_text = 2131298352;
    public static final int software = 2131298355;
    public static final int spacer = 2131298362;
    public static final int spline = 2131298377;
    public static final int split_action_bar = 2131298378;
    public static final int spread = 2131298379;
    public static final int spread_inside = 2131298380;
    public static final int square = 2131298381;
    public static final int src_atop = 2131298382;
    public static final int src_in = 2131298383;
    public static final int src_over = 2131298384;
    public static final int standard = 2131298394;
    public static final int start = 2131298396;
    public static final int startHorizontal = 2131298398;
    public static final int startToEnd = 2131298402;
    public static final int startVertical = 2131298403;
    public static final int state_aspect_ratio = 2131298405;
    public static final int state_rotate = 2131298406;
    public static final int state_scale = 2131298407;
    public static final int staticLayout = 2131298408;
    public static final int staticPostLayout = 2131298409;
    public static final int stop = 2131298426;
    public static final int stretch = 2131298428;
    public static final int submenuarrow = 2131298431;
    public static final int submit_area = 2131298434;
    public static final int tabMode = 2131298452;
    /**
     * The tag_ fields run without a gap from 2131298466 to 2131298479. The one at 2131298470,
     * tag_multistateview, is assigned in the static block rather than inline.
     */
    public static final int tag_accessibility_actions = 2131298466;
    public static final int tag_accessibility_clickable_spans = 2131298467;
    public static final int tag_accessibility_heading = 2131298468;
    public static final int tag_accessibility_pane_title = 2131298469;
    public static final int tag_multistateview;
    public static final int tag_on_apply_window_listener = 2131298471;
    public static final int tag_on_receive_content_listener = 2131298472;
    public static final int tag_on_receive_content_mime_types = 2131298473;
    public static final int tag_screen_reader_focusable = 2131298474;
    public static final int tag_state_description = 2131298475;
    public static final int tag_transition_group = 2131298476;
    public static final int tag_unhandled_key_event_manager = 2131298477;
    public static final int tag_unhandled_key_listeners = 2131298478;
    public static final int tag_window_insets_animation_callback = 2131298479;
    /**
     * takePictureBtn gets 2131298480, and the test_ fields that follow start four higher, at
     * 2131298484.
     */
    public static final int takePictureBtn;
    public static final int test_checkbox_android_button_tint = 2131298484;
    public static final int test_checkbox_app_button_tint = 2131298485;
    public static final int test_radiobutton_android_button_tint = 2131298486;
    public static final int test_radiobutton_app_button_tint = 2131298487;
    /**
     * text (2131298488, static block) and text2 (2131298490, inline) differ by two, and textView
     * is a further field at 2131298502.
     */
    public static final int text;
    public static final int text2 = 2131298490;
    public static final int textSpacerNoButtons = 2131298497;
    public static final int textSpacerNoTitle = 2131298498;
    public static final int textView = 2131298502;
    public static final int text_input_end_icon = 2131298504;
    public static final int text_input_error_icon = 2131298505;
    public static final int text_input_start_icon = 2131298506;
    public static final int text_view_crop = 2131298507;
    public static final int text_view_rotate = 2131298508;
    public static final int text_view_scale = 2131298509;
    public static final int textinput_counter = 2131298510;
    public static final int textinput_error = 2131298511;
    public static final int textinput_helper_text = 2131298512;
    public static final int textinput_placeholder = 2131298513;
    public static final int textinput_prefix_text = 2131298514;
    public static final int textinput_suffix_text = 2131298515;
    public static final int time = 2131298521;
    public static final int title = 2131298532;
    public static final int titleDividerNoCustom = 2131298533;
    /**
     * The title names hold separate numbers: title 2131298532, titleDividerNoCustom 2131298533,
     * then titleTv 2131298537 and titleView 2131298538 from the static block, and title_template
     * 2131298539.
     */
    public static final int titleTv;
    public static final int titleView;
    public static final int title_template = 2131298539;
    /**
     * toastTv (2131298541), toolbar (2131298547) and toolbar_title (2131298549) are all
     * static-block values, followed by top at 2131298550.
     */
    public static final int toastTv;
    public static final int toolbar;
    public static final int toolbar_title;
    public static final int top = 2131298550;
    public static final int topPanel = 2131298556;
    public static final int top_toolbar = 2131298560;
    public static final int touch_outside = 2131298575;
    public static final int transition_current_scene = 2131298580;
    public static final int transition_layout_save = 2131298581;
    public static final int transition_position = 2131298582;
    public static final int transition_scene_layoutid_cache = 2131298583;
    public static final int transition_transform = 2131298584;
    public static final int triangle = 2131298585;
    public static final int tvRichpushTitle = 2131298652;
    /**
     * Among the tv_ fields, only tv_prompt (2131298689) is inline. tv_description, tv_size and
     * tv_title get 2131298686, 2131298691 and 2131298692 below.
     */
    public static final int tv_description;
    public static final int tv_prompt = 2131298689;
    public static final int tv_size;
    public static final int tv_title;
    public static final int ucrop = 2131298698;
    public static final int ucrop_frame = 2131298699;
    public static final int ucrop_photobox = 2131298700;
    public static final int unchecked = 2131298704;
    public static final int uniform = 2131298716;
    public static final int unlabeled = 2131298717;
    public static final int up = 2131298723;
    public static final int upper = 2131298727;
    public static final int v21 = 2131298793;
    public static final int vertical = 2131298805;
    /**
     * video_container is 2131298813, immediately before video_duration and video_play_button at
     * 2131298814 and 2131298815.
     */
    public static final int video_container;
    public static final int video_duration = 2131298814;
    public static final int video_play_button = 2131298815;
    public static final int view_offset_helper = 2131298817;
    public static final int view_overlay = 2131298818;
    /**
     * view_quick_click_tag is set to 2131298819, filling the single slot between view_overlay at
     * 2131298818 and view_tree_lifecycle_owner at 2131298820.
     */
    public static final int view_quick_click_tag;
    public static final int view_tree_lifecycle_owner = 2131298820;
    public static final int visible = 2131298822;
    public static final int visible_removing_fragment_view_tag = 2131298823;
    public static final int vp_main = 2131298851;
    /**
     * web_view and web_view_container receive 2131298881 and 2131298882, the highest numbers set
     * in the static block.
     */
    public static final int web_view;
    public static final int web_view_container;
    public static final int withinBounds = 2131298895;
    public static final int worm = 2131298896;
    public static final int wrap = 2131298897;
    public static final int wrap_content = 2131298898;
    public static final int wrapper_controls = 2131298900;
    public static final int wrapper_reset_rotate = 2131298901;
    public static final int wrapper_rotate_by_angle = 2131298902;
    public static final int wrapper_states = 2131298903;
    public static final int wvPopwin = 2131298907;
    public static final int year_list = 2131298909;
    public static final int year_month_list_divider = 2131298910;
    /**
     * This is the largest value in the class, 16184735 below Integer.MAX_VALUE. The 600 fields
     * spread over 2656 possible numbers, from 2131296257 to here, so many numbers in the span are
     * left unused.
     */
    public static final int zero_corner_chip = 2131298912;

    // Assigned here rather than inline so these ids are not compile-time constants.
    static {
        // The static initializer runs once, when the class is initialized. A first read of one of
        // these blank-final fields triggers that, but reading only inline fields does not, because
        // their values were already copied into the reader. The assignments do not depend on one
        // another, so their order has no effect; they follow the declaration order above. A change
        // here reaches readers without recompiling them.
        btnCancel = 2131296528;
        btn_update = 2131296625;
        cancelBtn = 2131296645;
        cancelTv = 2131296649;
        cancel_btn = 2131296652;
        container_layout = 2131296794;
        contentTv = 2131296808;
        dialogContentLayout = 2131296905;
        dialogRecyclerView = 2131296907;
        // empty takes 2131296999, while empty_view, declared inline, takes 2131297016. The names
        // are close, but the values are 17 apart.
        empty = 2131296999;
        empty_icon = 2131297013;
        empty_text = 2131297015;
        h5_back_icon = 2131297367;
        h5_back_layout = 2131297368;
        h5_next_icon = 2131297369;
        h5_next_layout = 2131297370;
        h5_opt_layout = 2131297371;
        ib_close = 2131297412;
        // icon's 2131297413 is one above ib_close's 2131297412 on the previous line, keeping name
        // order and number order in step.
        icon = 2131297413;
        itemLineView = 2131297492;
        line = 2131297595;
        lineView = 2131297599;
        listItemLayout = 2131297606;
        multi_state_view = 2131297849;
        np_bar = 2131297916;
        okTv = 2131297928;
        photoAlbumBtn = 2131297992;
        progressBar = 2131298040;
        // tag_multistateview's 2131298470 is the one static-block entry inside the gap-free tag_
        // run from 2131298466 to 2131298479.
        tag_multistateview = 2131298470;
        takePictureBtn = 2131298480;
        text = 2131298488;
        titleTv = 2131298537;
        titleView = 2131298538;
        toastTv = 2131298541;
        toolbar = 2131298547;
        toolbar_title = 2131298549;
        tv_description = 2131298686;
        tv_size = 2131298691;
        tv_title = 2131298692;
        video_container = 2131298813;
        view_quick_click_tag = 2131298819;
        web_view = 2131298881;
        // This is the 43rd assignment, matching the 43 blank final fields declared above, one
        // assignment each.
        web_view_container = 2131298882;
    }
}
