package unnamed;

/**
 * Holds int identifiers keyed by name. The class is final and every field is static, so nothing
 * here depends on an instance. Each field that has a value written in its declaration is a
 * compile-time constant. Java copies such values into every class that reads them, so changing one
 * here means recompiling all callers, or they keep the old number.
 */
public final class ViewIds {
    /**
     * Values rise by exactly one per declared name in this order, starting at 2131297594 here. For
     * example, line is 2131297595 and line1 is 2131297596. Inserting, removing or reordering a
     * name without renumbering the rest breaks that one-step pattern. Each value must stay
     * distinct from every other, because callers tell identifiers apart only by comparing the int.
     * Two names sharing one value could not both be case labels in one switch, since that would be
     * a duplicate label.
     */
    public static final int likePeopleIv = 2131297594;
    public static final int line = 2131297595;
    public static final int line1 = 2131297596;
    public static final int line3 = 2131297597;
    public static final int lineIv = 2131297598;
    public static final int lineView = 2131297599;
    public static final int line_graph = 2131297600;
    public static final int linear = 2131297601;
    public static final int linkContentLayout = 2131297602;
    public static final int linkItemLayout = 2131297603;
    public static final int linkLayout = 2131297604;
    public static final int listEmptyLayout = 2131297605;
    public static final int listItemLayout = 2131297606;
    public static final int listMode = 2131297607;
    public static final int list_item = 2131297608;
    public static final int literal = 2131297609;
    public static final int liveVoiceTv = 2131297610;
    public static final int llVoice = 2131297611;
    public static final int ll_week = 2131297612;
    public static final int load_more_load_end_view = 2131297613;
    public static final int load_more_load_fail_view = 2131297614;
    public static final int load_more_loading_view = 2131297615;
    public static final int loading = 2131297616;
    /**
     * Fields declared without a value, such as this one, are not compile-time constants. Callers
     * read them at run time instead of inlining them, and they cannot serve as switch case labels.
     * In a switch, only the fields with a written value can appear as cases.
     */
    public static final int loadingLayout;
    public static final int loadingView;
    public static final int loadingViewLayout;
    /**
     * The written values skip past the unvalued names around them. loading is 2131297616 and
     * loading_layout is 2131297620, a gap of four, which leaves three steps for loadingLayout,
     * loadingView and loadingViewLayout. The same spacing holds further down. For example,
     * lookMoreTv is 2131297631 and lookOriginalPictureTV is 2131297633, one step apart for
     * lookOriginalImageTv between them.
     */
    public static final int loading_layout = 2131297620;
    public static final int loading_progress = 2131297621;
    public static final int loading_text = 2131297622;
    public static final int loginAgreeCheckIcon;
    public static final int loginSelectLayout = 2131297624;
    public static final int loginTypeContainer;
    public static final int loginUserOptLayout = 2131297626;
    public static final int logoLayout;
    public static final int lookGroupMoreLabelIv;
    public static final int lookHomePageLayout;
    public static final int lookMoreLebalLayout;
    public static final int lookMoreTv = 2131297631;
    public static final int lookOriginalImageTv;
    public static final int lookOriginalPictureTV = 2131297633;
    public static final int lookSeeAllTaskLayout = 2131297634;
    public static final int lottie_layer_name = 2131297635;
    public static final int loveRecyclerView;
    public static final int loveStatusLabelTv = 2131297637;
    public static final int loveStatusLayout = 2131297638;
    public static final int lvBgIv;
    public static final int lvNameTv;
    public static final int mainActivityRootLayout;
    public static final int mainImageIv;
    public static final int mainLabelTv = 2131297643;
    public static final int manageSelectorIv = 2131297644;
    public static final int managerBtnTv = 2131297645;
    public static final int managerLayout = 2131297646;
    public static final int managerRoleTv;
    public static final int managerSmallLayout = 2131297648;
    public static final int marsAvatar = 2131297649;
    public static final int marsAvatarIv = 2131297650;
    public static final int marsAvatarLayout;
    public static final int marsAvatarView;
    public static final int marsContainer = 2131297653;
    public static final int marsContentLayout = 2131297654;
    public static final int marsEyeLayout = 2131297655;
    public static final int marsLabelLayout = 2131297656;
    public static final int marsLayerLayout = 2131297657;
    public static final int marsLevelExp = 2131297658;
    public static final int marsLevelTv = 2131297659;
    public static final int marsNameTv;
    public static final int marsNicknameLayout = 2131297661;
    public static final int marsPhotoImageView = 2131297662;
    public static final int marsShareCardLayout;
    public static final int maskImageView;
    public static final int maskView = 2131297665;
    public static final int masked = 2131297666;
    public static final int masterAvatarIv;
    public static final int matchDataLayout = 2131297668;
    public static final int matchInfoLayout;
    public static final int matchSameItemLayout;
    public static final int matchSameTv;
    /**
     * The material_ names occupy one unbroken run from 2131297672 to 2131297690. That is 19
     * consecutive values, since 2131297690 minus 2131297672 is 18. A new name placed inside this
     * run shifts every later value by one.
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
     * maxNuberTv and maxNumberTv are two separate fields. Renaming either to match the other would
     * be a duplicate declaration and would not compile.
     */
    public static final int maxNuberTv;
    public static final int maxNumberTv = 2131297692;
    public static final int mayKnowCloseIcon = 2131297693;
    public static final int mayKnowLayout = 2131297694;
    public static final int mayKnowRecyclerView = 2131297695;
    public static final int mayKnowText;
    /**
     * The md_ names form one unbroken run from 2131297697 to 2131297715, which is 19 values.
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
    public static final int mediaIv = 2131297716;
    public static final int mediaLayout = 2131297717;
    public static final int mediaMsgTypeLayout = 2131297718;
    public static final int mediaOptClickView = 2131297719;
    public static final int mediaOptIcon = 2131297720;
    public static final int mediaOptText = 2131297721;
    public static final int mediaPanel;
    public static final int mediaPanelLayout = 2131297723;
    public static final int mediaRecyclerView;
    public static final int media_actions = 2131297725;
    public static final int media_thumbnail = 2131297726;
    public static final int meiTuanView = 2131297727;
    public static final int memberActiveContrRecyclerView;
    public static final int memberAmessageCountTv = 2131297729;
    public static final int memberAvatarIv;
    public static final int memberAvatarIv1;
    public static final int memberAvatarIv2;
    public static final int memberAvatarIv3;
    public static final int memberAvatarIv4;
    public static final int memberAvatarLayout;
    public static final int memberContentLayout;
    public static final int memberGetRrewardTipsTv;
    public static final int memberListLayout = 2131297738;
    public static final int memberMoreIv = 2131297739;
    public static final int memberNameTv;
    public static final int memberNumTv;
    public static final int memberNumberDataLayout = 2131297742;
    public static final int memberNumberDataTv;
    public static final int memberRankTipsTv;
    public static final int memberRecyclerView;
    public static final int memberRewardActContrTipsTv;
    public static final int memberRoleTv = 2131297747;
    public static final int memberSwipeRefreshLayout;
    public static final int memberUserNameTv = 2131297749;
    public static final int memberUserRoleTv;
    public static final int menuBtnIv;
    public static final int menuGroupActRili = 2131297752;
    public static final int menuGroupActRiliRemind = 2131297753;
    public static final int menuItemLayout1 = 2131297754;
    public static final int menuItemLayout2 = 2131297755;
    public static final int menuLayout = 2131297756;
    public static final int menuSearchGroup = 2131297757;
    public static final int menuUserMatch = 2131297758;
    public static final int menuUserMatchNewTip = 2131297759;
    public static final int menuUserMatchRedPoint = 2131297760;
    public static final int menu_crop = 2131297761;
    public static final int menu_loader = 2131297762;
    public static final int menu_save_tags = 2131297763;
    public static final int message = 2131297764;
    public static final int messageAndLikeLayout = 2131297765;
    public static final int messageContainerLayout;
    public static final int messageText = 2131297767;
    public static final int messageTv;
    public static final int middle = 2131297769;
    public static final int minIv;
    public static final int mini = 2131297771;
    public static final int miniGameNameTv = 2131297772;
    public static final int minutesWheelView;
    public static final int mirror = 2131297774;
    /**
     * The four mobcommon_ names take consecutive values 2131297775 to 2131297778. Their order here
     * is the order of their values.
     */
    public static final int mobcommon_authorize_dialog_accept_tv = 2131297775;
    public static final int mobcommon_authorize_dialog_content_tv = 2131297776;
    public static final int mobcommon_authorize_dialog_reject_tv = 2131297777;
    public static final int mobcommon_authorize_dialog_title_tv = 2131297778;
    public static final int mobile = 2131297779;
    public static final int mobileCounter;
    public static final int mode_all = 2131297781;
    public static final int mode_fix = 2131297782;
    public static final int mode_only_current = 2131297783;
    public static final int momentsShareLayout;
    public static final int mon = 2131297785;
    public static final int moneyAllTv;
    public static final int moneyStatusTv = 2131297787;
    public static final int moneyTimeTv = 2131297788;
    public static final int moneyTooBigTv;
    public static final int moneyTv;
    public static final int moneyTypeTv = 2131297791;
    public static final int moneyValueTv = 2131297792;
    public static final int monthWheelView;
    public static final int month_grid = 2131297794;
    public static final int month_list = 2131297795;
    public static final int month_navigation_bar = 2131297796;
    public static final int month_navigation_fragment_toggle = 2131297797;
    public static final int month_navigation_next = 2131297798;
    public static final int month_navigation_previous = 2131297799;
    public static final int month_title = 2131297800;
    public static final int moocView = 2131297801;
    public static final int moreBtn = 2131297802;
    public static final int moreEnterGroupTipsView;
    public static final int moreMenuIv = 2131297804;
    public static final int motion_base = 2131297805;
    public static final int msgContentLayout = 2131297806;
    public static final int msgFeaturedIconIv = 2131297807;
    public static final int msgIconLayout = 2131297808;
    public static final int msgImageIv;
    public static final int msgLastTv;
    public static final int msgLocationView;
    public static final int msgRecyclerView;
    public static final int msgSpreadCircleView = 2131297813;
    public static final int msgSwipeRefreshLayout;
    public static final int msgTextTv = 2131297815;
    public static final int msgTotalNumTv;
    /**
     * The mtrl_ names form one unbroken run from 2131297817 to 2131297839, which is 23 values
     * since the difference is 22.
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
    public static final int multAccountManageIv = 2131297840;
    public static final int multAccountManageLayout = 2131297841;
    public static final int multiSelectedTip = 2131297842;
    public static final int multiStateView;
    public static final int multiUserLayout;
    /**
     * multi_mode, multi_page, multi_page_overlap and multi_page_scale run 2131297845 to
     * 2131297848. multi_state_view follows at 2131297849. multiStateView above it is a separate
     * field with its own step, so code must not treat the two as the same identifier.
     */
    public static final int multi_mode = 2131297845;
    public static final int multi_page = 2131297846;
    public static final int multi_page_overlap = 2131297847;
    public static final int multi_page_scale = 2131297848;
    public static final int multi_state_view = 2131297849;
    public static final int multiply = 2131297850;
    public static final int musicPlayTv = 2131297851;
    public static final int musicRecyclerView;
    public static final int musicTitleTv = 2131297853;
    public static final int myGetRewardTitleTv;
    public static final int myGroupLayout = 2131297855;
    public static final int myGroupListLayout;
    public static final int myGroupTitleTv = 2131297857;
    public static final int myGroupUnreadPointView;
    public static final int myLoveStateIconIv = 2131297859;
    public static final int myLoveStateLayout;
    public static final int myLoveStateTv;
    public static final int myMoneyTitleTv = 2131297862;
    public static final int myMoneyTv;
    public static final int myNameInGroupLayout;
    public static final int myNameInGroupRightIv = 2131297865;
    public static final int myNameInGroupTitleTv = 2131297866;
    public static final int myNameInGroupTv;
    public static final int mySelfTagTv = 2131297868;
    public static final int nameContentTv;
    public static final int nameTv;
    public static final int name_layout = 2131297871;
    public static final int name_textview = 2131297872;
    public static final int navContainerLayout;
    /**
     * The navigation_ names run 2131297874 to 2131297878 with no gap.
     */
    public static final int navigation_bar_item_icon_view = 2131297874;
    public static final int navigation_bar_item_labels_group = 2131297875;
    public static final int navigation_bar_item_large_label_view = 2131297876;
    public static final int navigation_bar_item_small_label_view = 2131297877;
    public static final int navigation_header_container = 2131297878;
    public static final int nestedScrollView;
    public static final int netErrorView;
    public static final int netUrlLayout;
    public static final int never = 2131297882;
    public static final int newFanNumIv;
    public static final int newGuidePartLayout4 = 2131297884;
    public static final int newGuidePartSVGA4 = 2131297885;
    public static final int newGuidePartTv4 = 2131297886;
    public static final int newMessageLayout = 2131297887;
    public static final int newMessageNumberLayout = 2131297888;
    public static final int newMessageNumberTv = 2131297889;
    public static final int newMsgNumberTv;
    public static final int nextGameTv;
    public static final int nextLvUpdateLayout;
    public static final int nextOneGameTv;
    public static final int nextOneTv;
    public static final int niceMsgRecyclerView;
    public static final int nickNameTv;
    public static final int nickname;
    public static final int nicknameEt;
    public static final int nicknameTitleTv = 2131297899;
    public static final int nicknameTv = 2131297900;
    public static final int noCommentTipsTv = 2131297901;
    public static final int noScroll = 2131297902;
    public static final int noShowAddressTv = 2131297903;
    public static final int noStartCurrentMaxTv;
    public static final int noStartCurrentProgressBar;
    public static final int noStartStatusLayout;
    public static final int none = 2131297907;
    public static final int normal = 2131297908;
    public static final int noticeContentTv;
    public static final int noticeLayout;
    public static final int noticeTextTv = 2131297911;
    /**
     * notification_background, notification_main_column and notification_main_column_container are
     * 2131297912 to 2131297914, consecutive.
     */
    public static final int notification_background = 2131297912;
    public static final int notification_main_column = 2131297913;
    public static final int notification_main_column_container = 2131297914;
    public static final int nowrap = 2131297915;
    public static final int np_bar = 2131297916;
    public static final int numLayout = 2131297917;
    public static final int numTv = 2131297918;
    public static final int number = 2131297919;
    public static final int numberTv = 2131297920;
    public static final int observerFrameLayout = 2131297921;
    public static final int observerLinearLayout;
    public static final int obtainSkillIv = 2131297923;
    public static final int obtainSkillLayout = 2131297924;
    public static final int off = 2131297925;
    public static final int okBtn;
    public static final int okBtnTv;
    public static final int okTv;
    public static final int on = 2131297929;
    public static final int onAttachStateChangeListener = 2131297930;
    public static final int onDateChanged = 2131297931;
    public static final int one = 2131297932;
    public static final int oneClickLoginTv;
    public static final int oneKeyBtn;
    public static final int oneKeyExpLayout = 2131297935;
    public static final int onekeyExpCoolingLayout;
    public static final int onlineStatusIv = 2131297937;
    public static final int only_month_view = 2131297938;
    public static final int only_week_view = 2131297939;
    public static final int openPushLayout;
    public static final int optContentBtnTv;
    public static final int original = 2131297942;
    public static final int originalLayout = 2131297943;
    public static final int originalNameTv = 2131297944;
    public static final int other = 2131297945;
    public static final int outline = 2131297946;
    public static final int outward = 2131297947;
    public static final int packUpTv = 2131297948;
    public static final int packed = 2131297949;
    public static final int pageTipsTv;
    public static final int pager = 2131297951;
    public static final int pagerView;
    public static final int pagerViewLayout;
    public static final int panelAddtion = 2131297954;
    public static final int panelEmojiEffectFaceLayout;
    public static final int panelEmotion = 2131297956;
    public static final int panelEmotions = 2131297957;
    public static final int panelSwitchLayout = 2131297958;
    public static final int panelTabEffectFace;
    public static final int panelTabEmoji;
    public static final int panelTabSticker;
    public static final int panelVoiceition = 2131297962;
    /**
     * panel_add through panel_voice_record are 2131297963 to 2131297968. The camel-case panel
     * names just above them, such as panelEmotion at 2131297956, are distinct fields with distinct
     * values. Matching on one form never matches the other.
     */
    public static final int panel_add = 2131297963;
    public static final int panel_container = 2131297964;
    public static final int panel_emoji = 2131297965;
    public static final int panel_emotion = 2131297966;
    public static final int panel_switch_layout = 2131297967;
    public static final int panel_voice_record = 2131297968;
    public static final int parallax = 2131297969;
    public static final int parent = 2131297970;
    public static final int parentPanel = 2131297971;
    public static final int parentRelative = 2131297972;
    public static final int parent_matrix = 2131297973;
    public static final int partRecyclerView = 2131297974;
    public static final int password_toggle = 2131297975;
    public static final int path = 2131297976;
    public static final int pathRelative = 2131297977;
    public static final int peekHeight = 2131297978;
    public static final int peiyangIconLayout = 2131297979;
    public static final int pendantContainer = 2131297980;
    public static final int pendantImageIv;
    public static final int pendantNameTv = 2131297982;
    public static final int pendantTimeTv = 2131297983;
    public static final int percent = 2131297984;
    public static final int personalityIconIv = 2131297985;
    public static final int personalityLayout;
    public static final int personalityTv;
    public static final int peryangSpreadCircleView = 2131297988;
    public static final int phoneLoginLayout = 2131297989;
    public static final int phoneLoginTv;
    public static final int phoneTv;
    public static final int photoAlbumBtn = 2131297992;
    public static final int piaDramaBgImageIv;
    public static final int piaDramaBgMaskImageIv = 2131297994;
    public static final int piaDramaContentEt;
    public static final int piaDramaContentNumTv;
    public static final int piaDramaGameContentTv;
    public static final int piaDramaGameHandleLayout;
    public static final int piaDramaGameRuleIc;
    public static final int piaDramaGameSourceTv;
    /**
     * piaDramaGameTitleLayout is 2131298001. Compared with piaDramaBgMaskImageIv at 2131297994,
     * that leaves six steps for the six unvalued piaDrama names between them.
     */
    public static final int piaDramaGameTitleLayout = 2131298001;
    public static final int piaDramaGameTitleTv;
    public static final int piaDramaGameView = 2131298003;
    public static final int piaDramaNameEt;
    public static final int piaDramaNameNumTv;
    public static final int piaDramaNestedScrollView;
    public static final int pin = 2131298007;
    public static final int pkAdDescTv;
    public static final int pkAdIconIv;
    public static final int pkAdLayout = 2131298010;
    public static final int pkAdTitleTv;
    public static final int playIcIv = 2131298012;
    public static final int playIcon1;
    public static final int playIcon2 = 2131298014;
    public static final int playIconIv = 2131298015;
    public static final int playRoleTv = 2131298016;
    public static final int playVideoBtn = 2131298017;
    public static final int playVideoIv = 2131298018;
    public static final int playingAnimView = 2131298019;
    public static final int popLayoutId = 2131298020;
    public static final int posTv;
    /**
     * The last name declared. Any name appended after it extends the sequence past the highest
     * written value, playVideoIv and its neighbours ending at popLayoutId 2131298020.
     */
    public static final int posViewA;

}
