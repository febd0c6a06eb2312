package unnamed;

/**
 * Every field is a public static final int. Those given a literal value are compile-time
 * constants, so Java copies the number into each class that reads them. A changed value here only
 * reaches callers after they are recompiled too. Because they are constants, these fields can also
 * serve as switch case labels.
 */
public final class ViewIds {
public static final int chiTv;
/**
 * Values rise by exactly one per declared field, in ASCII name order, with uppercase sorting
 * before lowercase (chiTv, then chip; clPlayTitle, then clamp). Here chip, chip1, chip2 and chip3
 * take 2131296705 through 2131296708, and chip_group takes 2131296709. A name added out of that
 * order would break the run for every field after it.
 */
public static final int chip = 2131296705;
public static final int chip1 = 2131296706;
public static final int chip2 = 2131296707;
public static final int chip3 = 2131296708;
public static final int chip_group = 2131296709;
/**
 * Fields declared without a value here are not constant variables under Java's rules. So, unlike
 * the numbered ones, they cannot appear as switch case labels, and they are not inlined into other
 * classes.
 */
public static final int choiceFirstMatchTipsTv;
public static final int choiceGameTipsTv;
public static final int choiceGenerRecyclerView;
public static final int choiceIWantTipsTv;
public static final int choiceLocationTipsTv;
public static final int choiceMyLoveStateTipsTv;
public static final int choicePersonalityTipsTv;
/**
 * The gap before this value is exactly as wide as the run of unnumbered fields above it.
 * chip_group is 2131296709, seven fields follow on lines 11 to 17, and 2131296709 + 8 =
 * 2131296717. Keep that arithmetic in mind before inserting or removing a field in a gap.
 */
public static final int choicePictureTv = 2131296717;
public static final int choiceUsePurposesTipsTv;
public static final int choosePiaDramaingTv;
public static final int choosePuzzleingTv;
public static final int chronometer = 2131296721;
public static final int chuiTv;
public static final int circle = 2131296723;
public static final int circleAdImageView = 2131296724;
public static final int circleCardIv = 2131296725;
public static final int circleCardLayout = 2131296726;
public static final int circleCommentNumberLayout = 2131296727;
public static final int circleContentLayout = 2131296728;
public static final int circleContentTv = 2131296729;
public static final int circleDateTv = 2131296730;
public static final int circleDescTv;
public static final int circleDetailsTextContentLayout = 2131296732;
public static final int circleLikeNumberLayout = 2131296733;
public static final int circleMediaIconIv;
public static final int circleMediaIv = 2131296735;
public static final int circleMediaLayout = 2131296736;
public static final int circleRecyclerView;
public static final int circleRightContentLayout = 2131296738;
public static final int circleShareContentLayout;
public static final int circleShareImageView = 2131296740;
public static final int circleSwipeRefreshLayout;
public static final int circleTextContentLayout = 2131296742;
public static final int circleTitleTv;
public static final int circleUnReadDotIv;
/**
 * The underscore in circle_center sorts after every uppercase letter, so it follows
 * circleUnReadDotIv. By the same ordering it precedes any name like circlea.
 */
public static final int circle_center = 2131296745;
public static final int civilianContentEt;
public static final int civilianContentNumTv;
public static final int civilianTextShowTv;
public static final int clContainer = 2131296749;
public static final int clHistory = 2131296750;
public static final int clPlayTitle = 2131296751;
public static final int clamp = 2131296752;
public static final int clearBtnTv;
public static final int clearGreetIv;
public static final int clearInputBtn;
public static final int clearSendBtn;
public static final int clear_text = 2131296757;
public static final int clickHandGuide = 2131296758;
public static final int clip_horizontal = 2131296759;
public static final int clip_vertical = 2131296760;
/**
 * clockwise, counterClockwise and counterclockwise are three separate ids. A lookup must use the
 * exact spelling of the one it wants.
 */
public static final int clockwise = 2131296761;
public static final int closeAccountTipLayout;
public static final int closeBtnIv;
public static final int closeFloatIv;
public static final int closeImageView;
public static final int closeRoomMasterTv;
public static final int closeRoomTv;
public static final int coil_request_manager = 2131296768;
public static final int coinIconIv = 2131296769;
public static final int collapseActionView = 2131296770;
public static final int color = 2131296771;
public static final int colorSelectIv = 2131296772;
public static final int column = 2131296773;
public static final int column_reverse = 2131296774;
public static final int commentAvatar = 2131296775;
public static final int commentContentEt;
public static final int commentNumberTv;
public static final int commentRecyclerView;
public static final int commentSwipeRefreshLayout;
public static final int commonUserWaitLayout;
public static final int companyEmailTv;
public static final int companyNameTv;
public static final int completeIv;
public static final int completeUserInfoLayout;
public static final int completeView;
public static final int confirmBtnTv;
public static final int confirmTv;
public static final int confirm_button = 2131296788;
public static final int connectContentTv;
public static final int connectNumberTv;
/**
 * Two unnumbered fields sit between confirm_button (2131296788) and this one, so 2131296788 + 3 =
 * 2131296791.
 */
public static final int connectTitleTv = 2131296791;
/**
 * container, containerLayout and container_layout are distinct fields, and the numbered two hold
 * different values (2131296792 and 2131296794). The same holds for content, contentLayout and
 * content_layout, and for empty, emptyLayout, empty_layout and empty_view. Swapping one name for a
 * look-alike picks a different id.
 */
public static final int container = 2131296792;
public static final int containerLayout;
public static final int container_layout = 2131296794;
public static final int content = 2131296795;
public static final int contentDateTv;
public static final int contentDeleteTv = 2131296797;
public static final int contentLayout;
public static final int contentLayoutContainer = 2131296799;
public static final int contentNumTv;
public static final int contentPanel = 2131296801;
public static final int contentRecyclerView;
public static final int contentRootLayout;
public static final int contentText = 2131296804;
public static final int contentTextTv;
public static final int contentTopicEt = 2131296806;
public static final int contentTopicLayout = 2131296807;
public static final int contentTv;
public static final int content_layout = 2131296809;
public static final int content_textview = 2131296810;
public static final int content_view = 2131296811;
public static final int contiguous = 2131296812;
public static final int contributeValueTv = 2131296813;
public static final int controls_shadow = 2131296814;
public static final int controls_wrapper = 2131296815;
public static final int coolingProgressBar = 2131296816;
public static final int coolingTimeTipsTv = 2131296817;
public static final int coordinator = 2131296818;
public static final int copyShareUrlTv;
public static final int cos = 2131296820;
public static final int countDownTimeLayout;
public static final int countDownTimeTv;
/**
 * counterClockwise (2131296824) and counterclockwise (2131296825) differ only in the case of one
 * letter. The ASCII order puts the capital C first, which is why they are adjacent and one apart.
 */
public static final int countTv = 2131296823;
public static final int counterClockwise = 2131296824;
public static final int counterclockwise = 2131296825;
public static final int coverBgIv = 2131296826;
public static final int cover_player_controller_seek_bar = 2131296827;
public static final int cover_player_controller_text_view_curr_time = 2131296828;
public static final int cover_player_controller_text_view_total_time = 2131296829;
public static final int cpBowen = 2131296830;
public static final int cpOpenTipTv = 2131296831;
public static final int createActLayout;
public static final int createActRootLayout;
public static final int createActTv = 2131296834;
public static final int createGroupAvatarTv;
public static final int createGroupLayout;
public static final int createGroupNameTv;
public static final int createGroupTitleTv = 2131296838;
public static final int createLabelBtnTv = 2131296839;
public static final int curVoucherCountTv;
public static final int currentAddressTv = 2131296841;
public static final int currentGroupTagsLayout;
public static final int currentVoiceLiveNumberTv;
public static final int current_date = 2131296844;
public static final int current_month = 2131296845;
public static final int current_year = 2131296846;
public static final int custom = 2131296847;
public static final int customBtn = 2131296848;
public static final int customKeyboardLayout;
public static final int customPanel = 2131296850;
public static final int custom_text = 2131296851;
public static final int cut = 2131296852;
public static final int danmuLayout = 2131296853;
public static final int dash = 2131296854;
public static final int dataBinding = 2131296855;
public static final int dateDayTv = 2131296856;
public static final int dateMonthTv = 2131296857;
public static final int dateTagLayout = 2131296858;
public static final int dateTimePickerPager = 2131296859;
public static final int dateTimeTv = 2131296860;
public static final int dateTv = 2131296861;
public static final int date_picker_actions = 2131296862;
public static final int datetimeDatePicker = 2131296863;
public static final int datetimePickerPagerDots = 2131296864;
public static final int datetimeTimePicker = 2131296865;
public static final int dayWheelView;
public static final int day_list = 2131296867;
public static final int dealLayout = 2131296868;
public static final int dealTipText = 2131296869;
/**
 * The debugTv entries form an unbroken block, 2131296870 through 2131296877, eight values for
 * eight names. debugVS follows at 2131296878.
 */
public static final int debugTvChangeAppBaseUrl = 2131296870;
public static final int debugTvClearAgreementDialog = 2131296871;
public static final int debugTvGameTestUrl = 2131296872;
public static final int debugTvGroupGuide = 2131296873;
public static final int debugTvRestartApp = 2131296874;
public static final int debugTvShowAgreementDialog = 2131296875;
public static final int debugTvSplashAd = 2131296876;
public static final int debugTvTips = 2131296877;
public static final int debugVS = 2131296878;
public static final int decelerate = 2131296879;
public static final int decelerateAndComplete = 2131296880;
public static final int decor_content_parent = 2131296881;
public static final int default_activity_button = 2131296882;
public static final int default_mode = 2131296883;
public static final int delBtn = 2131296884;
public static final int deleteBtn = 2131296885;
public static final int deleteMsgTypeTv = 2131296886;
public static final int deleteNumberIv;
public static final int deleteTipsLayout;
public static final int deltaRelative = 2131296889;
public static final int dependency_ordering = 2131296890;
public static final int desc = 2131296891;
public static final int descContentTv;
public static final int descImageTitleTv = 2131296893;
public static final int descTitleTv = 2131296894;
public static final int descTv = 2131296895;
public static final int design_bottom_sheet = 2131296896;
public static final int design_menu_item_action_area = 2131296897;
public static final int design_menu_item_action_area_stub = 2131296898;
public static final int design_menu_item_text = 2131296899;
public static final int design_navigation_view = 2131296900;
public static final int devoteRankTitleTv;
public static final int devoteTaskRecyclerView;
public static final int dialogAdIv = 2131296903;
public static final int dialogAdLayout = 2131296904;
public static final int dialogContentLayout;
public static final int dialogGroupActContentLayout;
public static final int dialogRecyclerView = 2131296907;
public static final int dialogRootLayout;
public static final int dialog_button = 2131296909;
public static final int dieOutIconTagTv;
public static final int dieOutTagTv;
public static final int dieOutTv;
public static final int diliverView = 2131296913;
public static final int dimensions = 2131296914;
public static final int direct = 2131296915;
public static final int disableHome = 2131296916;
public static final int disablePostScroll = 2131296917;
public static final int disableScroll = 2131296918;
public static final int disabled = 2131296919;
public static final int disjoint = 2131296920;
/**
 * divider carries no value, while divider2 and divider3 are 2131296922 and 2131296923. Code that
 * needs a switch over all three can only use the last two as case labels.
 */
public static final int divider;
public static final int divider2 = 2131296922;
public static final int divider3 = 2131296923;
public static final int dotIndicator;
public static final int down = 2131296925;
public static final int download_info_progress = 2131296926;
public static final int dragContentLayout;
/**
 * The drag entries run 2131296928 through 2131296934 in ASCII order: dragDown, dragEnd,
 * dragFloatActionButton, dragLeft, dragRight, dragStart, dragUp. The dragFloatActionButton name
 * sits inside the direction names only because of that ordering.
 */
public static final int dragDown = 2131296928;
public static final int dragEnd = 2131296929;
public static final int dragFloatActionButton = 2131296930;
public static final int dragLeft = 2131296931;
public static final int dragRight = 2131296932;
public static final int dragStart = 2131296933;
public static final int dragUp = 2131296934;
public static final int drawerIcIv;
public static final int dressUpContainer = 2131296936;
public static final int dressUpIcon = 2131296937;
public static final int dressUpItem = 2131296938;
public static final int dressUpMaskLayer = 2131296939;
public static final int dressUpName = 2131296940;
public static final int dressUpProgress = 2131296941;
public static final int dressUpRecyclerView = 2131296942;
public static final int dressUpTabLayout = 2131296943;
public static final int dressUpViewPager = 2131296944;
public static final int dropdown_menu = 2131296945;
public static final int easeIn = 2131296946;
public static final int easeInOut = 2131296947;
public static final int easeOut = 2131296948;
public static final int ecgNumIconView = 2131296949;
public static final int editCallTipsTv;
public static final int editNicknameLayout;
public static final int editNicknameTv;
public static final int editSayHelloLayout;
public static final int editSelfInfoIv = 2131296954;
public static final int editUserInfoBtnTv = 2131296955;
public static final int edit_query = 2131296956;
public static final int edtDesc;
public static final int edtGameUrl;
public static final int edtGroupActDesc;
public static final int edtGroupActTitle;
public static final int edtIdCard;
public static final int edtInputView = 2131296962;
public static final int edtMessageView;
public static final int edtMobile;
public static final int edtMobileCode;
public static final int edtMoney;
public static final int edtNickname;
public static final int edtPhone;
public static final int edtPwd;
public static final int edtPwd2;
public static final int edtRealName;
public static final int edtSearchView;
public static final int edtTagsView;
public static final int effectFaceContainer = 2131296974;
public static final int effectFaceEmpty;
public static final int effectFaceIcon = 2131296976;
public static final int effectFaceIv = 2131296977;
public static final int effectFaceLayout = 2131296978;
public static final int effectFaceName = 2131296979;
public static final int effectFacePanel;
public static final int effectFaceRecyclerView;
public static final int effectFaceTv = 2131296982;
public static final int effectIcon = 2131296983;
public static final int elastic = 2131296984;
public static final int emojiChoiceIconNewIv = 2131296985;
public static final int emojiDeleteBtn;
public static final int emojiOperationLayout;
public static final int emojiPanel = 2131296988;
public static final int emojiPanelLayout;
public static final int emojiRecyclerView;
public static final int emojiSendBtn;
public static final int emojiTextIcon = 2131296992;
public static final int emoticonMsgTypeLayout = 2131296993;
public static final int emoticonStaticMsgIv = 2131296994;
public static final int emotionIcon = 2131296995;
public static final int emotionIconLayout = 2131296996;
public static final int emotionName = 2131296997;
public static final int emotionRecyclerView;
public static final int empty = 2131296999;
public static final int emptyDressUpLayout = 2131297000;
public static final int emptyFriendView;
public static final int emptyGroupActView;
public static final int emptyGroupListLayout = 2131297003;
public static final int emptyItemLayout = 2131297004;
public static final int emptyLayout;
public static final int emptyListView = 2131297006;
public static final int emptyPublishCircleBtn = 2131297007;
public static final int emptyPublishCircleTv = 2131297008;
public static final int emptySearchView;
public static final int emptySubscribeGroup = 2131297010;
public static final int emptyTagsTipView = 2131297011;
public static final int emptyTipsTv = 2131297012;
public static final int empty_icon = 2131297013;
public static final int empty_layout = 2131297014;
public static final int empty_text = 2131297015;
public static final int empty_view = 2131297016;
public static final int empty_view_content = 2131297017;
public static final int enable_service_text = 2131297018;
public static final int end = 2131297019;
public static final int endTimeTv;
public static final int endToStart = 2131297021;
public static final int end_padder = 2131297022;
public static final int enenRecyclerView;
public static final int enenShareTv;
public static final int enenSwipeRefreshLayout;
public static final int enenZoneGroupActView = 2131297026;
public static final int enenZoneShareGroupLayout;
public static final int enenZoneShareTv;
public static final int enenZoneUserDisableSendLayout = 2131297029;
public static final int enterAlways = 2131297030;
public static final int enterAlwaysCollapsed = 2131297031;
public static final int enterGroupLayout;
public static final int enterGroupTv;
public static final int enterMiniGameTv;
public static final int error = 2131297035;
public static final int errorBackIv = 2131297036;
public static final int errorBarLayout = 2131297037;
public static final int errorCloseBtnTv = 2131297038;
public static final int errorGroupListLayout;
public static final int errorHotGroupListLayout;
public static final int errorHotGroupListTv;
public static final int errorLayout;
public static final int errorView;
public static final int errorViewLayout;
public static final int error_info = 2131297045;
public static final int error_layout = 2131297046;
public static final int error_text = 2131297047;
public static final int everydayTaskLayout = 2131297048;
public static final int exitAppLayout;
public static final int exitUntilCollapsed = 2131297050;
/**
 * The exo_ entries form one contiguous block, 2131297051 through 2131297074, which is 24 values
 * for 24 names. These names match the view ids that ExoPlayer's player and control views look up.
 */
public static final int exo_ad_overlay = 2131297051;
public static final int exo_artwork = 2131297052;
public static final int exo_buffering = 2131297053;
public static final int exo_content_frame = 2131297054;
public static final int exo_controller = 2131297055;
public static final int exo_controller_placeholder = 2131297056;
public static final int exo_duration = 2131297057;
public static final int exo_error_message = 2131297058;
public static final int exo_ffwd = 2131297059;
public static final int exo_next = 2131297060;
public static final int exo_overlay = 2131297061;
public static final int exo_pause = 2131297062;
public static final int exo_play = 2131297063;
public static final int exo_position = 2131297064;
public static final int exo_prev = 2131297065;
public static final int exo_progress = 2131297066;
public static final int exo_progress_placeholder = 2131297067;
public static final int exo_repeat_toggle = 2131297068;
public static final int exo_rew = 2131297069;
public static final int exo_shuffle = 2131297070;
public static final int exo_shutter = 2131297071;
public static final int exo_subtitles = 2131297072;
public static final int exo_track_selection_view = 2131297073;
public static final int exo_vr = 2131297074;
public static final int expCoolingTimeTv;
public static final int expUserNumberTv;
public static final int expUserRecordIv;
public static final int expand = 2131297078;
public static final int expand_activities_button = 2131297079;
public static final int expanded_menu = 2131297080;
public static final int exposureLayout = 2131297081;
public static final int faYuQiTv;
public static final int fade = 2131297083;
public static final int fakeBgIv;
public static final int fakeInputTv;
public static final int fakeInputView;
public static final int fakeRightView = 2131297087;
public static final int fast = 2131297088;
public static final int fastest = 2131297089;
public static final int featureUnReadDotIv;
public static final int feedbackLayout;
public static final int feedbackResultLayout;
public static final int feedbackTv;
public static final int fill = 2131297094;
public static final int fill_horizontal = 2131297095;
public static final int fill_vertical = 2131297096;
public static final int filled = 2131297097;
public static final int findFriendLayout = 2131297098;
public static final int finishMiniGameTv;
public static final int finishPiaDramaGameTv;
public static final int finishUndercoverGameTv;
public static final int firstIcon = 2131297102;
public static final int firstMatchLayout;
public static final int firstMatchResultTv;
public static final int firstMatchRightIconIv = 2131297105;
/**
 * first_day_of_month follows firstMatchRightIconIv (2131297105) because the underscore sorts after
 * every uppercase letter. It therefore takes 2131297106.
 */
public static final int first_day_of_month = 2131297106;
public static final int fit = 2131297107;
public static final int fitToContents = 2131297108;
public static final int fitsLargestChild = 2131297109;
public static final int fitsSmallestChild = 2131297110;
public static final int fixed = 2131297111;
public static final int fixed_height = 2131297112;
public static final int fixed_width = 2131297113;
public static final int flContainer = 2131297114;
public static final int flGiveGiftLayout;
public static final int flVoiceLayout;
/**
 * flex_end and flex_start sort after flVoiceLayout and flContainer, since the lowercase e follows
 * the uppercase letters. That places them at 2131297117 and 2131297118.
 */
public static final int flex_end = 2131297117;
public static final int flex_start = 2131297118;
public static final int flip = 2131297119;
public static final int floatViewContentLayout = 2131297120;
public static final int floatVoiceLiveView = 2131297121;
public static final int floating = 2131297122;
public static final int followActLayout;
public static final int followActNumberTv;
public static final int followActTv;
public static final int followActUserIv1 = 2131297126;
public static final int followActUserIv2 = 2131297127;
public static final int followActUserIv3 = 2131297128;
public static final int followAvatar = 2131297129;
public static final int followBtnTv = 2131297130;
public static final int followEachIcon = 2131297131;
public static final int followGroupTitleTv = 2131297132;
public static final int followLabelTv = 2131297133;
public static final int followPartUserIv1;
public static final int followPartUserIv2;
public static final int followPartUserIv3;
public static final int followPartUserIv4;
public static final int followPartUserLayout;
public static final int followPeoIconIv;
public static final int followPeoLayout;
public static final int followPeoTv;
public static final int followTaTv;
public static final int foodIconIv = 2131297143;
public static final int foodNumberTv = 2131297144;
public static final int forbidSeatIconIv;
public static final int forever = 2131297146;
public static final int forwardLayout = 2131297147;
public static final int forwardNicknameTv = 2131297148;
public static final int forwardVoiceOriginLayout = 2131297149;
public static final int forwardVoiceOriginTv = 2131297150;
public static final int fragment_container = 2131297151;
public static final int fragment_container_view_tag = 2131297152;
public static final int frameContent = 2131297153;
public static final int frameContentLayout = 2131297154;
public static final int fromTv;
}
