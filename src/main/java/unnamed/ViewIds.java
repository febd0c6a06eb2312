package unnamed;

/**
 * Integer ids for UI views and their related resources.
 */
public final class ViewIds {
    /**
     * Every value given here equals 0x7f090000 plus the field's zero-based position in this list.
     * The upper half, 0x7f09, is the same for all entries, and the low 16 bits work as an index.
     * This first field is at position 0, so its value is 0x7f090000 exactly. Because each position
     * is different, no two initialized fields share a value, and code that matches a view by its
     * id number can tell any two of them apart.
     */
    public static final int ALT = 0x7f090000;
    /**
     * These are compile-time constants, so javac copies the number into every class that reads
     * them, and those classes can use them as switch case labels. Changing a value here does
     * nothing in callers that are already compiled until they are rebuilt.
     */
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    /**
     * Names are sorted by raw character code, and uppercase letters come before lowercase ones. So
     * "Backward" follows "BOTTOM_START" ('O' is below 'a'), and every name that starts with a
     * capital comes before "aboutAppLayout".
     */
    public static final int Backward = 0x7f090003;
    public static final int BaseQuickAdapter_databinding_support = 0x7f090004;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090005;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090006;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;
    public static final int CTRL = 0x7f090008;
    public static final int FUNCTION = 0x7f090009;
    public static final int Forward = 0x7f09000a;
    public static final int META = 0x7f09000b;
    public static final int NO_DEBUG = 0x7f09000c;
    public static final int SHIFT = 0x7f09000d;
    public static final int SHOW_ALL = 0x7f09000e;
    public static final int SHOW_PATH = 0x7f09000f;
    public static final int SHOW_PROGRESS = 0x7f090010;
    public static final int SYM = 0x7f090011;
    public static final int TOP_END = 0x7f090012;
    public static final int TOP_START = 0x7f090013;
    public static final int aboutAppLayout;
    /**
     * Worked example of the position rule: this field is 21 places after ALT. 21 is 0x15, so its
     * value is 0x7f090015. Positions count every field line in the class, so a gap in the visible
     * values matches a field declared between them.
     */
    public static final int aboutLogonIconView = 0x7f090015;
    public static final int aboutNameTv = 0x7f090016;
    public static final int accelerate = 0x7f090017;
    public static final int accessibility_action_clickable_span = 0x7f090018;
    public static final int accessibility_custom_action_0 = 0x7f090019;
    public static final int accessibility_custom_action_1 = 0x7f09001a;
    /**
     * The order is by characters, not by number, so "_10" to "_19" come before "_2" because '1'
     * sorts before '2'. A new "_32" would go between "_31" and "_4" and would push every later
     * value up by one.
     */
    public static final int accessibility_custom_action_10 = 0x7f09001b;
    public static final int accessibility_custom_action_11 = 0x7f09001c;
    public static final int accessibility_custom_action_12 = 0x7f09001d;
    public static final int accessibility_custom_action_13 = 0x7f09001e;
    public static final int accessibility_custom_action_14 = 0x7f09001f;
    public static final int accessibility_custom_action_15 = 0x7f090020;
    public static final int accessibility_custom_action_16 = 0x7f090021;
    public static final int accessibility_custom_action_17 = 0x7f090022;
    public static final int accessibility_custom_action_18 = 0x7f090023;
    public static final int accessibility_custom_action_19 = 0x7f090024;
    public static final int accessibility_custom_action_2 = 0x7f090025;
    public static final int accessibility_custom_action_20 = 0x7f090026;
    public static final int accessibility_custom_action_21 = 0x7f090027;
    public static final int accessibility_custom_action_22 = 0x7f090028;
    public static final int accessibility_custom_action_23 = 0x7f090029;
    public static final int accessibility_custom_action_24 = 0x7f09002a;
    public static final int accessibility_custom_action_25 = 0x7f09002b;
    public static final int accessibility_custom_action_26 = 0x7f09002c;
    public static final int accessibility_custom_action_27 = 0x7f09002d;
    public static final int accessibility_custom_action_28 = 0x7f09002e;
    public static final int accessibility_custom_action_29 = 0x7f09002f;
    public static final int accessibility_custom_action_3 = 0x7f090030;
    public static final int accessibility_custom_action_30 = 0x7f090031;
    public static final int accessibility_custom_action_31 = 0x7f090032;
    public static final int accessibility_custom_action_4 = 0x7f090033;
    public static final int accessibility_custom_action_5 = 0x7f090034;
    public static final int accessibility_custom_action_6 = 0x7f090035;
    public static final int accessibility_custom_action_7 = 0x7f090036;
    public static final int accessibility_custom_action_8 = 0x7f090037;
    public static final int accessibility_custom_action_9 = 0x7f090038;
    /**
     * A new name belongs at its sorted place. Keeping the position rule then means renumbering
     * every entry after it. Any id number stored outside this class, such as in saved state or a
     * hard-coded literal, would then point to a different field.
     */
    public static final int accountLayout = 0x7f090039;
    public static final int accountNumTv = 0x7f09003a;
    public static final int accountRecyclerView;
    public static final int accountSafeLayout;
    public static final int accountStatusTv = 0x7f09003d;
    public static final int actActStatusIv;
    public static final int actBannerViewPager = 0x7f09003f;
    public static final int actContainer = 0x7f090040;
    public static final int actContentTv;
    public static final int actDateTv = 0x7f090042;
    public static final int actDescTv = 0x7f090043;
    public static final int actImageIv = 0x7f090044;
    public static final int actInfoLayout = 0x7f090045;
    public static final int actItemLayout = 0x7f090046;
    public static final int actItemLayout1;
    public static final int actItemLayout2;
    public static final int actMediaRecyclerView;
    public static final int actMyFriendLayout = 0x7f09004a;
    public static final int actMyFriendRecyclerView = 0x7f09004b;
    public static final int actNameTv1;
    public static final int actNameTv2;
    public static final int actPartFollowUserLayout = 0x7f09004e;
    public static final int actTimeTv;
    public static final int actTimeTv1;
    public static final int actTimeTv2;
    public static final int actTitleTv;
    public static final int actTypeTitleTv = 0x7f090053;
    public static final int action = 0x7f090054;
    /**
     * Digits sort before the underscore, so "action0" falls between "action" and "action_bar". It
     * takes the next position, 0x55, right after 0x54.
     */
    public static final int action0 = 0x7f090055;
    public static final int action_bar = 0x7f090056;
    public static final int action_bar_activity_content = 0x7f090057;
    public static final int action_bar_container = 0x7f090058;
    public static final int action_bar_root = 0x7f090059;
    public static final int action_bar_spinner = 0x7f09005a;
    public static final int action_bar_subtitle = 0x7f09005b;
    public static final int action_bar_title = 0x7f09005c;
    public static final int action_container = 0x7f09005d;
    public static final int action_context_bar = 0x7f09005e;
    public static final int action_divider = 0x7f09005f;
    public static final int action_image = 0x7f090060;
    public static final int action_menu_divider = 0x7f090061;
    public static final int action_menu_presenter = 0x7f090062;
    public static final int action_mode_bar = 0x7f090063;
    public static final int action_mode_bar_stub = 0x7f090064;
    public static final int action_mode_close_button = 0x7f090065;
    public static final int action_text = 0x7f090066;
    /**
     * The underscore sorts after the uppercase letters and before the lowercase ones. So all
     * "action_..." names come before "actionbarLayoutId", even though both share the prefix
     * "action".
     */
    public static final int actionbarLayoutId = 0x7f090067;
    public static final int actions = 0x7f090068;
    public static final int activeNumTv;
    public static final int activeTimeTv = 0x7f09006a;
    public static final int activityTv = 0x7f09006b;
    public static final int activity_chooser_view_content = 0x7f09006c;
    public static final int activity_main = 0x7f09006d;
    public static final int adImageView;
    public static final int add = 0x7f09006f;
    public static final int addIconIv = 0x7f090070;
    public static final int addImageIcon = 0x7f090071;
    public static final int addImageIv = 0x7f090072;
    public static final int addLabelBtnTv = 0x7f090073;
    public static final int addPanelLayout;
    public static final int addressLayout;
    public static final int addressTv;
    public static final int ageRecyclerView = 0x7f090077;
    public static final int ageTv;
    public static final int agreeBtnTv = 0x7f090079;
    public static final int agreeIcon = 0x7f09007a;
    public static final int agreeJoinTv = 0x7f09007b;
    public static final int aiLevelLayout = 0x7f09007c;
    public static final int aiLevelTv = 0x7f09007d;
    public static final int aiUpAnim02 = 0x7f09007e;
    public static final int aitALlLayout = 0x7f09007f;
    public static final int aitAllNumberTv = 0x7f090080;
    public static final int aitGroupMemberBgIv = 0x7f090081;
    public static final int aitGroupMemberContentLayout;
    public static final int aitGroupMemberListLayout;
    public static final int aitTaTv;
    public static final int aitUserInfoLayout = 0x7f090085;
    public static final int album_cover = 0x7f090086;
    public static final int album_media_count = 0x7f090087;
    public static final int album_name = 0x7f090088;
    public static final int alertTitle = 0x7f090089;
    public static final int align = 0x7f09008a;
    public static final int aligned = 0x7f09008b;
    public static final int alipayTv;
    public static final int all = 0x7f09008d;
    public static final int allSelectedTv;
    /**
     * "allSelectedTv" comes before "allsize_textview" because 'S' sorts below 's'. Sorting is
     * case-sensitive all through the list, and lowercase is not folded.
     */
    public static final int allsize_textview = 0x7f09008f;
    public static final int always = 0x7f090090;
    public static final int alwaysHide = 0x7f090091;
    public static final int alwaysShow = 0x7f090092;
    public static final int alwaysShowAfterTouch = 0x7f090093;
    public static final int anchorBottomIv = 0x7f090094;
    public static final int anchorTopIv = 0x7f090095;
    public static final int animImageViewGift;
    public static final int animateToEnd = 0x7f090097;
    public static final int animateToStart = 0x7f090098;
    public static final int answerContentLayout = 0x7f090099;
    public static final int answerText = 0x7f09009a;
    public static final int appLogoLayout = 0x7f09009b;
    public static final int applyAuthTv;
    public static final int applyCloseAccount;
    public static final int applyExamineSwitchIv;
    public static final int applyGroupTextTv = 0x7f09009f;
    public static final int applyJoinGroupTv;
    public static final int applyJoinNumIv;
    public static final int applyJoinNumTv = 0x7f0900a2;
    public static final int applyJoinRoomLayout;
    public static final int applyJoinRoomTv;
    public static final int applyJoinRoomView;
    public static final int applyJoinStatusTv;
    public static final int applySpeakStatusTv;
    public static final int applyTimeTv = 0x7f0900a8;
    public static final int applyUnreadText = 0x7f0900a9;
    public static final int applyUnreadView = 0x7f0900aa;
    public static final int applyUpRoomLayout;
    public static final int applyUpUnReadIv;
    public static final int applyUserRoleTv;
    public static final int applyVoiceLiveUpIv;
    public static final int appsize_textview = 0x7f0900af;
    public static final int arc = 0x7f0900b0;
    public static final int arcProgressBar = 0x7f0900b1;
    public static final int areaTextTv;
    public static final int asConfigured = 0x7f0900b3;
    public static final int assetsLayout;
    public static final int assetsNumTv;
    public static final int assetsTitleTv = 0x7f0900b6;
    public static final int async = 0x7f0900b7;
    public static final int atUserRoleTextView = 0x7f0900b8;
    public static final int attitShowLayout = 0x7f0900b9;
    public static final int attitudeBubbleIv;
    public static final int attitudeItemLayout = 0x7f0900bb;
    public static final int attitudeNewMsgBayView;
    public static final int attitudeRecyclerView;
    public static final int attitudeTextTv = 0x7f0900be;
    public static final int audioLayout;
    public static final int audioPlayAnim = 0x7f0900c0;
    public static final int audioPlayBtnIv = 0x7f0900c1;
    public static final int audioPlayIcon = 0x7f0900c2;
    public static final int audioPlayLayout = 0x7f0900c3;
    public static final int authIconIv = 0x7f0900c4;
    public static final int auto = 0x7f0900c5;
    public static final int autoComplete = 0x7f0900c6;
    public static final int autoCompleteToEnd = 0x7f0900c7;
    public static final int autoCompleteToStart = 0x7f0900c8;
    public static final int auto_center = 0x7f0900c9;
    public static final int automatic = 0x7f0900ca;
    public static final int avatar;
    public static final int avatarCircleImageView;
    public static final int avatarContainer;
    public static final int avatarIconIv = 0x7f0900ce;
    public static final int avatarImageView;
    public static final int avatarIv;
    public static final int avatarLayout;
    public static final int avatarTitleTv = 0x7f0900d2;
    public static final int avatarView;
    public static final int backBtn;
    public static final int backBtnIv;
    public static final int backStepTv;
    public static final int backTv;
    public static final int backView;
    public static final int bannerCountTv;
    public static final int bannerIndexTv;
    public static final int bannerViewContainer;
    public static final int bannerViewPager = 0x7f0900dc;
    public static final int banner_body = 0x7f0900dd;
    public static final int banner_content_root = 0x7f0900de;
    public static final int banner_image = 0x7f0900df;
    public static final int banner_image_only = 0x7f0900e0;
    public static final int banner_root = 0x7f0900e1;
    public static final int banner_text_container = 0x7f0900e2;
    public static final int banner_title = 0x7f0900e3;
    public static final int banner_view = 0x7f0900e4;
    public static final int banner_view_container;
    public static final int barLayout;
    public static final int bar_chart = 0x7f0900e7;
    public static final int barrier = 0x7f0900e8;
    public static final int baseline = 0x7f0900e9;
    public static final int beFollowItemView = 0x7f0900ea;
    public static final int beginOnFirstDraw = 0x7f0900eb;
    public static final int beginning = 0x7f0900ec;
    public static final int beibaoLayout = 0x7f0900ed;
    public static final int beibaoTipPoint = 0x7f0900ee;
    public static final int bgIconIv = 0x7f0900ef;
    public static final int bgImageIv;
    public static final int bgIv = 0x7f0900f1;
    public static final int bgNameTv = 0x7f0900f2;
    public static final int bigImageView;
    public static final int bigLineView = 0x7f0900f4;
    public static final int birthdayChoiceLayout;
    public static final int birthdayLayout;
    public static final int birthdayTv;
    public static final int blackListLayout;
    public static final int blocking = 0x7f0900f9;
    public static final int both_month_week_view = 0x7f0900fa;
    public static final int bottom = 0x7f0900fb;
    public static final int bottomDivider = 0x7f0900fc;
    public static final int bottomLayout;
    public static final int bottomLineView = 0x7f0900fe;
    public static final int bottomMenuLayout;
    public static final int bottomOperateLayout;
    public static final int bottomOperationLayout;
    public static final int bottomOptLayout;
    public static final int bottomPanel = 0x7f090103;
    public static final int bottomShareLayout;
    public static final int bottom_toolbar = 0x7f090105;
    public static final int bounce = 0x7f090106;
    public static final int btn = 0x7f090107;
    public static final int btnAddMainImage;
    public static final int btnAddMusic;
    public static final int btnAgree = 0x7f09010a;
    public static final int btnAnswerQuestion = 0x7f09010b;
    public static final int btnApplyPendant = 0x7f09010c;
    public static final int btnBeibao = 0x7f09010d;
    public static final int btnBindWechat;
    public static final int btnBlack;
    public static final int btnCancel;
    public static final int btnChakan = 0x7f090111;
    public static final int btnChange = 0x7f090112;
    public static final int btnChangeMatch;
    public static final int btnChat = 0x7f090114;
    public static final int btnChoiceBirthday;
    public static final int btnChoiceBirthdayConfirm;
    public static final int btnClearSearchText;
    public static final int btnClose;
    public static final int btnCloseAccount;
    public static final int btnCloseExposureLayout = 0x7f09011a;
    public static final int btnCompleteUserInfo;
    public static final int btnContactUser;
    public static final int btnCpMatch = 0x7f09011d;
    public static final int btnCreateGroup;
    public static final int btnCreateGroupAct;
    public static final int btnCreateGroupActLayout;
    public static final int btnDelBlack = 0x7f090121;
    public static final int btnEnterApp = 0x7f090122;
    public static final int btnExchange;
    public static final int btnExpand;
    public static final int btnFemale;
    public static final int btnFollow = 0x7f090126;
    public static final int btnFollowStatus = 0x7f090127;
    public static final int btnFriend = 0x7f090128;
    public static final int btnGetEffectFace;
    public static final int btnGiveGift;
    public static final int btnGotoChatGame = 0x7f09012b;
    public static final int btnGotoReward = 0x7f09012c;
    public static final int btnGroupChat;
    public static final int btnHaichat = 0x7f09012e;
    public static final int btnHeaderCreateGroup;
    public static final int btnHeaderEmptyCreateGroup = 0x7f090130;
    public static final int btnHotGroupFilter;
    public static final int btnIgnore;
    public static final int btnImage = 0x7f090133;
    public static final int btnJoin;
    public static final int btnJoinGroup;
    public static final int btnKnow;
    public static final int btnLayout;
    public static final int btnLike;
    public static final int btnLikeGroupAct = 0x7f090139;
    public static final int btnLoginQQ;
    public static final int btnLoginWechat;
    public static final int btnMale;
    public static final int btnManager;
    public static final int btnMarsTrain = 0x7f09013e;
    public static final int btnMatchEmpty = 0x7f09013f;
    public static final int btnMatchToggle;
    public static final int btnMerge = 0x7f090141;
    public static final int btnMessage = 0x7f090142;
    public static final int btnMobileCode;
    public static final int btnMoneyLayout;
    public static final int btnMoreLabel = 0x7f090145;
    public static final int btnMyGroup = 0x7f090146;
    public static final int btnNext;
    public static final int btnOk;
    public static final int btnOpenPush;
    public static final int btnOpt;
    public static final int btnPeiyang = 0x7f09014b;
    public static final int btnPhoneLogin;
    public static final int btnPostCircle;
    public static final int btnQQ;
    public static final int btnRecharge;
    public static final int btnRecordVoice = 0x7f090150;
    public static final int btnRemoveQuote;
    public static final int btnReport;
    public static final int btnReset = 0x7f090153;
    public static final int btnResultCancel;
    public static final int btnResultToRecordList;
    public static final int btnSave = 0x7f090156;
    public static final int btnSaveTip = 0x7f090157;
    public static final int btnSend;
    public static final int btnShareUserCard;
    public static final int btnShop = 0x7f09015a;
    public static final int btnShowDetail = 0x7f09015b;
    public static final int btnSpreadCircleView = 0x7f09015c;
    public static final int btnStartPlayMusic;
    public static final int btnSwitchPlayMode;
    public static final int btnTalk = 0x7f09015f;
    public static final int btnTextTv = 0x7f090160;
    public static final int btnToExposure = 0x7f090161;
    public static final int btnToMatch;
    public static final int btnToMatch2 = 0x7f090163;
    public static final int btnTransferGroup;
    public static final int btnUndoApplay;
    public static final int btnUserChat;
    public static final int btnUserPage;
    public static final int btnVoiceSendCancel;
    public static final int btnVoiceSendText;
    public static final int btnVoiceSendVoice;
    public static final int btnWechat;
    public static final int btnWithdraw;
    public static final int btnWupin = 0x7f09016d;
    public static final int btnZhuanpan = 0x7f09016e;
    /**
     * By the same character order, "btnZhuanpan" comes before "btn_retry" since 'Z' sorts below
     * '_', and "btnWupin" and "btnZhuanpan" are last among the "btn" plus capital names.
     */
    public static final int btn_retry = 0x7f09016f;
    public static final int btn_stop = 0x7f090170;
    public static final int btn_update = 0x7f090171;
    public static final int buttonPanel = 0x7f090172;
    public static final int button_apply = 0x7f090173;
    public static final int button_back = 0x7f090174;
    public static final int button_preview = 0x7f090175;
    public static final int bvp_layout_indicator = 0x7f090176;
    public static final int cache_measures = 0x7f090177;
    public static final int calendarEmptyView = 0x7f090178;
    public static final int calendarErrorView = 0x7f090179;
    public static final int calendarLayout = 0x7f09017a;
    public static final int calendarLeft;
    public static final int calendarLoadStatusView = 0x7f09017c;
    public static final int calendarLoadingView = 0x7f09017d;
    public static final int calendarOptLayout;
    public static final int calendarRight;
    public static final int calendarView;
    public static final int calendarYearMonthTv;
    public static final int callEditIconIv = 0x7f090182;
    public static final int callTitleTv = 0x7f090183;
    public static final int canNotSendTv = 0x7f090184;
    public static final int cancelBtn;
    public static final int cancelBtnIv;
    public static final int cancelBtnTv;
    public static final int cancelDivider = 0x7f090188;
    public static final int cancelTv;
    public static final int cancel_action = 0x7f09018a;
    public static final int cancel_bg = 0x7f09018b;
    public static final int cancel_btn = 0x7f09018c;
    public static final int cancel_button = 0x7f09018d;
    public static final int cancel_imageview = 0x7f09018e;
    public static final int cardContentLayout;
    public static final int cardView;
    public static final int cdPagerContainer;
    public static final int cdPagerView;
    public static final int center = 0x7f090193;
    public static final int center_horizontal = 0x7f090194;
    public static final int center_vertical = 0x7f090195;
    public static final int certificationInfoLayout;
    public static final int certificationStatusTipIcon;
    public static final int certificationStatusTipText;
    public static final int certificationSubmitResultLayout;
    public static final int chain = 0x7f09019a;
    public static final int chains = 0x7f09019b;
    public static final int changeBoyClothesBtn = 0x7f09019c;
    public static final int changeBtnIconIv;
    public static final int changeBtnLayout = 0x7f09019e;
    public static final int changeBtnTv;
    public static final int changeDramaTv;
    public static final int changeOneTv;
    public static final int chatAvatar = 0x7f0901a2;
    public static final int chatEffectFaceLayout = 0x7f0901a3;
    public static final int chatFenshen = 0x7f0901a4;
    public static final int chatFenshenIcon = 0x7f0901a5;
    public static final int chatMediaRecyclerView;
    public static final int chatNickname = 0x7f0901a7;
    public static final int chatResend = 0x7f0901a8;
    public static final int chatSendProgress = 0x7f0901a9;
    public static final int chatShareLayout;
    public static final int chatSysNoticeLayout = 0x7f0901ab;
    public static final int chatTabFriendLayout;
    public static final int chatTabFriendTv;
    public static final int chatTabNoticeLayout;
    public static final int chatTabNoticeTv;
    public static final int chatTabNoticeUnreadCountTv;
    public static final int chatText = 0x7f0901b1;
    public static final int chatTextLayout = 0x7f0901b2;
    public static final int chatTime = 0x7f0901b3;
    public static final int chatTitle = 0x7f0901b4;
    public static final int chatUnreadCountTv;
    public static final int checkAppVersionLayout;
    public static final int checkIcon;
    public static final int checkIconIv = 0x7f0901b8;
    public static final int check_view = 0x7f0901b9;
    public static final int checkbox = 0x7f0901ba;
    public static final int checked = 0x7f0901bb;
    public static final int chengShuQiTv;
    public static final int chengZhangQiTv;
    public static final int chengshuduIconIv = 0x7f0901be;
    /**
     * The last entry is at position 447, which is 0x1bf, so its value is 0x7f0901bf. The low half
     * can count up to 0xffff, so 65536 entries fit before the sum reaches 0x7f0a0000 and the
     * shared 0x7f09 prefix changes. Every value stays below Integer.MAX_VALUE (0x7fffffff), so
     * each id is a positive int.
     */
    public static final int chengshuduLayout = 0x7f0901bf;
}
