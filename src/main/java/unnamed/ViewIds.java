/*
 * Holds int constants that other code reads by name as view and resource identifiers; there are no
 * methods, no mutable state and no call order to respect. Each field is static final with a
 * constant initializer, so it is a compile-time constant: Java copies the value into every class
 * that uses it, and a changed value reaches a caller only after that caller is recompiled. Read
 * top to bottom, the names run in code-point order (digits, then uppercase, then underscore, then
 * lowercase) and the values climb by one from 0x7f090000. Hex and decimal literals are mixed, and
 * some statements declare several constants; neither affects the values.
 */
package unnamed;

/**
 * Integer ids for UI views and their related resources.
 */
public final class ViewIds {
    /**
     * ALT holds the lowest value and gives the base for reading the others. This value in decimal
     * is 2131296256. Subtract that from a decimal literal further down and write the remainder in
     * hex to get the low digits a hex literal would show. For example, chip's 2131296705 minus
     * 2131296256 is 449, which is 0x1c1, so chip equals 0x7f0901c1, one above chiTv.
     */
    public static final int ALT = 0x7f090000;
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    /**
     * Names are compared character by character on code points, not case-insensitively.
     * BOTTOM_START comes before Backward because 'O' (79) is below 'a' (97). Backward then comes
     * before the BaseQuickAdapter_* names because "Bac" is below "Bas".
     */
    public static final int Backward = 0x7f090003;
    /**
     * The four BaseQuickAdapter_* constants take 0x04 through 0x07 in suffix order. "databinding"
     * precedes "dragging" because 'a' is below 'r' in the second character.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090004;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090005;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090006;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;
    /**
     * FUNCTION (0x09) is followed by Forward (0x0a) because 'U' (85) is below 'o' (111).
     * Mixed-case names therefore interleave with all-caps ones by code point rather than by
     * dictionary order.
     */
    public static final int CTRL = 0x7f090008;
    public static final int FUNCTION = 0x7f090009;
    public static final int Forward = 0x7f09000a;
    public static final int META = 0x7f09000b;
    public static final int NO_DEBUG = 0x7f09000c;
    public static final int SHIFT = 0x7f09000d;
    /**
     * The three SHOW_* constants are consecutive at 0x0e to 0x10: after the shared "SHOW_", 'A'
     * precedes 'P', and "PATH" precedes "PROGRESS" because 'A' is below 'R'. SYM follows at 0x11
     * because 'Y' is above 'H'.
     */
    public static final int SHOW_ALL = 0x7f09000e;
    public static final int SHOW_PATH = 0x7f09000f;
    public static final int SHOW_PROGRESS = 0x7f090010;
    public static final int SYM = 0x7f090011;
    /**
     * TOP_END (0x12) and TOP_START (0x13) close the run of names that begin with an uppercase
     * letter. The next value, 0x14, goes to aboutAppLayout, because lowercase letters sort above
     * uppercase ones.
     */
    public static final int TOP_END = 0x7f090012;
    public static final int TOP_START = 0x7f090013;
    /**
     * aboutAppLayout is 0x7f090014, which is 2131296276 in decimal: the base 2131296256 plus 20.
     * Either spelling of the literal gives the same int.
     */
    public static final int aboutAppLayout = 0x7f090014;
    public static final int aboutLogonIconView = 0x7f090015;
    public static final int aboutNameTv = 0x7f090016;
    /**
     * accelerate takes 0x17 ahead of the accessibility_* constants because "acce" is shared and
     * 'l' (108) is below 's' (115).
     */
    public static final int accelerate = 0x7f090017;
    /**
     * accessibility_action_clickable_span (0x18) comes before the accessibility_custom_action_*
     * run because "action" beats "custom" at the first differing character, 'a' against 'c'.
     */
    public static final int accessibility_action_clickable_span = 0x7f090018;
    /**
     * The 32 accessibility_custom_action_* constants, suffixes 0 to 31, span 0x19 to 0x38. Because
     * they are sorted as text, suffix 10 follows 1 and suffix 2 lands after 19. A value therefore
     * cannot be computed as _0 plus the suffix: 0x7f090019 + 2 gives 0x7f09001b, which is _10, not
     * _2.
     */
    public static final int accessibility_custom_action_0 = 0x7f090019;
    /**
     * _1 at 0x1a is followed directly by _10 at 0x1b, since "1" is a prefix of "10" and a shorter
     * prefix sorts first.
     */
    public static final int accessibility_custom_action_1 = 0x7f09001a;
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
    /**
     * _2 is 0x25. It sits after _19 at 0x24 and before _20 at 0x26, which is where string order
     * places it.
     */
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
    /**
     * _3 is 0x30, right after _29 at 0x2f. _30 and _31 follow at 0x31 and 0x32, and then the
     * single-digit suffixes 4 to 9 take 0x33 to 0x38.
     */
    public static final int accessibility_custom_action_3 = 0x7f090030;
    public static final int accessibility_custom_action_30 = 0x7f090031;
    public static final int accessibility_custom_action_31 = 0x7f090032;
    public static final int accessibility_custom_action_4 = 0x7f090033;
    public static final int accessibility_custom_action_5 = 0x7f090034;
    public static final int accessibility_custom_action_6 = 0x7f090035;
    public static final int accessibility_custom_action_7 = 0x7f090036;
    public static final int accessibility_custom_action_8 = 0x7f090037;
    /**
     * _9 is the last custom action at 0x38, which is 0x19 + 31 and matches 32 entries from 0x19.
     * accountLayout continues at 0x39.
     */
    public static final int accessibility_custom_action_9 = 0x7f090038;
    public static final int accountLayout = 0x7f090039;
    public static final int accountNumTv = 0x7f09003a;
    public static final int accountRecyclerView = 0x7f09003b;
    public static final int accountSafeLayout = 0x7f09003c;
    public static final int accountStatusTv = 0x7f09003d;
    /**
     * The account* names come before act* names because "acc" is below "act" ('c' 99 against 't'
     * 116). The act* run begins here at 0x3e.
     */
    public static final int actActStatusIv = 0x7f09003e;
    public static final int actBannerViewPager = 0x7f09003f;
    public static final int actContainer = 0x7f090040;
    public static final int actContentTv = 0x7f090041;
    public static final int actDateTv = 0x7f090042;
    public static final int actDescTv = 0x7f090043;
    public static final int actImageIv = 0x7f090044;
    public static final int actInfoLayout = 0x7f090045;
    public static final int actItemLayout = 0x7f090046;
    /**
     * actItemLayout1 (0x47) and actItemLayout2 (0x48) follow actItemLayout (0x46), because a name
     * that is a prefix of another sorts first.
     */
    public static final int actItemLayout1 = 0x7f090047;
    public static final int actItemLayout2 = 0x7f090048;
    public static final int actMediaRecyclerView = 0x7f090049;
    public static final int actMyFriendLayout = 0x7f09004a;
    public static final int actMyFriendRecyclerView = 0x7f09004b;
    public static final int actNameTv1 = 0x7f09004c;
    public static final int actNameTv2 = 0x7f09004d;
    public static final int actPartFollowUserLayout = 0x7f09004e;
    public static final int actTimeTv = 0x7f09004f;
    public static final int actTimeTv1 = 0x7f090050;
    public static final int actTimeTv2 = 0x7f090051;
    public static final int actTitleTv = 0x7f090052;
    public static final int actTypeTitleTv = 0x7f090053;
    /**
     * action (0x54) comes first, then action0 (0x55), because '0' (48) is below '_' (95). The
     * action_* names follow from 0x56.
     */
    public static final int action = 0x7f090054;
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
     * actionbarLayoutId (0x67) comes after action_text (0x66) because '_' (95) is below 'b' (98).
     * Underscore names therefore sit between a name's uppercase and lowercase continuations.
     */
    public static final int actionbarLayoutId = 0x7f090067;
    public static final int actions = 0x7f090068;
    public static final int activeNumTv = 0x7f090069;
    public static final int activeTimeTv = 0x7f09006a;
    public static final int activityTv = 0x7f09006b;
    /**
     * activity_chooser_view_content (0x6c) follows activityTv (0x6b) because 'T' (84) is below '_'
     * (95).
     */
    public static final int activity_chooser_view_content = 0x7f09006c;
    public static final int activity_main = 0x7f09006d;
    public static final int adImageView = 0x7f09006e;
    public static final int add = 0x7f09006f;
    public static final int addIconIv = 0x7f090070;
    public static final int addImageIcon = 0x7f090071;
    public static final int addImageIv = 0x7f090072;
    public static final int addLabelBtnTv = 0x7f090073;
    public static final int addPanelLayout = 0x7f090074;
    public static final int addressLayout = 0x7f090075;
    public static final int addressTv = 0x7f090076;
    public static final int ageRecyclerView = 0x7f090077;
    public static final int ageTv = 0x7f090078;
    public static final int agreeBtnTv = 0x7f090079;
    public static final int agreeIcon = 0x7f09007a;
    public static final int agreeJoinTv = 0x7f09007b;
    public static final int aiLevelLayout = 0x7f09007c;
    public static final int aiLevelTv = 0x7f09007d;
    public static final int aiUpAnim02 = 0x7f09007e;
    public static final int aitALlLayout = 0x7f09007f;
    public static final int aitAllNumberTv = 0x7f090080;
    public static final int aitGroupMemberBgIv = 0x7f090081;
    public static final int aitGroupMemberContentLayout = 0x7f090082;
    public static final int aitGroupMemberListLayout = 0x7f090083;
    public static final int aitTaTv = 0x7f090084;
    public static final int aitUserInfoLayout = 0x7f090085;
    public static final int album_cover = 0x7f090086;
    public static final int album_media_count = 0x7f090087;
    public static final int album_name = 0x7f090088;
    public static final int alertTitle = 0x7f090089;
    public static final int align = 0x7f09008a;
    public static final int aligned = 0x7f09008b;
    public static final int alipayTv = 0x7f09008c;
    public static final int all = 0x7f09008d;
    public static final int allSelectedTv = 0x7f09008e;
    /**
     * allsize_textview (0x8f) follows allSelectedTv (0x8e) because uppercase 'S' (83) is below
     * lowercase 's' (115).
     */
    public static final int allsize_textview = 0x7f09008f;
    /**
     * always, alwaysHide, alwaysShow and alwaysShowAfterTouch take 0x90 to 0x93 in prefix order.
     * Each shorter name sorts ahead of its longer extension.
     */
    public static final int always = 0x7f090090;
    public static final int alwaysHide = 0x7f090091;
    public static final int alwaysShow = 0x7f090092;
    public static final int alwaysShowAfterTouch = 0x7f090093;
    public static final int anchorBottomIv = 0x7f090094;
    public static final int anchorTopIv = 0x7f090095;
    public static final int animImageViewGift = 0x7f090096;
    public static final int animateToEnd = 0x7f090097;
    public static final int animateToStart = 0x7f090098;
    public static final int answerContentLayout = 0x7f090099;
    public static final int answerText = 0x7f09009a;
    public static final int appLogoLayout = 0x7f09009b;
    public static final int applyAuthTv = 0x7f09009c;
    public static final int applyCloseAccount = 0x7f09009d;
    public static final int applyExamineSwitchIv = 0x7f09009e;
    public static final int applyGroupTextTv = 0x7f09009f;
    public static final int applyJoinGroupTv = 0x7f0900a0;
    public static final int applyJoinNumIv = 0x7f0900a1;
    public static final int applyJoinNumTv = 0x7f0900a2;
    public static final int applyJoinRoomLayout = 0x7f0900a3;
    public static final int applyJoinRoomTv = 0x7f0900a4;
    public static final int applyJoinRoomView = 0x7f0900a5;
    public static final int applyJoinStatusTv = 0x7f0900a6;
    public static final int applySpeakStatusTv = 0x7f0900a7;
    public static final int applyTimeTv = 0x7f0900a8;
    public static final int applyUnreadText = 0x7f0900a9;
    public static final int applyUnreadView = 0x7f0900aa;
    public static final int applyUpRoomLayout = 0x7f0900ab;
    public static final int applyUpUnReadIv = 0x7f0900ac;
    public static final int applyUserRoleTv = 0x7f0900ad;
    public static final int applyVoiceLiveUpIv = 0x7f0900ae;
    /**
     * appsize_textview (0xaf) follows the apply* run, which ends at applyVoiceLiveUpIv (0xae),
     * because "appl" is below "apps".
     */
    public static final int appsize_textview = 0x7f0900af;
    public static final int arc = 0x7f0900b0;
    public static final int arcProgressBar = 0x7f0900b1;
    public static final int areaTextTv = 0x7f0900b2;
    public static final int asConfigured = 0x7f0900b3;
    public static final int assetsLayout = 0x7f0900b4;
    public static final int assetsNumTv = 0x7f0900b5;
    public static final int assetsTitleTv = 0x7f0900b6;
    public static final int async = 0x7f0900b7;
    public static final int atUserRoleTextView = 0x7f0900b8;
    public static final int attitShowLayout = 0x7f0900b9;
    public static final int attitudeBubbleIv = 0x7f0900ba;
    public static final int attitudeItemLayout = 0x7f0900bb;
    public static final int attitudeNewMsgBayView = 0x7f0900bc;
    public static final int attitudeRecyclerView = 0x7f0900bd;
    public static final int attitudeTextTv = 0x7f0900be;
    public static final int audioLayout = 0x7f0900bf;
    public static final int audioPlayAnim = 0x7f0900c0;
    public static final int audioPlayBtnIv = 0x7f0900c1;
    public static final int audioPlayIcon = 0x7f0900c2;
    public static final int audioPlayLayout = 0x7f0900c3;
    public static final int authIconIv = 0x7f0900c4;
    /**
     * auto (0xc5) is followed by autoComplete, autoCompleteToEnd and autoCompleteToStart (0xc6 to
     * 0xc8). The uppercase continuation 'C' sorts below '_'.
     */
    public static final int auto = 0x7f0900c5;
    public static final int autoComplete = 0x7f0900c6;
    public static final int autoCompleteToEnd = 0x7f0900c7;
    public static final int autoCompleteToStart = 0x7f0900c8;
    /**
     * auto_center (0xc9) precedes automatic (0xca) because '_' (95) is below 'm' (109).
     */
    public static final int auto_center = 0x7f0900c9;
    public static final int automatic = 0x7f0900ca;
    public static final int avatar = 0x7f0900cb;
    public static final int avatarCircleImageView = 0x7f0900cc;
    public static final int avatarContainer = 0x7f0900cd;
    public static final int avatarIconIv = 0x7f0900ce;
    public static final int avatarImageView = 0x7f0900cf;
    public static final int avatarIv = 0x7f0900d0;
    public static final int avatarLayout = 0x7f0900d1;
    public static final int avatarTitleTv = 0x7f0900d2;
    public static final int avatarView = 0x7f0900d3;
    public static final int backBtn = 0x7f0900d4;
    public static final int backBtnIv = 0x7f0900d5;
    public static final int backStepTv = 0x7f0900d6;
    public static final int backTv = 0x7f0900d7;
    public static final int backView = 0x7f0900d8;
    public static final int bannerCountTv = 0x7f0900d9;
    public static final int bannerIndexTv = 0x7f0900da;
    public static final int bannerViewContainer = 0x7f0900db;
    public static final int bannerViewPager = 0x7f0900dc;
    public static final int banner_body = 0x7f0900dd;
    public static final int banner_content_root = 0x7f0900de;
    public static final int banner_image = 0x7f0900df;
    public static final int banner_image_only = 0x7f0900e0;
    public static final int banner_root = 0x7f0900e1;
    public static final int banner_text_container = 0x7f0900e2;
    public static final int banner_title = 0x7f0900e3;
    public static final int banner_view = 0x7f0900e4;
    public static final int banner_view_container = 0x7f0900e5;
    public static final int barLayout = 0x7f0900e6;
    public static final int bar_chart = 0x7f0900e7;
    public static final int barrier = 0x7f0900e8;
    public static final int baseline = 0x7f0900e9;
    public static final int beFollowItemView = 0x7f0900ea;
    public static final int beginOnFirstDraw = 0x7f0900eb;
    public static final int beginning = 0x7f0900ec;
    public static final int beibaoLayout = 0x7f0900ed;
    public static final int beibaoTipPoint = 0x7f0900ee;
    public static final int bgIconIv = 0x7f0900ef;
    public static final int bgImageIv = 0x7f0900f0;
    public static final int bgIv = 0x7f0900f1;
    public static final int bgNameTv = 0x7f0900f2;
    public static final int bigImageView = 0x7f0900f3;
    public static final int bigLineView = 0x7f0900f4;
    public static final int birthdayChoiceLayout = 0x7f0900f5;
    public static final int birthdayLayout = 0x7f0900f6;
    public static final int birthdayTv = 0x7f0900f7;
    public static final int blackListLayout = 0x7f0900f8;
    public static final int blocking = 0x7f0900f9;
    public static final int both_month_week_view = 0x7f0900fa;
    public static final int bottom = 0x7f0900fb;
    public static final int bottomDivider = 0x7f0900fc;
    public static final int bottomLayout = 0x7f0900fd;
    public static final int bottomLineView = 0x7f0900fe;
    public static final int bottomMenuLayout = 0x7f0900ff;
    public static final int bottomOperateLayout = 0x7f090100;
    public static final int bottomOperationLayout = 0x7f090101;
    public static final int bottomOptLayout = 0x7f090102;
    public static final int bottomPanel = 0x7f090103;
    public static final int bottomShareLayout = 0x7f090104;
    public static final int bottom_toolbar = 0x7f090105;
    public static final int bounce = 0x7f090106;
    /**
     * btn (0x107) heads a long btn* run. The btn_* names start only after btnZhuanpan (0x16e),
     * because every uppercase letter, 'Z' (90) included, is below '_' (95).
     */
    public static final int btn = 0x7f090107;
    public static final int btnAddMainImage = 0x7f090108;
    public static final int btnAddMusic = 0x7f090109;
    public static final int btnAgree = 0x7f09010a;
    public static final int btnAnswerQuestion = 0x7f09010b;
    public static final int btnApplyPendant = 0x7f09010c;
    public static final int btnBeibao = 0x7f09010d;
    public static final int btnBindWechat = 0x7f09010e;
    public static final int btnBlack = 0x7f09010f;
    public static final int btnCancel = 0x7f090110;
    public static final int btnChakan = 0x7f090111;
    public static final int btnChange = 0x7f090112;
    public static final int btnChangeMatch = 0x7f090113;
    public static final int btnChat = 0x7f090114;
    public static final int btnChoiceBirthday = 0x7f090115;
    public static final int btnChoiceBirthdayConfirm = 0x7f090116;
    public static final int btnClearSearchText = 0x7f090117;
    public static final int btnClose = 0x7f090118;
    public static final int btnCloseAccount = 0x7f090119;
    public static final int btnCloseExposureLayout = 0x7f09011a;
    public static final int btnCompleteUserInfo = 0x7f09011b;
    public static final int btnContactUser = 0x7f09011c;
    public static final int btnCpMatch = 0x7f09011d;
    public static final int btnCreateGroup = 0x7f09011e;
    public static final int btnCreateGroupAct = 0x7f09011f;
    public static final int btnCreateGroupActLayout = 0x7f090120;
    public static final int btnDelBlack = 0x7f090121;
    public static final int btnEnterApp = 0x7f090122;
    public static final int btnExchange = 0x7f090123;
    public static final int btnExpand = 0x7f090124;
    public static final int btnFemale = 0x7f090125;
    public static final int btnFollow = 0x7f090126;
    public static final int btnFollowStatus = 0x7f090127;
    public static final int btnFriend = 0x7f090128;
    public static final int btnGetEffectFace = 0x7f090129;
    public static final int btnGiveGift = 0x7f09012a;
    public static final int btnGotoChatGame = 0x7f09012b;
    public static final int btnGotoReward = 0x7f09012c;
    public static final int btnGroupChat = 0x7f09012d;
    public static final int btnHaichat = 0x7f09012e;
    public static final int btnHeaderCreateGroup = 0x7f09012f;
    public static final int btnHeaderEmptyCreateGroup = 0x7f090130;
    public static final int btnHotGroupFilter = 0x7f090131;
    public static final int btnIgnore = 0x7f090132;
    public static final int btnImage = 0x7f090133;
    public static final int btnJoin = 0x7f090134;
    public static final int btnJoinGroup = 0x7f090135;
    public static final int btnKnow = 0x7f090136;
    public static final int btnLayout = 0x7f090137;
    public static final int btnLike = 0x7f090138;
    public static final int btnLikeGroupAct = 0x7f090139;
    public static final int btnLoginQQ = 0x7f09013a;
    public static final int btnLoginWechat = 0x7f09013b;
    public static final int btnMale = 0x7f09013c;
    public static final int btnManager = 0x7f09013d;
    public static final int btnMarsTrain = 0x7f09013e;
    public static final int btnMatchEmpty = 0x7f09013f;
    public static final int btnMatchToggle = 0x7f090140;
    public static final int btnMerge = 0x7f090141;
    public static final int btnMessage = 0x7f090142;
    public static final int btnMobileCode = 0x7f090143;
    public static final int btnMoneyLayout = 0x7f090144;
    public static final int btnMoreLabel = 0x7f090145;
    public static final int btnMyGroup = 0x7f090146;
    public static final int btnNext = 0x7f090147;
    public static final int btnOk = 0x7f090148;
    public static final int btnOpenPush = 0x7f090149;
    public static final int btnOpt = 0x7f09014a;
    public static final int btnPeiyang = 0x7f09014b;
    public static final int btnPhoneLogin = 0x7f09014c;
    public static final int btnPostCircle = 0x7f09014d;
    public static final int btnQQ = 0x7f09014e;
    public static final int btnRecharge = 0x7f09014f;
    public static final int btnRecordVoice = 0x7f090150;
    public static final int btnRemoveQuote = 0x7f090151;
    public static final int btnReport = 0x7f090152;
    public static final int btnReset = 0x7f090153;
    public static final int btnResultCancel = 0x7f090154;
    public static final int btnResultToRecordList = 0x7f090155;
    public static final int btnSave = 0x7f090156;
    public static final int btnSaveTip = 0x7f090157;
    public static final int btnSend = 0x7f090158;
    public static final int btnShareUserCard = 0x7f090159;
    public static final int btnShop = 0x7f09015a;
    public static final int btnShowDetail = 0x7f09015b;
    public static final int btnSpreadCircleView = 0x7f09015c;
    public static final int btnStartPlayMusic = 0x7f09015d;
    public static final int btnSwitchPlayMode = 0x7f09015e;
    public static final int btnTalk = 0x7f09015f;
    public static final int btnTextTv = 0x7f090160;
    public static final int btnToExposure = 0x7f090161;
    public static final int btnToMatch = 0x7f090162;
    /**
     * btnToMatch2 (0x163) directly follows btnToMatch (0x162). A numeric suffix keeps a variant
     * next to its base name.
     */
    public static final int btnToMatch2 = 0x7f090163;
    public static final int btnTransferGroup = 0x7f090164;
    public static final int btnUndoApplay = 0x7f090165;
    public static final int btnUserChat = 0x7f090166;
    public static final int btnUserPage = 0x7f090167;
    public static final int btnVoiceSendCancel = 0x7f090168;
    public static final int btnVoiceSendText = 0x7f090169;
    public static final int btnVoiceSendVoice = 0x7f09016a;
    public static final int btnWechat = 0x7f09016b;
    public static final int btnWithdraw = 0x7f09016c;
    public static final int btnWupin = 0x7f09016d;
    public static final int btnZhuanpan = 0x7f09016e;
    /**
     * btn_retry is 0x16f, one past btnZhuanpan. btn_stop and btn_update follow at 0x170 and 0x171.
     */
    public static final int btn_retry = 0x7f09016f;
    public static final int btn_stop = 0x7f090170;
    public static final int btn_update = 0x7f090171;
    /**
     * buttonPanel (0x172) follows btn_update (0x171) because 'u' is above 't' at the second
     * character.
     */
    public static final int buttonPanel = 0x7f090172;
    public static final int button_apply = 0x7f090173;
    public static final int button_back = 0x7f090174;
    public static final int button_preview = 0x7f090175;
    public static final int bvp_layout_indicator = 0x7f090176;
    public static final int cache_measures = 0x7f090177;
    public static final int calendarEmptyView = 0x7f090178;
    public static final int calendarErrorView = 0x7f090179;
    public static final int calendarLayout = 0x7f09017a;
    public static final int calendarLeft = 0x7f09017b;
    public static final int calendarLoadStatusView = 0x7f09017c;
    public static final int calendarLoadingView = 0x7f09017d;
    public static final int calendarOptLayout = 0x7f09017e;
    public static final int calendarRight = 0x7f09017f;
    public static final int calendarView = 0x7f090180;
    public static final int calendarYearMonthTv = 0x7f090181;
    public static final int callEditIconIv = 0x7f090182;
    public static final int callTitleTv = 0x7f090183;
    public static final int canNotSendTv = 0x7f090184;
    public static final int cancelBtn = 0x7f090185;
    public static final int cancelBtnIv = 0x7f090186;
    public static final int cancelBtnTv = 0x7f090187;
    public static final int cancelDivider = 0x7f090188;
    public static final int cancelTv = 0x7f090189;
    public static final int cancel_action = 0x7f09018a;
    public static final int cancel_bg = 0x7f09018b;
    public static final int cancel_btn = 0x7f09018c;
    public static final int cancel_button = 0x7f09018d;
    public static final int cancel_imageview = 0x7f09018e;
    public static final int cardContentLayout = 0x7f09018f;
    public static final int cardView = 0x7f090190;
    public static final int cdPagerContainer = 0x7f090191;
    public static final int cdPagerView = 0x7f090192;
    /**
     * center, center_horizontal and center_vertical take 0x193 to 0x195. The bare name sorts
     * first, then "_h" before "_v".
     */
    public static final int center = 0x7f090193;
    public static final int center_horizontal = 0x7f090194;
    public static final int center_vertical = 0x7f090195;
    public static final int certificationInfoLayout = 0x7f090196;
    public static final int certificationStatusTipIcon = 0x7f090197;
    public static final int certificationStatusTipText = 0x7f090198;
    public static final int certificationSubmitResultLayout = 0x7f090199;
    public static final int chain = 0x7f09019a;
    public static final int chains = 0x7f09019b;
    public static final int changeBoyClothesBtn = 0x7f09019c;
    public static final int changeBtnIconIv = 0x7f09019d;
    public static final int changeBtnLayout = 0x7f09019e;
    public static final int changeBtnTv = 0x7f09019f;
    public static final int changeDramaTv = 0x7f0901a0;
    public static final int changeOneTv = 0x7f0901a1;
    public static final int chatAvatar = 0x7f0901a2;
    public static final int chatEffectFaceLayout = 0x7f0901a3;
    public static final int chatFenshen = 0x7f0901a4;
    public static final int chatFenshenIcon = 0x7f0901a5;
    public static final int chatMediaRecyclerView = 0x7f0901a6;
    public static final int chatNickname = 0x7f0901a7;
    public static final int chatResend = 0x7f0901a8;
    public static final int chatSendProgress = 0x7f0901a9;
    public static final int chatShareLayout = 0x7f0901aa;
    public static final int chatSysNoticeLayout = 0x7f0901ab;
    public static final int chatTabFriendLayout = 0x7f0901ac;
    public static final int chatTabFriendTv = 0x7f0901ad;
    public static final int chatTabNoticeLayout = 0x7f0901ae;
    public static final int chatTabNoticeTv = 0x7f0901af;
    public static final int chatTabNoticeUnreadCountTv = 0x7f0901b0;
    public static final int chatText = 0x7f0901b1;
    public static final int chatTextLayout = 0x7f0901b2;
    public static final int chatTime = 0x7f0901b3;
    public static final int chatTitle = 0x7f0901b4;
    public static final int chatUnreadCountTv = 0x7f0901b5;
    public static final int checkAppVersionLayout = 0x7f0901b6;
    public static final int checkIcon = 0x7f0901b7;
    public static final int checkIconIv = 0x7f0901b8;
    public static final int check_view = 0x7f0901b9;
    public static final int checkbox = 0x7f0901ba;
    public static final int checked = 0x7f0901bb;
    public static final int chengShuQiTv = 0x7f0901bc;
    public static final int chengZhangQiTv = 0x7f0901bd;
    public static final int chengshuduIconIv = 0x7f0901be;
    public static final int chengshuduLayout = 0x7f0901bf;
/**
 * chiTv is 0x7f0901c0. From the next line the literals switch between hex and decimal. The
 * declared type is int in both forms, so the style of a literal has no effect on its value.
 */
public static final int chiTv = 0x7f0901c0;
/**
 * chip is 2131296705 in decimal. Minus 2131296256 that leaves 449, which is 0x1c1, so chip equals
 * 0x7f0901c1, one above chiTv.
 */
public static final int chip = 2131296705;
public static final int chip1 = 2131296706;
public static final int chip2 = 2131296707;
public static final int chip3 = 2131296708;
/**
 * chip_group is 2131296709, offset 453 = 0x1c5. choiceFirstMatchTipsTv goes back to hex at 0x1c6,
 * so the step of one holds across the change of notation.
 */
public static final int chip_group = 2131296709;
public static final int choiceFirstMatchTipsTv = 0x7f0901c6;
public static final int choiceGameTipsTv = 0x7f0901c7;
public static final int choiceGenerRecyclerView = 0x7f0901c8;
public static final int choiceIWantTipsTv = 0x7f0901c9;
public static final int choiceLocationTipsTv = 0x7f0901ca;
public static final int choiceMyLoveStateTipsTv = 0x7f0901cb;
public static final int choicePersonalityTipsTv = 0x7f0901cc;
/**
 * choicePictureTv is 2131296717, offset 461 = 0x1cd. That places it between
 * choicePersonalityTipsTv (0x1cc) and choiceUsePurposesTipsTv (0x1ce).
 */
public static final int choicePictureTv = 2131296717;
public static final int choiceUsePurposesTipsTv = 0x7f0901ce;
public static final int choosePiaDramaingTv = 0x7f0901cf;
public static final int choosePuzzleingTv = 0x7f0901d0;
/**
 * chronometer is 2131296721, offset 465 = 0x1d1, between choosePuzzleingTv (0x1d0) and chuiTv
 * (0x1d2). "chr" sorts between "cho" and "chu".
 */
public static final int chronometer = 2131296721;
public static final int chuiTv = 0x7f0901d2;
/**
 * circle is 2131296723, offset 467 = 0x1d3, one above chuiTv. The circle* run that follows mixes
 * both literal styles.
 */
public static final int circle = 2131296723;
public static final int circleAdImageView = 2131296724;
public static final int circleCardIv = 2131296725;
public static final int circleCardLayout = 2131296726;
public static final int circleCommentNumberLayout = 2131296727;
public static final int circleContentLayout = 2131296728;
public static final int circleContentTv = 2131296729;
public static final int circleDateTv = 2131296730;
public static final int circleDescTv = 0x7f0901db;
public static final int circleDetailsTextContentLayout = 2131296732;
public static final int circleLikeNumberLayout = 2131296733;
public static final int circleMediaIconIv = 0x7f0901de;
public static final int circleMediaIv = 2131296735;
public static final int circleMediaLayout = 2131296736;
public static final int circleRecyclerView = 0x7f0901e1;
public static final int circleRightContentLayout = 2131296738;
public static final int circleShareContentLayout = 0x7f0901e3;
public static final int circleShareImageView = 2131296740;
public static final int circleSwipeRefreshLayout = 0x7f0901e5;
public static final int circleTextContentLayout = 2131296742;
public static final int circleTitleTv = 0x7f0901e7;
public static final int circleUnReadDotIv = 0x7f0901e8;
/**
 * circle_center is 2131296745, offset 489 = 0x1e9. It follows circleUnReadDotIv (0x1e8) because
 * 'U' (85) is below '_' (95).
 */
public static final int circle_center = 2131296745;
public static final int civilianContentEt = 0x7f0901ea;
public static final int civilianContentNumTv = 0x7f0901eb;
public static final int civilianTextShowTv = 0x7f0901ec;
/**
 * clContainer is 2131296749, offset 493 = 0x1ed. It follows civilianTextShowTv (0x1ec) because
 * "ci" is below "cl".
 */
public static final int clContainer = 2131296749;
public static final int clHistory = 2131296750;
public static final int clPlayTitle = 2131296751;
public static final int clamp = 2131296752;
public static final int clearBtnTv = 0x7f0901f1;
public static final int clearGreetIv = 0x7f0901f2;
public static final int clearInputBtn = 0x7f0901f3;
public static final int clearSendBtn = 0x7f0901f4;
public static final int clear_text = 2131296757;
public static final int clickHandGuide = 2131296758;
public static final int clip_horizontal = 2131296759;
public static final int clip_vertical = 2131296760;
public static final int clockwise = 2131296761;
public static final int closeAccountTipLayout = 0x7f0901fa;
public static final int closeBtnIv = 0x7f0901fb;
public static final int closeFloatIv = 0x7f0901fc;
public static final int closeImageView = 0x7f0901fd;
public static final int closeRoomMasterTv = 0x7f0901fe;
public static final int closeRoomTv = 0x7f0901ff;
/**
 * coil_request_manager is 2131296768, offset 512 = 0x200. It comes right after closeRoomTv at
 * 0x1ff, so the carry into the third hex digit is just the next step.
 */
public static final int coil_request_manager = 2131296768;
public static final int coinIconIv = 2131296769;
public static final int collapseActionView = 2131296770;
public static final int color = 2131296771;
public static final int colorSelectIv = 2131296772;
public static final int column = 2131296773;
public static final int column_reverse = 2131296774;
/**
 * commentAvatar is 2131296775, offset 519 = 0x207. commentContentEt follows in hex at 0x208.
 */
public static final int commentAvatar = 2131296775;
public static final int commentContentEt = 0x7f090208;
public static final int commentNumberTv = 0x7f090209;
public static final int commentRecyclerView = 0x7f09020a;
public static final int commentSwipeRefreshLayout = 0x7f09020b;
public static final int commonUserWaitLayout = 0x7f09020c;
public static final int companyEmailTv = 0x7f09020d;
public static final int companyNameTv = 0x7f09020e;
public static final int completeIv = 0x7f09020f;
public static final int completeUserInfoLayout = 0x7f090210;
public static final int completeView = 0x7f090211;
public static final int confirmBtnTv = 0x7f090212;
public static final int confirmTv = 0x7f090213;
/**
 * confirm_button is 2131296788, offset 532 = 0x214. It follows confirmTv (0x213) because 'T' is
 * below '_'.
 */
public static final int confirm_button = 2131296788;
public static final int connectContentTv = 0x7f090215;
public static final int connectNumberTv = 0x7f090216;
public static final int connectTitleTv = 2131296791;
/**
 * container is 2131296792, offset 536 = 0x218. containerLayout (0x219) and container_layout
 * (2131296794 = 0x21a) follow as separate constants.
 */
public static final int container = 2131296792;
public static final int containerLayout = 0x7f090219;
/**
 * container_layout (0x21a) and containerLayout (0x219) differ only in spelling, yet they are two
 * separate ints one apart. Code must use the exact name its layout refers to.
 */
public static final int container_layout = 2131296794;
public static final int content = 2131296795;
public static final int contentDateTv = 0x7f09021c;
public static final int contentDeleteTv = 2131296797;
public static final int contentLayout = 0x7f09021e;
public static final int contentLayoutContainer = 2131296799;
public static final int contentNumTv = 0x7f090220;
public static final int contentPanel = 2131296801;
public static final int contentRecyclerView = 0x7f090222;
public static final int contentRootLayout = 0x7f090223;
public static final int contentText = 2131296804;
public static final int contentTextTv = 0x7f090225;
public static final int contentTopicEt = 2131296806;
public static final int contentTopicLayout = 2131296807;
public static final int contentTv = 0x7f090228;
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
public static final int copyShareUrlTv = 0x7f090233;
public static final int cos = 2131296820;
public static final int countDownTimeLayout = 0x7f090235;
public static final int countDownTimeTv = 0x7f090236;
public static final int countTv = 2131296823;
/**
 * counterClockwise is 2131296824 (0x238) and counterclockwise is 2131296825 (0x239). Java names
 * are case-sensitive, so both exist. Using the other spelling still compiles but yields a
 * different id.
 */
public static final int counterClockwise = 2131296824;
public static final int counterclockwise = 2131296825;
public static final int coverBgIv = 2131296826;
public static final int cover_player_controller_seek_bar = 2131296827;
public static final int cover_player_controller_text_view_curr_time = 2131296828;
public static final int cover_player_controller_text_view_total_time = 2131296829;
public static final int cpBowen = 2131296830;
public static final int cpOpenTipTv = 2131296831;
public static final int createActLayout = 0x7f090240;
public static final int createActRootLayout = 0x7f090241;
public static final int createActTv = 2131296834;
public static final int createGroupAvatarTv = 0x7f090243;
public static final int createGroupLayout = 0x7f090244;
public static final int createGroupNameTv = 0x7f090245;
public static final int createGroupTitleTv = 2131296838;
public static final int createLabelBtnTv = 2131296839;
public static final int curVoucherCountTv = 0x7f090248;
public static final int currentAddressTv = 2131296841;
public static final int currentGroupTagsLayout = 0x7f09024a;
public static final int currentVoiceLiveNumberTv = 0x7f09024b;
public static final int current_date = 2131296844;
public static final int current_month = 2131296845;
public static final int current_year = 2131296846;
/**
 * custom is 2131296847, offset 591 = 0x24f. customBtn (2131296848 = 0x250) and
 * customKeyboardLayout (0x251) follow.
 */
public static final int custom = 2131296847;
public static final int customBtn = 2131296848;
public static final int customKeyboardLayout = 0x7f090251;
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
/**
 * dateTv is 2131296861 (0x25d), date_picker_actions is 0x25e and datetimeDatePicker is 0x25f. The
 * order follows 'T' (84) < '_' (95) < 't' (116).
 */
public static final int dateTv = 2131296861;
public static final int date_picker_actions = 2131296862;
public static final int datetimeDatePicker = 2131296863;
public static final int datetimePickerPagerDots = 2131296864;
public static final int datetimeTimePicker = 2131296865;
/**
 * dayWheelView is 0x262, one above datetimeTimePicker (2131296865, offset 609 = 0x261).
 */
public static final int dayWheelView = 0x7f090262;
public static final int day_list = 2131296867;
public static final int dealLayout = 2131296868;
public static final int dealTipText = 2131296869;
/**
 * The debugTv* constants start at 2131296870, offset 614 = 0x266, after dealTipText (0x265),
 * because "dea" is below "deb".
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
/**
 * deleteNumberIv (0x277) follows deleteMsgTypeTv (2131296886, offset 630 = 0x276) because 'M' is
 * below 'N'.
 */
public static final int deleteNumberIv = 0x7f090277;
public static final int deleteTipsLayout = 0x7f090278;
public static final int deltaRelative = 2131296889;
public static final int dependency_ordering = 2131296890;
public static final int desc = 2131296891;
public static final int descContentTv = 0x7f09027c;
public static final int descImageTitleTv = 2131296893;
public static final int descTitleTv = 2131296894;
public static final int descTv = 2131296895;
public static final int design_bottom_sheet = 2131296896;
public static final int design_menu_item_action_area = 2131296897;
public static final int design_menu_item_action_area_stub = 2131296898;
public static final int design_menu_item_text = 2131296899;
public static final int design_navigation_view = 2131296900;
public static final int devoteRankTitleTv = 0x7f090285;
public static final int devoteTaskRecyclerView = 0x7f090286;
public static final int dialogAdIv = 2131296903;
public static final int dialogAdLayout = 2131296904;
public static final int dialogContentLayout = 0x7f090289;
public static final int dialogGroupActContentLayout = 0x7f09028a;
public static final int dialogRecyclerView = 2131296907;
public static final int dialogRootLayout = 0x7f09028c;
public static final int dialog_button = 2131296909;
public static final int dieOutIconTagTv = 0x7f09028e;
public static final int dieOutTagTv = 0x7f09028f;
public static final int dieOutTv = 0x7f090290;
public static final int diliverView = 2131296913;
public static final int dimensions = 2131296914;
public static final int direct = 2131296915;
public static final int disableHome = 2131296916;
public static final int disablePostScroll = 2131296917;
public static final int disableScroll = 2131296918;
public static final int disabled = 2131296919;
public static final int disjoint = 2131296920;
/**
 * divider is 0x299. It sits between disjoint (2131296920 = 0x298) and divider2 (2131296922 =
 * 0x29a); a bare name comes before its numbered variants.
 */
public static final int divider = 0x7f090299;
public static final int divider2 = 2131296922;
public static final int divider3 = 2131296923;
public static final int dotIndicator = 0x7f09029c;
public static final int down = 2131296925;
public static final int download_info_progress = 2131296926;
public static final int dragContentLayout = 0x7f09029f;
/**
 * dragDown is 2131296928, offset 672 = 0x2a0. It follows dragContentLayout (0x29f) because 'C' is
 * below 'D'.
 */
public static final int dragDown = 2131296928;
public static final int dragEnd = 2131296929;
public static final int dragFloatActionButton = 2131296930;
public static final int dragLeft = 2131296931;
public static final int dragRight = 2131296932;
public static final int dragStart = 2131296933;
public static final int dragUp = 2131296934;
public static final int drawerIcIv = 0x7f0902a7;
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
/**
 * easeIn is 2131296946, offset 690 = 0x2b2, one above dropdown_menu (0x2b1).
 */
public static final int easeIn = 2131296946;
public static final int easeInOut = 2131296947;
public static final int easeOut = 2131296948;
public static final int ecgNumIconView = 2131296949;
public static final int editCallTipsTv = 0x7f0902b6;
public static final int editNicknameLayout = 0x7f0902b7;
public static final int editNicknameTv = 0x7f0902b8;
public static final int editSayHelloLayout = 0x7f0902b9;
public static final int editSelfInfoIv = 2131296954;
public static final int editUserInfoBtnTv = 2131296955;
public static final int edit_query = 2131296956;
/**
 * edtDesc (0x2bd) follows edit_query (2131296956 = 0x2bc) because "edi" is below "edt". The edt*
 * run continues in hex.
 */
public static final int edtDesc = 0x7f0902bd;
public static final int edtGameUrl = 0x7f0902be;
public static final int edtGroupActDesc = 0x7f0902bf;
public static final int edtGroupActTitle = 0x7f0902c0;
public static final int edtIdCard = 0x7f0902c1;
public static final int edtInputView = 2131296962;
public static final int edtMessageView = 0x7f0902c3;
public static final int edtMobile = 0x7f0902c4;
public static final int edtMobileCode = 0x7f0902c5;
public static final int edtMoney = 0x7f0902c6;
public static final int edtNickname = 0x7f0902c7;
public static final int edtPhone = 0x7f0902c8;
public static final int edtPwd = 0x7f0902c9;
public static final int edtPwd2 = 0x7f0902ca;
public static final int edtRealName = 0x7f0902cb;
public static final int edtSearchView = 0x7f0902cc;
public static final int edtTagsView = 0x7f0902cd;
public static final int effectFaceContainer = 2131296974;
public static final int effectFaceEmpty = 0x7f0902cf;
public static final int effectFaceIcon = 2131296976;
public static final int effectFaceIv = 2131296977;
public static final int effectFaceLayout = 2131296978;
public static final int effectFaceName = 2131296979;
public static final int effectFacePanel = 0x7f0902d4;
public static final int effectFaceRecyclerView = 0x7f0902d5;
public static final int effectFaceTv = 2131296982;
public static final int effectIcon = 2131296983;
public static final int elastic = 2131296984;
public static final int emojiChoiceIconNewIv = 2131296985;
public static final int emojiDeleteBtn = 0x7f0902da;
public static final int emojiOperationLayout = 0x7f0902db;
public static final int emojiPanel = 2131296988;
public static final int emojiPanelLayout = 0x7f0902dd;
public static final int emojiRecyclerView = 0x7f0902de;
public static final int emojiSendBtn = 0x7f0902df;
public static final int emojiTextIcon = 2131296992;
public static final int emoticonMsgTypeLayout = 2131296993;
public static final int emoticonStaticMsgIv = 2131296994;
public static final int emotionIcon = 2131296995;
public static final int emotionIconLayout = 2131296996;
public static final int emotionName = 2131296997;
public static final int emotionRecyclerView = 0x7f0902e6;
/**
 * empty is 2131296999, offset 743 = 0x2e7, one above emotionRecyclerView (0x2e6).
 */
public static final int empty = 2131296999;
public static final int emptyDressUpLayout = 2131297000;
public static final int emptyFriendView = 0x7f0902e9;
public static final int emptyGroupActView = 0x7f0902ea;
public static final int emptyGroupListLayout = 2131297003;
public static final int emptyItemLayout = 2131297004;
public static final int emptyLayout = 0x7f0902ed;
public static final int emptyListView = 2131297006;
public static final int emptyPublishCircleBtn = 2131297007;
public static final int emptyPublishCircleTv = 2131297008;
public static final int emptySearchView = 0x7f0902f1;
public static final int emptySubscribeGroup = 2131297010;
public static final int emptyTagsTipView = 2131297011;
public static final int emptyTipsTv = 2131297012;
/**
 * empty_icon is 2131297013, offset 757 = 0x2f5. It follows emptyTipsTv (0x2f4) because 'T' is
 * below '_'.
 */
public static final int empty_icon = 2131297013;
public static final int empty_layout = 2131297014;
public static final int empty_text = 2131297015;
public static final int empty_view = 2131297016;
public static final int empty_view_content = 2131297017;
public static final int enable_service_text = 2131297018;
/**
 * end is 2131297019, offset 763 = 0x2fb. endTimeTv follows at 0x2fc.
 */
public static final int end = 2131297019;
public static final int endTimeTv = 0x7f0902fc;
public static final int endToStart = 2131297021;
public static final int end_padder = 2131297022;
public static final int enenRecyclerView = 0x7f0902ff;
public static final int enenShareTv = 0x7f090300;
public static final int enenSwipeRefreshLayout = 0x7f090301;
public static final int enenZoneGroupActView = 2131297026;
public static final int enenZoneShareGroupLayout = 0x7f090303;
public static final int enenZoneShareTv = 0x7f090304;
public static final int enenZoneUserDisableSendLayout = 2131297029;
public static final int enterAlways = 2131297030;
public static final int enterAlwaysCollapsed = 2131297031;
public static final int enterGroupLayout = 0x7f090308;
public static final int enterGroupTv = 0x7f090309;
public static final int enterMiniGameTv = 0x7f09030a;
/**
 * error is 2131297035, offset 779 = 0x30b, one above enterMiniGameTv (0x30a).
 */
public static final int error = 2131297035;
public static final int errorBackIv = 2131297036;
public static final int errorBarLayout = 2131297037;
public static final int errorCloseBtnTv = 2131297038;
public static final int errorGroupListLayout = 0x7f09030f;
public static final int errorHotGroupListLayout = 0x7f090310;
public static final int errorHotGroupListTv = 0x7f090311;
public static final int errorLayout = 0x7f090312;
public static final int errorView = 0x7f090313;
public static final int errorViewLayout = 0x7f090314;
public static final int error_info = 2131297045;
public static final int error_layout = 2131297046;
public static final int error_text = 2131297047;
public static final int everydayTaskLayout = 2131297048;
public static final int exitAppLayout = 0x7f090319;
public static final int exitUntilCollapsed = 2131297050;
/**
 * The 24 exo_* constants run from 2131297051 (0x31b) to exo_vr at 2131297074 (0x332): 0x332 -
 * 0x31b = 23, plus one. They follow exitUntilCollapsed (0x31a).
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
/**
 * expCoolingTimeTv is 0x333, immediately after exo_vr at 0x332, because "exo" is below "exp".
 */
public static final int expCoolingTimeTv = 0x7f090333;
public static final int expUserNumberTv = 0x7f090334;
public static final int expUserRecordIv = 0x7f090335;
public static final int expand = 2131297078;
public static final int expand_activities_button = 2131297079;
public static final int expanded_menu = 2131297080;
public static final int exposureLayout = 2131297081;
public static final int faYuQiTv = 0x7f09033a;
public static final int fade = 2131297083;
public static final int fakeBgIv = 0x7f09033c;
public static final int fakeInputTv = 0x7f09033d;
public static final int fakeInputView = 0x7f09033e;
public static final int fakeRightView = 2131297087;
public static final int fast = 2131297088;
public static final int fastest = 2131297089;
public static final int featureUnReadDotIv = 0x7f090342;
public static final int feedbackLayout = 0x7f090343;
public static final int feedbackResultLayout = 0x7f090344;
public static final int feedbackTv = 0x7f090345;
/**
 * fill is 2131297094, offset 838 = 0x346, one above feedbackTv (0x345).
 */
public static final int fill = 2131297094;
public static final int fill_horizontal = 2131297095;
public static final int fill_vertical = 2131297096;
public static final int filled = 2131297097;
public static final int findFriendLayout = 2131297098;
public static final int finishMiniGameTv = 0x7f09034b;
public static final int finishPiaDramaGameTv = 0x7f09034c;
public static final int finishUndercoverGameTv = 0x7f09034d;
public static final int firstIcon = 2131297102;
public static final int firstMatchLayout = 0x7f09034f;
public static final int firstMatchResultTv = 0x7f090350;
public static final int firstMatchRightIconIv = 2131297105;
public static final int first_day_of_month = 2131297106;
public static final int fit = 2131297107;
public static final int fitToContents = 2131297108;
public static final int fitsLargestChild = 2131297109;
public static final int fitsSmallestChild = 2131297110;
public static final int fixed = 2131297111;
public static final int fixed_height = 2131297112;
public static final int fixed_width = 2131297113;
/**
 * flContainer is 2131297114, offset 858 = 0x35a. flGiveGiftLayout follows at 0x35b.
 */
public static final int flContainer = 2131297114;
public static final int flGiveGiftLayout = 0x7f09035b;
public static final int flVoiceLayout = 0x7f09035c;
public static final int flex_end = 2131297117;
public static final int flex_start = 2131297118;
public static final int flip = 2131297119;
public static final int floatViewContentLayout = 2131297120;
public static final int floatVoiceLiveView = 2131297121;
public static final int floating = 2131297122;
public static final int followActLayout = 0x7f090363;
public static final int followActNumberTv = 0x7f090364;
public static final int followActTv = 0x7f090365;
public static final int followActUserIv1 = 2131297126;
public static final int followActUserIv2 = 2131297127;
public static final int followActUserIv3 = 2131297128;
public static final int followAvatar = 2131297129;
public static final int followBtnTv = 2131297130;
public static final int followEachIcon = 2131297131;
public static final int followGroupTitleTv = 2131297132;
public static final int followLabelTv = 2131297133;
public static final int followPartUserIv1 = 0x7f09036e;
public static final int followPartUserIv2 = 0x7f09036f;
public static final int followPartUserIv3 = 0x7f090370;
public static final int followPartUserIv4 = 0x7f090371;
public static final int followPartUserLayout = 0x7f090372;
public static final int followPeoIconIv = 0x7f090373;
public static final int followPeoLayout = 0x7f090374;
public static final int followPeoTv = 0x7f090375;
public static final int followTaTv = 0x7f090376;
public static final int foodIconIv = 2131297143;
public static final int foodNumberTv = 2131297144;
public static final int forbidSeatIconIv = 0x7f090379;
public static final int forever = 2131297146;
public static final int forwardLayout = 2131297147;
public static final int forwardNicknameTv = 2131297148;
public static final int forwardVoiceOriginLayout = 2131297149;
public static final int forwardVoiceOriginTv = 2131297150;
public static final int fragment_container = 2131297151;
public static final int fragment_container_view_tag = 2131297152;
public static final int frameContent = 2131297153;
public static final int frameContentLayout = 2131297154;
/**
 * fromTv is 0x383. From the next line the indentation changes and blank lines appear between
 * declarations; this is layout only, and the values continue at 0x384.
 */
public static final int fromTv = 0x7f090383;
  /**
   * fullWebView is 2131297156, offset 900 = 0x384, one above fromTv.
   */
  public static final int fullWebView = 2131297156;

  public static final int gameBgIv = 2131297157;

  public static final int gameContainer = 2131297158;

  public static final int gameContentEt = 0x7f090387;

  public static final int gameContentNumTv = 0x7f090388;

  public static final int gameIconIv = 2131297161;

  public static final int gameItemLayout = 2131297162;

  public static final int gameLayout = 2131297163;

  public static final int gameMaskLayout = 0x7f09038c;

  public static final int gameRecordView = 2131297165;

  public static final int gameRecyclerView = 0x7f09038e;

  public static final int gameRecyclerViewLayout = 2131297167;

  public static final int gameReminderTextTv = 0x7f090390;

  public static final int gameResultEt = 0x7f090391;

  public static final int gameResultNumTv = 0x7f090392;

  public static final int gameTitleTv = 2131297171;

  public static final int gameWebApplyUpUnReadIv = 0x7f090394;

  public static final int gameWebBottomContentLayout = 2131297173;

  public static final int gameWebContainer = 0x7f090396;

  public static final int gameWebGroupAvatarIv = 0x7f090397;

  public static final int gameWebGroupCloseTv = 0x7f090398;

  public static final int gameWebGroupInfoLayout = 0x7f090399;

  public static final int gameWebGroupManageTv = 0x7f09039a;

  public static final int gameWebGroupNameTv = 0x7f09039b;

  public static final int gameWebWatchNumberLayout = 0x7f09039c;

  public static final int gameWebWatchNumberTv = 0x7f09039d;

  /**
   * gemNumTv is 2131297182, offset 926 = 0x39e, one above gameWebWatchNumberTv (0x39d).
   */
  public static final int gemNumTv = 2131297182;

  public static final int genderIv = 2131297183;

  public static final int genderLayout = 0x7f0903a0;

  public static final int genderRecyclerView = 2131297185;

  public static final int genderTipsTv = 0x7f0903a2;

  public static final int genderTitleTv = 2131297187;

  public static final int genderTv = 0x7f0903a4;

  public static final int gestureFramelayout = 2131297189;

  public static final int getMoreRewardContentLayout = 0x7f0903a6;

  public static final int getMoreRewardRightArrowIv = 0x7f0903a7;

  public static final int getMoreRewardTitleLayout = 0x7f0903a8;

  public static final int ghost_view = 2131297193;

  public static final int ghost_view_holder = 2131297194;

  public static final int gif = 2131297195;

  public static final int giftIcon = 2131297196;

  public static final int giftIconIv = 2131297197;

  public static final int giftIconTv = 2131297198;

  public static final int giftIv = 0x7f0903af;

  public static final int giftMarsAvatarView = 0x7f0903b0;

  public static final int giftName = 2131297201;

  public static final int giftNumTv = 2131297202;

  public static final int giftPagerRecyclerView = 0x7f0903b3;

  public static final int giftPrice = 2131297204;

  public static final int giftTextTv = 2131297205;

  public static final int giftViewPager = 0x7f0903b6;

  public static final int giftViewPagerContainer = 2131297207;

  public static final int giveGiftBtn = 0x7f0903b8;

  public static final int giveGiftSetIv = 0x7f0903b9;

  public static final int giveGiftSetLayout = 0x7f0903ba;

  public static final int giveNumTv = 2131297211;

  /**
   * glide_custom_view_target_tag is 2131297212, offset 956 = 0x3bc, after giveNumTv (0x3bb).
   */
  public static final int glide_custom_view_target_tag = 2131297212;

  public static final int goBtn = 2131297213;

  /**
   * gone is 2131297214, offset 958 = 0x3be. gouTv follows at 0x3bf.
   */
  public static final int gone = 2131297214;

  public static final int gouTv = 0x7f0903bf;

  public static final int gradeProgressBar = 2131297216;

  public static final int graph = 2131297217;

  public static final int graph_wrap = 2131297218;

  public static final int greeJoinTv = 2131297219;

  public static final int greetNumberTv = 0x7f0903c4;

  public static final int greetTextTv = 0x7f0903c5;

  public static final int greetTipsPrintText = 2131297222;

  public static final int greetTipsTextIv = 2131297223;

  public static final int groupActAvatarIv = 0x7f0903c8;

  public static final int groupActBayView = 0x7f0903c9;

  public static final int groupActBgIv = 0x7f0903ca;

  public static final int groupActBgMskIv = 2131297227;

  public static final int groupActDesc = 2131297228;

  public static final int groupActDescCountTv = 0x7f0903cd;

  public static final int groupActIconAnim = 0x7f0903ce;

  public static final int groupActIconYure = 0x7f0903cf;

  public static final int groupActImageIv = 0x7f0903d0;

  public static final int groupActNameTv = 0x7f0903d1;

  public static final int groupActPageSwitchView = 0x7f0903d2;

  public static final int groupActPageView = 0x7f0903d3;

  public static final int groupActShareGroupLayout = 0x7f0903d4;

  public static final int groupActShareImageIv = 0x7f0903d5;

  public static final int groupActStartTimeTv = 2131297238;

  public static final int groupActStatusIconView = 2131297239;

  public static final int groupActTagTv = 2131297240;

  public static final int groupActTime = 2131297241;

  public static final int groupActTitle = 2131297242;

  public static final int groupActTitleCountTv = 0x7f0903db;

  public static final int groupActTitleTv = 2131297244;

  public static final int groupActivtyLayout = 0x7f0903dd;

  public static final int groupAllVoucherNumTv = 0x7f0903de;

  public static final int groupApplyAvatar = 2131297247;

  public static final int groupApplyItemView = 2131297248;

  public static final int groupAtMeView = 2131297249;

  public static final int groupAutoExpTimeLayout = 2131297250;

  public static final int groupAutoQuitTipTextTv = 0x7f0903e3;

  public static final int groupAvatar = 0x7f0903e4;

  /**
   * groupAvatarBgIv111 is 0x3e5, between groupAvatar (0x3e4) and groupAvatarBgLayout (0x3e6). It
   * comes before the layout because '1' (49) is below 'L' (76).
   */
  public static final int groupAvatarBgIv111 = 0x7f0903e5;

  public static final int groupAvatarBgLayout = 0x7f0903e6;

  public static final int groupAvatarIv = 0x7f0903e7;

  public static final int groupAvatarLayout = 0x7f0903e8;

  public static final int groupAvatarRightIcIv = 2131297257;

  public static final int groupAvatarSmallIv = 0x7f0903ea;

  public static final int groupBgIv = 0x7f0903eb;

  public static final int groupBgLayout = 0x7f0903ec;

  public static final int groupBgRightIcIv = 2131297261;

  public static final int groupBgTitleTv = 2131297262;

  public static final int groupCardShareTv = 0x7f0903ef;

  public static final int groupCdContainer = 2131297264;

  public static final int groupCdMinTv = 2131297265;

  public static final int groupChatApplySpeakLayout = 0x7f0903f2;

  public static final int groupChatInputLayout = 2131297267;

  public static final int groupChatIv = 2131297268;

  public static final int groupChatLayout = 2131297269;

  public static final int groupChatToolbarContentView = 0x7f0903f6;

  public static final int groupChatUserDisableSendLayout = 2131297271;

  public static final int groupClickLayout = 2131297272;

  public static final int groupDesc = 0x7f0903f9;

  public static final int groupDescTextCount = 0x7f0903fa;

  public static final int groupEditIv = 0x7f0903fb;

  public static final int groupIconV = 2131297276;

  public static final int groupIdTv = 0x7f0903fd;

  public static final int groupInfoIconIv = 2131297278;

  public static final int groupInfoTv = 0x7f0903ff;

  /**
   * groupItem1 is 2131297280, offset 1024 = 0x400, so it equals 0x7f090400. groupItem2 to
   * groupItem5 take 0x401 to 0x404, and groupItemLayout follows at 0x405.
   */
  public static final int groupItem1 = 2131297280;

  public static final int groupItem2 = 2131297281;

  public static final int groupItem3 = 2131297282;

  public static final int groupItem4 = 2131297283;

  public static final int groupItem5 = 2131297284;

  public static final int groupItemLayout = 0x7f090405;

  public static final int groupLabelLayout = 0x7f090406;

  public static final int groupLabelRecyclerView = 0x7f090407;

  public static final int groupLabelTitleTv = 2131297288;

  public static final int groupLikeNumTv = 2131297289;

  public static final int groupListAvatar = 2131297290;

  public static final int groupListLastMsgView = 2131297291;

  public static final int groupListMyLabelView = 2131297292;

  public static final int groupListPersonMsgView = 2131297293;

  public static final int groupListRoleLabelView = 2131297294;

  public static final int groupListStatusView = 2131297295;

  public static final int groupListTabView = 0x7f090410;

  public static final int groupListUnreadTipView = 2131297297;

  public static final int groupListUserNameLayout = 2131297298;

  public static final int groupLongPressTipsTv = 0x7f090413;

  public static final int groupLvCardView = 0x7f090414;

  public static final int groupLvTipsTv = 0x7f090415;

  public static final int groupMasterLayout = 2131297302;

  public static final int groupMasterTagTv = 0x7f090417;

  public static final int groupMemberAvatarView = 0x7f090418;

  public static final int groupMemberCircleView = 0x7f090419;

  public static final int groupMemberMoreIv = 2131297306;

  public static final int groupMemberNameTv = 0x7f09041b;

  public static final int groupMemberNumberLayout = 0x7f09041c;

  public static final int groupMemberNumberTv = 0x7f09041d;

  public static final int groupMemberRoleLabelView = 0x7f09041e;

  public static final int groupMiniGameView = 0x7f09041f;

  public static final int groupMsg = 2131297312;

  public static final int groupMsgTime = 2131297313;

  public static final int groupName = 0x7f090422;

  public static final int groupNameLayout = 0x7f090423;

  public static final int groupNameRightIcIv = 2131297316;

  public static final int groupNameTextCount = 0x7f090425;

  public static final int groupNameTitleTv = 2131297318;

  public static final int groupNameTv = 0x7f090427;

  public static final int groupNewGuideShareView = 2131297320;

  public static final int groupNiceSelectedMsgView = 0x7f090429;

  public static final int groupNoticeLayout = 0x7f09042a;

  public static final int groupNoticeTv = 0x7f09042b;

  public static final int groupNoticeView = 0x7f09042c;

  public static final int groupReceivedActivityMsgLayout = 0x7f09042d;

  public static final int groupRewardHeaderBgIv = 0x7f09042e;

  public static final int groupRewardView = 0x7f09042f;

  public static final int groupRoleIcon = 0x7f090430;

  public static final int groupRoleLabelTv = 0x7f090431;

  public static final int groupRoofPanelView = 0x7f090432;

  public static final int groupShareEnenIcIv = 2131297331;

  public static final int groupStatusIcon = 0x7f090434;

  public static final int groupStatusLayout = 0x7f090435;

  public static final int groupStatusText = 0x7f090436;

  public static final int groupStopTimeTv = 0x7f090437;

  public static final int groupTagsLayout = 0x7f090438;

  public static final int groupTipsTv = 0x7f090439;

  public static final int groupTitleLayout = 2131297338;

  public static final int groupTopIconView = 0x7f09043b;

  public static final int groupTopMemberAvatarView = 2131297340;

  public static final int groupTrackCloseBtn = 0x7f09043d;

  public static final int groupTrackMarsAvatarView = 0x7f09043e;

  public static final int groupTrackNameTv = 0x7f09043f;

  public static final int groupTrackTipsTv = 2131297344;

  public static final int groupTurtleGameView = 2131297345;

  public static final int groupUnknownGameView = 2131297346;

  public static final int groupUnreadCountTv = 0x7f090443;

  public static final int groupUnreadNum = 2131297348;

  public static final int groupUnreadPointView = 0x7f090445;

  public static final int groupUserNameLayout = 2131297350;

  public static final int groupVIcon = 2131297351;

  public static final int groupVoiceLiveInputAudLayout = 0x7f090448;

  public static final int groupVoiceLiveInputLayout = 0x7f090449;

  public static final int groupVoiceLiveLandscapeView = 0x7f09044a;

  public static final int groupVoiceLivePortraitView = 0x7f09044b;

  public static final int groupVoucherNumTv = 0x7f09044c;

  /**
   * group_act_notice_view is 2131297357, offset 1101 = 0x44d. It follows groupVoucherNumTv (0x44c)
   * because 'V' (86) is below '_' (95).
   */
  public static final int group_act_notice_view = 2131297357;

  public static final int group_divider = 2131297358;

  public static final int group_invite_notice_view = 2131297359;

  /**
   * grouping is 2131297360 (0x450) and groups is 0x451. Both follow the group_* names because '_'
   * is below 'i'.
   */
  public static final int grouping = 2131297360;

  public static final int groups = 2131297361;

  public static final int guideCloseIv = 0x7f090452;

  public static final int guideImageIv = 2131297363;

  public static final int guideText = 2131297364;

  public static final int guideTextContentLayout = 2131297365;

  public static final int guideline = 2131297366;

  /**
   * h5_back_icon is 2131297367, offset 1111 = 0x457, one above guideline (0x456). The digit '5'
   * ranks below every letter.
   */
  public static final int h5_back_icon = 2131297367;

  public static final int h5_back_layout = 2131297368;

  public static final int h5_next_icon = 2131297369;

  public static final int h5_next_layout = 2131297370;

  public static final int h5_opt_layout = 2131297371;

  public static final int haiChatOpenTipTv = 2131297372;

  public static final int hardware = 2131297373;

  public static final int hcBowen = 2131297374;

  public static final int headerAllTv = 2131297375;

  public static final int headerGroupActLayout = 0x7f090460;

  public static final int headerGroupInviteAvatarLayout = 2131297377;

  public static final int headerGroupInviteLayout = 2131297378;

  public static final int headerLayout = 2131297379;

  public static final int headerMyGroupLayout = 2131297380;

  public static final int headerTitleTv = 2131297381;

  public static final int header_title = 2131297382;

  public static final int helpTv = 0x7f090467;

  public static final int hideable = 2131297384;

  public static final int hint = 2131297385;

  public static final int hms_message_text = 2131297386;

  public static final int hms_progress_bar = 2131297387;

  public static final int hms_progress_text = 2131297388;

  /**
   * home is 2131297389, offset 1133 = 0x46d. homeAsUp is 0x46e and homeBgCircleImageView is 0x46f.
   */
  public static final int home = 2131297389;

  public static final int homeAsUp = 2131297390;

  public static final int homeBgCircleImageView = 0x7f09046f;

  public static final int homeBgIconIv = 2131297392;

  public static final int homeBgLayout = 0x7f090471;

  public static final int homeBgTitleTv = 2131297394;

  public static final int homeTabbarLayout = 0x7f090473;

  public static final int honorRequest = 2131297396;

  public static final int horizontal = 2131297397;

  public static final int hostNameTv = 0x7f090476;

  public static final int hosterTagTv = 0x7f090477;

  public static final int hotGroupContainerLayout = 2131297400;

  public static final int hotGroupFilterTv = 0x7f090479;

  public static final int hotGroupRootLayout = 2131297402;

  public static final int hotGroupTabView = 2131297403;

  public static final int hourWheelView = 0x7f09047c;

  public static final int hurlFoodAnim = 2131297405;

  public static final int hurlFoodHand = 2131297406;

  public static final int hurlFoodImage = 2131297407;

  public static final int hurlFoodMarsHeadView = 2131297408;

  /**
   * iWantLayout is 0x481, and the iWant* names come before ib_close (2131297412 = 0x484) because
   * 'W' (87) is below 'b' (98).
   */
  public static final int iWantLayout = 0x7f090481;

  public static final int iWantResultTv = 0x7f090482;

  public static final int iWantTitleTv = 2131297411;

  /**
   * ib_close is 0x484, the next value after iWantTitleTv (0x483).
   */
  public static final int ib_close = 2131297412;

  public static final int icon = 2131297413;

  public static final int iconIv = 2131297414;

  public static final int iconLineIv = 2131297415;

  public static final int iconSelectUrlIv = 2131297416;

  public static final int icon_group = 2131297417;

  public static final int idCardCounter = 0x7f09048a;

  public static final int idCardTv = 0x7f09048b;

  public static final int idNumTv = 0x7f09048c;

  public static final int idNumberTv = 0x7f09048d;

  /**
   * The four id_stickynavlayout_* constants are 2131297422 to 2131297425, that is 0x48e to 0x491,
   * after idNumberTv (0x48d).
   */
  public static final int id_stickynavlayout_indicator = 2131297422;

  public static final int id_stickynavlayout_innerscrollview = 2131297423;

  public static final int id_stickynavlayout_topview = 2131297424;

  public static final int id_stickynavlayout_viewpager = 2131297425;

  public static final int id_tv_loadingmsg = 2131297426;

  public static final int ifRoom = 2131297427;

  public static final int ignore = 2131297428;

  public static final int ignoreBtnTv = 2131297429;

  public static final int ignoreRequest = 2131297430;

  public static final int ignoredBtn = 2131297431;

  public static final int ignoredTv = 2131297432;

  public static final int imChatGroupLayout = 0x7f090499;

  /**
   * image is 2131297434, offset 1178 = 0x49a. It follows imChatGroupLayout (0x499) because 'C' is
   * below 'a'.
   */
  public static final int image = 2131297434;

  public static final int imageIconIv = 2131297435;

  public static final int imageItemContainer = 2131297436;

  public static final int imageIv = 2131297437;

  public static final int imageIvContainer = 2131297438;

  public static final int imageLayout = 0x7f09049f;

  public static final int imageListLayout = 0x7f0904a0;

  public static final int imageNumberTv = 0x7f0904a1;

  public static final int imageRecyclerView = 0x7f0904a2;

  public static final int imageSelectIcon = 2131297443;

  /**
   * imageView is 0x4a4 and imageView1 to imageView4 are 0x4a5 to 0x4a8. image_view (0x4a9) comes
   * after them because digits rank below '_'.
   */
  public static final int imageView = 0x7f0904a4;

  public static final int imageView1 = 0x7f0904a5;

  public static final int imageView2 = 0x7f0904a6;

  public static final int imageView3 = 0x7f0904a7;

  public static final int imageView4 = 0x7f0904a8;

  /**
   * image_view is 2131297449, offset 1193 = 0x4a9. It is a different constant from imageView.
   */
  public static final int image_view = 2131297449;

  public static final int image_view_container = 2131297450;

  public static final int image_view_crop = 2131297451;

  public static final int image_view_logo = 2131297452;

  public static final int image_view_state_aspect_ratio = 2131297453;

  public static final int image_view_state_rotate = 2131297454;

  public static final int image_view_state_scale = 2131297455;

  public static final int imgRichpushBtnBack = 2131297456;

  public static final int imgView = 2131297457;

  public static final int immersion_navigation_bar_view = 2131297458;

  public static final int includeGroupRewardActContrLayout = 2131297459;

  public static final int includeGroupRewardRecomTasksLayout = 0x7f0904b4;

  public static final int indicateGroupMsgAttitudeView = 0x7f0904b5;

  public static final int indicator = 2131297462;

  public static final int indicator_view = 0x7f0904b7;

  public static final int info = 2131297464;

  public static final int infoLayout = 2131297465;

  public static final int inputContentLayout = 0x7f0904ba;

  public static final int inputLayout = 2131297467;

  public static final int inputPanelRootLayout = 0x7f0904bc;

  public static final int inputSearchEt = 0x7f0904bd;

  public static final int input_layout = 2131297470;

  public static final int invisible = 2131297471;

  public static final int inviteAvatar1 = 0x7f0904c0;

  public static final int inviteAvatar2 = 0x7f0904c1;

  public static final int inviteAvatar3 = 0x7f0904c2;

  public static final int inviteAvatar4 = 0x7f0904c3;

  public static final int inviteBtnTv = 2131297476;

  public static final int inviteJoinTv = 2131297477;

  public static final int inviteLayout = 2131297478;

  public static final int inviteShowBtnTv = 0x7f0904c7;

  public static final int inviteTimeTv = 2131297480;

  public static final int inviteTv = 0x7f0904c9;

  public static final int inviteUserNameTv = 2131297482;

  public static final int inward = 2131297483;

  public static final int italic = 2131297484;

  public static final int itemAgree = 2131297485;

  public static final int itemAvatar = 2131297486;

  public static final int itemCancel = 2131297487;

  public static final int itemContentLayout = 2131297488;

  public static final int itemIgnore = 2131297489;

  public static final int itemImageView = 2131297490;

  public static final int itemLayout = 2131297491;

  public static final int itemLineView = 2131297492;

  public static final int itemMediaLayout = 2131297493;

  public static final int itemRecyclerView = 2131297494;

  public static final int itemRootLayout = 2131297495;

  public static final int itemSeatNameText = 0x7f0904d8;

  /**
   * item_touch_helper_previous_elevation is 2131297497, offset 1241 = 0x4d9. It sits between
   * itemSeatNameText (0x4d8) and ivAddLayout (0x4da).
   */
  public static final int item_touch_helper_previous_elevation = 2131297497;

  public static final int ivAddLayout = 0x7f0904da;

  public static final int ivAddView = 0x7f0904db;

  public static final int ivAvatar = 0x7f0904dc;

  public static final int ivAvatarLeft = 0x7f0904dd;

  public static final int ivAvatarRight = 0x7f0904de;

  public static final int ivAvatarView = 2131297503;

  public static final int ivBg = 2131297504;

  public static final int ivBg2 = 2131297505;

  public static final int ivBg3 = 2131297506;

  public static final int ivCancelRecord = 0x7f0904e3;

  public static final int ivEmojiLayout = 2131297508;

  public static final int ivEmojiView = 0x7f0904e5;

  public static final int ivFriendNewIcon = 2131297510;

  public static final int ivGiveGiftView = 0x7f0904e7;

  public static final int ivHead = 2131297512;

  public static final int ivIcon = 2131297513;

  public static final int ivLockStatus = 2131297514;

  public static final int ivLoveIcon = 2131297515;

  public static final int ivNew = 2131297516;

  public static final int ivNextMonth = 2131297517;

  public static final int ivPlayTitle1 = 2131297518;

  public static final int ivPlayTitle2 = 2131297519;

  public static final int ivPreMonth = 2131297520;

  public static final int ivPressedToRecord = 2131297521;

  public static final int ivPressedToRecordIcon = 0x7f0904f2;

  public static final int ivToText = 0x7f0904f3;

  public static final int ivUserAvatar = 2131297524;

  public static final int ivVIcon = 0x7f0904f5;

  public static final int ivVirtualRole = 2131297526;

  public static final int ivVoiceLiveView = 0x7f0904f7;

  public static final int ivVoiceView = 0x7f0904f8;

  /**
   * iv_fullscreen is 2131297529, offset 1273 = 0x4f9, after ivVoiceView (0x4f8), because 'V' is
   * below '_'.
   */
  public static final int iv_fullscreen = 2131297529;

  public static final int iv_meituan_pull_down = 2131297530;

  public static final int iv_meituan_release_refreshing = 2131297531;

  public static final int iv_mute = 2131297532;

  public static final int iv_normal_refresh_footer_chrysanthemum = 2131297533;

  public static final int iv_normal_refresh_header_arrow = 2131297534;

  public static final int iv_normal_refresh_header_chrysanthemum = 2131297535;

  /**
   * iv_play is 2131297536, offset 1280 = 0x500. joinBtn continues at 0x501.
   */
  public static final int iv_play = 2131297536;

  public static final int joinBtn = 0x7f090501;

  public static final int joinGroupLayout = 0x7f090502;

  public static final int joinGroupNumTv = 0x7f090503;

  public static final int joinGroupSpecialTipsView = 0x7f090504;

  public static final int joinGroupTitleTv = 2131297541;

  public static final int joinWatchGroupView = 0x7f090506;

  public static final int jumpToEnd = 2131297543;

  public static final int jumpToStart = 2131297544;

  public static final int keyboardLayout = 0x7f090509;

  public static final int kidneyTypeLayout = 2131297546;

  public static final int kidneyTypeTv = 2131297547;

  public static final int kongjianSpreadCircleView = 2131297548;

  public static final int labelContainer = 0x7f09050d;

  public static final int labelLayout = 2131297550;

  public static final int labelRecyclerView = 0x7f09050f;

  public static final int labelTextEt = 0x7f090510;

  public static final int labelTextTv = 2131297553;

  public static final int labelTv = 2131297554;

  public static final int labelTypeTextTv = 2131297555;

  /**
   * labeled is 2131297556 (0x514). It comes after labelTypeTextTv (0x513) because 'T' is below
   * 'e', and before lableRecyclerView (0x515) because 'e' is below 'l'.
   */
  public static final int labeled = 2131297556;

  public static final int lableRecyclerView = 0x7f090515;

  public static final int lastSendDescTv = 2131297558;

  public static final int lastTimeSeeTipsTv = 2131297559;

  /**
   * last_select_day is 2131297560, offset 1304 = 0x518. last_select_day_ignore_current follows at
   * 0x519 as the longer extension.
   */
  public static final int last_select_day = 2131297560;

  public static final int last_select_day_ignore_current = 2131297561;

  public static final int layout = 2131297562;

  public static final int layout_aspect_ratio = 2131297563;

  public static final int layout_rotate_wheel = 2131297564;

  public static final int layout_scale_wheel = 2131297565;

  public static final int layout_version_2 = 2131297566;

  /**
   * left is 2131297567, offset 1311 = 0x51f. leftBtn follows at 0x520.
   */
  public static final int left = 2131297567;

  public static final int leftBtn = 0x7f090520;

  public static final int leftIconIv = 2131297569;

  public static final int leftIconLayout = 2131297570;

  public static final int leftLabelBottomLayout = 2131297571;

  public static final int leftLabelBottomTv = 2131297572;

  public static final int leftLabelTopLayout = 2131297573;

  public static final int leftLabelTopTv = 2131297574;

  public static final int leftOptIv = 0x7f090527;

  public static final int leftToRight = 2131297576;

  public static final int left_chevron = 2131297577;

  public static final int left_right = 2131297578;

  public static final int levelInfoLayout = 2131297579;

  public static final int levelName = 2131297580;

  public static final int levelNameNumTv = 2131297581;

  public static final int levelProgress = 2131297582;

  public static final int levelProgressBar = 2131297583;

  public static final int levelText = 2131297584;

  public static final int lightMsgLayout = 0x7f090531;

  public static final int lightMsgRecyclerView = 0x7f090532;

  public static final int likeCommentLayout = 2131297587;

  public static final int likeIconIv = 2131297588;

  public static final int likeLayout = 0x7f090535;

  public static final int likeNumLayout = 0x7f090536;

  public static final int likeNumTitleTv = 2131297591;

  public static final int likeNumTv = 0x7f090538;

  public static final int likeNumberTv = 0x7f090539;
    /**
     * likePeopleIv is 2131297594, offset 1338 = 0x53a, one above likeNumberTv (0x539). Indentation
     * returns to four spaces here with no effect.
     */
    public static final int likePeopleIv = 2131297594;
    /**
     * line is 2131297595 (0x53b). line1 and line3 follow at 0x53c and 0x53d, so the values leave
     * no slot between the two suffixes.
     */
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
     * loadingLayout is 0x551, one above loading (2131297616, offset 1360 = 0x550).
     */
    public static final int loadingLayout = 0x7f090551;
    public static final int loadingView = 0x7f090552;
    public static final int loadingViewLayout = 0x7f090553;
    public static final int loading_layout = 2131297620;
    public static final int loading_progress = 2131297621;
    public static final int loading_text = 2131297622;
    public static final int loginAgreeCheckIcon = 0x7f090557;
    public static final int loginSelectLayout = 2131297624;
    public static final int loginTypeContainer = 0x7f090559;
    public static final int loginUserOptLayout = 2131297626;
    public static final int logoLayout = 0x7f09055b;
    public static final int lookGroupMoreLabelIv = 0x7f09055c;
    public static final int lookHomePageLayout = 0x7f09055d;
    public static final int lookMoreLebalLayout = 0x7f09055e;
    public static final int lookMoreTv = 2131297631;
    public static final int lookOriginalImageTv = 0x7f090560;
    public static final int lookOriginalPictureTV = 2131297633;
    public static final int lookSeeAllTaskLayout = 2131297634;
    public static final int lottie_layer_name = 2131297635;
    public static final int loveRecyclerView = 0x7f090564;
    public static final int loveStatusLabelTv = 2131297637;
    public static final int loveStatusLayout = 2131297638;
    public static final int lvBgIv = 0x7f090567;
    public static final int lvNameTv = 0x7f090568;
    public static final int mainActivityRootLayout = 0x7f090569;
    public static final int mainImageIv = 0x7f09056a;
    public static final int mainLabelTv = 2131297643;
    public static final int manageSelectorIv = 2131297644;
    public static final int managerBtnTv = 2131297645;
    public static final int managerLayout = 2131297646;
    public static final int managerRoleTv = 0x7f09056f;
    public static final int managerSmallLayout = 2131297648;
    public static final int marsAvatar = 2131297649;
    public static final int marsAvatarIv = 2131297650;
    public static final int marsAvatarLayout = 0x7f090573;
    public static final int marsAvatarView = 0x7f090574;
    public static final int marsContainer = 2131297653;
    public static final int marsContentLayout = 2131297654;
    public static final int marsEyeLayout = 2131297655;
    public static final int marsLabelLayout = 2131297656;
    public static final int marsLayerLayout = 2131297657;
    public static final int marsLevelExp = 2131297658;
    public static final int marsLevelTv = 2131297659;
    public static final int marsNameTv = 0x7f09057c;
    public static final int marsNicknameLayout = 2131297661;
    public static final int marsPhotoImageView = 2131297662;
    public static final int marsShareCardLayout = 0x7f09057f;
    public static final int maskImageView = 0x7f090580;
    public static final int maskView = 2131297665;
    public static final int masked = 2131297666;
    /**
     * masterAvatarIv is 0x583, one above masked (2131297666, offset 1410 = 0x582).
     */
    public static final int masterAvatarIv = 0x7f090583;
    public static final int matchDataLayout = 2131297668;
    public static final int matchInfoLayout = 0x7f090585;
    public static final int matchSameItemLayout = 0x7f090586;
    public static final int matchSameTv = 0x7f090587;
    /**
     * The 19 material_* constants run from 2131297672 (0x588) to material_value_index at
     * 2131297690 (0x59a).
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
     * maxNuberTv (0x59b) and maxNumberTv (2131297692 = 0x59c) are two separate constants with
     * adjacent values.
     */
    public static final int maxNuberTv = 0x7f09059b;
    public static final int maxNumberTv = 2131297692;
    public static final int mayKnowCloseIcon = 2131297693;
    public static final int mayKnowLayout = 2131297694;
    public static final int mayKnowRecyclerView = 2131297695;
    public static final int mayKnowText = 0x7f0905a0;
    /**
     * The 19 md_* constants run from 2131297697 (0x5a1) to md_title_layout at 2131297715 (0x5b3),
     * right after mayKnowText (0x5a0).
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
    public static final int mediaPanel = 0x7f0905ba;
    public static final int mediaPanelLayout = 2131297723;
    public static final int mediaRecyclerView = 0x7f0905bc;
    public static final int media_actions = 2131297725;
    public static final int media_thumbnail = 2131297726;
    public static final int meiTuanView = 2131297727;
    public static final int memberActiveContrRecyclerView = 0x7f0905c0;
    public static final int memberAmessageCountTv = 2131297729;
    /**
     * memberAvatarIv is 0x5c2 and memberAvatarIv1 to memberAvatarIv4 are 0x5c3 to 0x5c6.
     * memberAvatarLayout follows at 0x5c7 because digits rank below 'L'.
     */
    public static final int memberAvatarIv = 0x7f0905c2;
    public static final int memberAvatarIv1 = 0x7f0905c3;
    public static final int memberAvatarIv2 = 0x7f0905c4;
    public static final int memberAvatarIv3 = 0x7f0905c5;
    public static final int memberAvatarIv4 = 0x7f0905c6;
    public static final int memberAvatarLayout = 0x7f0905c7;
    public static final int memberContentLayout = 0x7f0905c8;
    public static final int memberGetRrewardTipsTv = 0x7f0905c9;
    public static final int memberListLayout = 2131297738;
    public static final int memberMoreIv = 2131297739;
    public static final int memberNameTv = 0x7f0905cc;
    public static final int memberNumTv = 0x7f0905cd;
    public static final int memberNumberDataLayout = 2131297742;
    public static final int memberNumberDataTv = 0x7f0905cf;
    public static final int memberRankTipsTv = 0x7f0905d0;
    public static final int memberRecyclerView = 0x7f0905d1;
    public static final int memberRewardActContrTipsTv = 0x7f0905d2;
    public static final int memberRoleTv = 2131297747;
    public static final int memberSwipeRefreshLayout = 0x7f0905d4;
    public static final int memberUserNameTv = 2131297749;
    public static final int memberUserRoleTv = 0x7f0905d6;
    public static final int menuBtnIv = 0x7f0905d7;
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
    public static final int messageContainerLayout = 0x7f0905e6;
    public static final int messageText = 2131297767;
    public static final int messageTv = 0x7f0905e8;
    public static final int middle = 2131297769;
    public static final int minIv = 0x7f0905ea;
    public static final int mini = 2131297771;
    public static final int miniGameNameTv = 2131297772;
    public static final int minutesWheelView = 0x7f0905ed;
    public static final int mirror = 2131297774;
    /**
     * The four mobcommon_* constants are 2131297775 to 2131297778 (0x5ef to 0x5f2). mobile (0x5f3)
     * comes after them because "mobc" is below "mobi".
     */
    public static final int mobcommon_authorize_dialog_accept_tv = 2131297775;
    public static final int mobcommon_authorize_dialog_content_tv = 2131297776;
    public static final int mobcommon_authorize_dialog_reject_tv = 2131297777;
    public static final int mobcommon_authorize_dialog_title_tv = 2131297778;
    public static final int mobile = 2131297779;
    public static final int mobileCounter = 0x7f0905f4;
    public static final int mode_all = 2131297781;
    public static final int mode_fix = 2131297782;
    public static final int mode_only_current = 2131297783;
    public static final int momentsShareLayout = 0x7f0905f8;
    public static final int mon = 2131297785;
    public static final int moneyAllTv = 0x7f0905fa;
    public static final int moneyStatusTv = 2131297787;
    public static final int moneyTimeTv = 2131297788;
    public static final int moneyTooBigTv = 0x7f0905fd;
    public static final int moneyTv = 0x7f0905fe;
    public static final int moneyTypeTv = 2131297791;
    public static final int moneyValueTv = 2131297792;
    public static final int monthWheelView = 0x7f090601;
    public static final int month_grid = 2131297794;
    public static final int month_list = 2131297795;
    public static final int month_navigation_bar = 2131297796;
    public static final int month_navigation_fragment_toggle = 2131297797;
    public static final int month_navigation_next = 2131297798;
    public static final int month_navigation_previous = 2131297799;
    public static final int month_title = 2131297800;
    public static final int moocView = 2131297801;
    public static final int moreBtn = 2131297802;
    public static final int moreEnterGroupTipsView = 0x7f09060b;
    public static final int moreMenuIv = 2131297804;
    public static final int motion_base = 2131297805;
    public static final int msgContentLayout = 2131297806;
    public static final int msgFeaturedIconIv = 2131297807;
    public static final int msgIconLayout = 2131297808;
    public static final int msgImageIv = 0x7f090611;
    public static final int msgLastTv = 0x7f090612;
    public static final int msgLocationView = 0x7f090613;
    public static final int msgRecyclerView = 0x7f090614;
    public static final int msgSpreadCircleView = 2131297813;
    public static final int msgSwipeRefreshLayout = 0x7f090616;
    public static final int msgTextTv = 2131297815;
    public static final int msgTotalNumTv = 0x7f090618;
    /**
     * The 23 mtrl_* constants run from 2131297817 (0x619) to mtrl_view_tag_bottom_padding at
     * 2131297839 (0x62f).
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
    /**
     * multiStateView (0x633) and multi_state_view (2131297849 = 0x639) are separate constants six
     * apart. The multiUser* and multi_* names lie between them.
     */
    public static final int multiStateView = 0x7f090633;
    public static final int multiUserLayout = 0x7f090634;
    public static final int multi_mode = 2131297845;
    public static final int multi_page = 2131297846;
    public static final int multi_page_overlap = 2131297847;
    public static final int multi_page_scale = 2131297848;
    public static final int multi_state_view = 2131297849;
    public static final int multiply = 2131297850;
    public static final int musicPlayTv = 2131297851;
    public static final int musicRecyclerView = 0x7f09063c;
    public static final int musicTitleTv = 2131297853;
    public static final int myGetRewardTitleTv = 0x7f09063e;
    public static final int myGroupLayout = 2131297855;
    public static final int myGroupListLayout = 0x7f090640;
    public static final int myGroupTitleTv = 2131297857;
    public static final int myGroupUnreadPointView = 0x7f090642;
    public static final int myLoveStateIconIv = 2131297859;
    public static final int myLoveStateLayout = 0x7f090644;
    public static final int myLoveStateTv = 0x7f090645;
    public static final int myMoneyTitleTv = 2131297862;
    public static final int myMoneyTv = 0x7f090647;
    public static final int myNameInGroupLayout = 0x7f090648;
    public static final int myNameInGroupRightIv = 2131297865;
    public static final int myNameInGroupTitleTv = 2131297866;
    public static final int myNameInGroupTv = 0x7f09064b;
    public static final int mySelfTagTv = 2131297868;
    public static final int nameContentTv = 0x7f09064d;
    public static final int nameTv = 0x7f09064e;
    public static final int name_layout = 2131297871;
    public static final int name_textview = 2131297872;
    public static final int navContainerLayout = 0x7f090651;
    /**
     * navigation_bar_item_icon_view is 2131297874, offset 1618 = 0x652, one above
     * navContainerLayout (0x651).
     */
    public static final int navigation_bar_item_icon_view = 2131297874;
    public static final int navigation_bar_item_labels_group = 2131297875;
    public static final int navigation_bar_item_large_label_view = 2131297876;
    public static final int navigation_bar_item_small_label_view = 2131297877;
    public static final int navigation_header_container = 2131297878;
    public static final int nestedScrollView = 0x7f090657;
    public static final int netErrorView = 0x7f090658;
    public static final int netUrlLayout = 0x7f090659;
    public static final int never = 2131297882;
    public static final int newFanNumIv = 0x7f09065b;
    public static final int newGuidePartLayout4 = 2131297884;
    public static final int newGuidePartSVGA4 = 2131297885;
    public static final int newGuidePartTv4 = 2131297886;
    public static final int newMessageLayout = 2131297887;
    public static final int newMessageNumberLayout = 2131297888;
    public static final int newMessageNumberTv = 2131297889;
    public static final int newMsgNumberTv = 0x7f090662;
    public static final int nextGameTv = 0x7f090663;
    public static final int nextLvUpdateLayout = 0x7f090664;
    public static final int nextOneGameTv = 0x7f090665;
    public static final int nextOneTv = 0x7f090666;
    public static final int niceMsgRecyclerView = 0x7f090667;
    public static final int nickNameTv = 0x7f090668;
    public static final int nickname = 0x7f090669;
    public static final int nicknameEt = 0x7f09066a;
    public static final int nicknameTitleTv = 2131297899;
    public static final int nicknameTv = 2131297900;
    public static final int noCommentTipsTv = 2131297901;
    public static final int noScroll = 2131297902;
    public static final int noShowAddressTv = 2131297903;
    public static final int noStartCurrentMaxTv = 0x7f090670;
    public static final int noStartCurrentProgressBar = 0x7f090671;
    public static final int noStartStatusLayout = 0x7f090672;
    /**
     * none is 2131297907, offset 1651 = 0x673. It follows noStartStatusLayout (0x672) because 'S'
     * is below 'n'.
     */
    public static final int none = 2131297907;
    public static final int normal = 2131297908;
    public static final int noticeContentTv = 0x7f090675;
    public static final int noticeLayout = 0x7f090676;
    public static final int noticeTextTv = 2131297911;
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
    public static final int observerLinearLayout = 0x7f090682;
    public static final int obtainSkillIv = 2131297923;
    public static final int obtainSkillLayout = 2131297924;
    public static final int off = 2131297925;
    public static final int okBtn = 0x7f090686;
    public static final int okBtnTv = 0x7f090687;
    public static final int okTv = 0x7f090688;
    /**
     * on is 2131297929, offset 1673 = 0x689, one above okTv (0x688).
     */
    public static final int on = 2131297929;
    public static final int onAttachStateChangeListener = 2131297930;
    public static final int onDateChanged = 2131297931;
    public static final int one = 2131297932;
    public static final int oneClickLoginTv = 0x7f09068d;
    public static final int oneKeyBtn = 0x7f09068e;
    public static final int oneKeyExpLayout = 2131297935;
    public static final int onekeyExpCoolingLayout = 0x7f090690;
    public static final int onlineStatusIv = 2131297937;
    public static final int only_month_view = 2131297938;
    public static final int only_week_view = 2131297939;
    public static final int openPushLayout = 0x7f090694;
    public static final int optContentBtnTv = 0x7f090695;
    public static final int original = 2131297942;
    public static final int originalLayout = 2131297943;
    public static final int originalNameTv = 2131297944;
    public static final int other = 2131297945;
    public static final int outline = 2131297946;
    public static final int outward = 2131297947;
    public static final int packUpTv = 2131297948;
    public static final int packed = 2131297949;
    public static final int pageTipsTv = 0x7f09069e;
    /**
     * pager is 2131297951 (0x69f), between pageTipsTv (0x69e) and pagerView (0x6a0).
     */
    public static final int pager = 2131297951;
    public static final int pagerView = 0x7f0906a0;
    public static final int pagerViewLayout = 0x7f0906a1;
    public static final int panelAddtion = 2131297954;
    public static final int panelEmojiEffectFaceLayout = 0x7f0906a3;
    public static final int panelEmotion = 2131297956;
    public static final int panelEmotions = 2131297957;
    public static final int panelSwitchLayout = 2131297958;
    public static final int panelTabEffectFace = 0x7f0906a7;
    public static final int panelTabEmoji = 0x7f0906a8;
    public static final int panelTabSticker = 0x7f0906a9;
    public static final int panelVoiceition = 2131297962;
    /**
     * panel_add is 2131297963, offset 1707 = 0x6ab, after panelVoiceition (0x6aa), because 'V' is
     * below '_'.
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
    public static final int pendantImageIv = 0x7f0906bd;
    public static final int pendantNameTv = 2131297982;
    public static final int pendantTimeTv = 2131297983;
    public static final int percent = 2131297984;
    public static final int personalityIconIv = 2131297985;
    public static final int personalityLayout = 0x7f0906c2;
    public static final int personalityTv = 0x7f0906c3;
    public static final int peryangSpreadCircleView = 2131297988;
    public static final int phoneLoginLayout = 2131297989;
    public static final int phoneLoginTv = 0x7f0906c6;
    public static final int phoneTv = 0x7f0906c7;
    public static final int photoAlbumBtn = 2131297992;
    public static final int piaDramaBgImageIv = 0x7f0906c9;
    public static final int piaDramaBgMaskImageIv = 2131297994;
    public static final int piaDramaContentEt = 0x7f0906cb;
    public static final int piaDramaContentNumTv = 0x7f0906cc;
    public static final int piaDramaGameContentTv = 0x7f0906cd;
    public static final int piaDramaGameHandleLayout = 0x7f0906ce;
    public static final int piaDramaGameRuleIc = 0x7f0906cf;
    public static final int piaDramaGameSourceTv = 0x7f0906d0;
    public static final int piaDramaGameTitleLayout = 2131298001;
    public static final int piaDramaGameTitleTv = 0x7f0906d2;
    public static final int piaDramaGameView = 2131298003;
    public static final int piaDramaNameEt = 0x7f0906d4;
    public static final int piaDramaNameNumTv = 0x7f0906d5;
    public static final int piaDramaNestedScrollView = 0x7f0906d6;
    public static final int pin = 2131298007;
    public static final int pkAdDescTv = 0x7f0906d8;
    public static final int pkAdIconIv = 0x7f0906d9;
    public static final int pkAdLayout = 2131298010;
    public static final int pkAdTitleTv = 0x7f0906db;
    public static final int playIcIv = 2131298012;
    public static final int playIcon1 = 0x7f0906dd;
    public static final int playIcon2 = 2131298014;
    public static final int playIconIv = 2131298015;
    public static final int playRoleTv = 2131298016;
    public static final int playVideoBtn = 2131298017;
    public static final int playVideoIv = 2131298018;
    public static final int playingAnimView = 2131298019;
    public static final int popLayoutId = 2131298020;
    /**
     * posTv is 0x6e5 and posViewA is 0x6e6, the first of eight posView* constants.
     */
    public static final int posTv = 0x7f0906e5;
    public static final int posViewA = 0x7f0906e6;
    /**
     * One statement declares posViewB through posViewH. Each declarator has its own initializer
     * and shares the static final int modifiers, giving 0x6e7 to 0x6ed. position continues at
     * 2131298030 = 0x6ee.
     */
    public static final int posViewB = 0x7f0906e7, posViewC = 0x7f0906e8, posViewD = 0x7f0906e9, posViewE = 0x7f0906ea, posViewF = 0x7f0906eb, posViewG = 0x7f0906ec, posViewH = 0x7f0906ed;
    public static final int position = 2131298030;
    public static final int postLayout = 2131298031;
    public static final int postProgressBar = 0x7f0906f0;
    public static final int postStatusLayout = 0x7f0906f1;
    public static final int postStatusTv = 0x7f0906f2;
    public static final int pressToRecordLayout = 0x7f0906f3;
    public static final int priceLabelIv = 2131298036;
    public static final int priceRecyclerView = 0x7f0906f5;
    public static final int priceTv = 2131298038;
    public static final int privateTypeIv = 2131298039;
    public static final int progressBar = 0x7f0906f8;
    public static final int progressBar2 = 0x7f0906f9;
    public static final int progressContentLayout = 0x7f0906fa;
    public static final int progressLayout = 0x7f0906fb;
    public static final int progress_circular = 2131298044;
    public static final int progress_horizontal = 2131298045;
    public static final int progress_view = 2131298046;
    public static final int protocol = 2131298047;
    public static final int provinceTextTv = 2131298048;
    public static final int publishCircleBtn = 0x7f090701;
    public static final int publishIdentityTv = 0x7f090702;
    public static final int publishManNumberTv = 2131298051;
    public static final int publishZoneUserDisableSendLayout = 2131298052;
    public static final int pullBlackBtn = 2131298053;
    public static final int punishBtnTv = 2131298054;
    public static final int punishContentTv = 0x7f090707;
    public static final int pushPrograssBar = 2131298056;
    /**
     * The push_notification_* run starts at 2131298057, offset 1801 = 0x709, one above
     * pushPrograssBar (0x708).
     */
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
    /**
     * push_root_view is 2131298088, offset 1832 = 0x728. pwdLoginTv follows at 0x729.
     */
    public static final int push_root_view = 2131298088;
    public static final int pwdLoginTv = 0x7f090729;
    public static final int pwdSetLayout = 0x7f09072a;
    public static final int pwdSetStatus = 0x7f09072b;
    public static final int qqShareLayout = 0x7f09072c;
    public static final int qqShareTv = 0x7f09072d;
    public static final int qrCodeIv = 0x7f09072e;
    public static final int questionAnswerLayout = 2131298095;
    public static final int questionContentLayout = 2131298096;
    public static final int questionTextLayout = 2131298097;
    public static final int quoteDataContentLayout = 2131298098;
    public static final int quoteDataContentTv = 0x7f090733;
    public static final int quoteDataLayout = 0x7f090734;
    public static final int quoteText = 0x7f090735;
    public static final int quoteTextContentTv = 2131298102;
    public static final int quoteTipView = 0x7f090737;
    public static final int radio = 2131298104;
    public static final int randIconView = 2131298105;
    public static final int range = 2131298106;
    public static final int range_mode = 2131298107;
    public static final int rankFriendLayout = 2131298108;
    public static final int rankFriendTv = 2131298109;
    public static final int rankIconIv = 2131298110;
    public static final int rankTotalRatioTv = 2131298111;
    public static final int rankingIconIv = 2131298112;
    public static final int rankingLayout = 2131298113;
    public static final int rankingTextTv = 2131298114;
    public static final int ratio = 2131298115;
    public static final int readToSendLayout = 0x7f090744;
    public static final int readToSendText = 0x7f090745;
    public static final int realNameAuthLayout = 0x7f090746;
    public static final int realNameAuthStatus = 0x7f090747;
    public static final int realNameCounter = 0x7f090748;
    public static final int realNameTv = 0x7f090749;
    public static final int reasonItemTv = 2131298122;
    public static final int recentGroupActLayout = 2131298123;
    public static final int rechargeCenterIv = 2131298124;
    public static final int rechargeCenterLayout = 2131298125;
    public static final int rechargeLayout = 2131298126;
    public static final int rechargeTipsTv = 2131298127;
    public static final int recommendGroupTagsLayout = 0x7f090750;
    public static final int recommendTagsLayout = 0x7f090751;
    public static final int recommendTagsTitle = 2131298130;
    public static final int recommendTextLayout = 2131298131;
    public static final int recommendUserLayout = 0x7f090754;
    public static final int recordVoiceLayout = 2131298133;
    public static final int recordVolumeLeft = 0x7f090756;
    public static final int recordVolumeRight = 0x7f090757;
    public static final int rectangles = 2131298136;
    /**
     * recyclerView is 0x759, recyclerViewAnswer is 0x75a and recyclerview is 2131298139 = 0x75b.
     * The last two are ordered by 'V' (86) against 'v' (118).
     */
    public static final int recyclerView = 0x7f090759;
    public static final int recyclerViewAnswer = 2131298138;
    public static final int recyclerview = 2131298139;
    public static final int redDotIv = 2131298140;
    public static final int refreshLayout = 0x7f09075d;
    public static final int refreshTagsIcon = 2131298142;
    public static final int refreshTagsLayout = 0x7f09075f;
    public static final int refuseJoinTv = 2131298144;
    public static final int relativeLineView = 2131298145;
    public static final int releaseSendLayout = 2131298146;
    public static final int remindSwitchIv = 0x7f090763;
    public static final int removeBtn = 2131298148;
    public static final int removeBtnTv = 2131298149;
    public static final int removeQuoteDataIv = 0x7f090766;
    public static final int repeat = 2131298151;
    public static final int repeatPlay = 2131298152;
    public static final int repet_continuous = 2131298153;
    public static final int repet_interval = 2131298154;
    public static final int repet_oncetime = 2131298155;
    public static final int reportBtn = 2131298156;
    public static final int reportContentLayout = 2131298157;
    /**
     * reportResultLayout (0x76e) and reportUserTv (0x76f) share one statement. restart continues
     * at 2131298160, offset 1904 = 0x770.
     */
    public static final int reportResultLayout = 0x7f09076e, reportUserTv = 0x7f09076f;
    public static final int restart = 2131298160;
    public static final int resultTv = 2131298161;
    public static final int reverse = 2131298162;
    public static final int reverseSawtooth = 2131298163;
    public static final int rewardGradeIconIv = 0x7f090774;
    public static final int rewardIconIv = 0x7f090775;
    public static final int rewardListRecyclerView = 0x7f090776;
    public static final int rewardNumLayout = 0x7f090777;
    public static final int rewardNumTv = 0x7f090778;
    public static final int right = 2131298169;
    public static final int rightBtn = 0x7f09077a;
    public static final int rightFrameContentLayout = 2131298171;
    public static final int rightIconIv = 2131298172;
    public static final int rightLayout = 2131298173;
    public static final int rightOperationLayout = 2131298174;
    public static final int rightSeatView = 2131298175;
    public static final int rightToLeft = 2131298176;
    public static final int rightTv = 0x7f090781;
    public static final int rightView = 2131298178;
    public static final int right_chevron = 2131298179;
    public static final int right_icon = 2131298180;
    public static final int right_side = 2131298181;
    public static final int ringBgIv = 0x7f090786;
    public static final int rlRichpushTitleBar = 2131298183;
    public static final int robotTouchView = 2131298184;
    public static final int robotViewContainer = 2131298185;
    public static final int roleBtn = 2131298186;
    public static final int roleIconIv = 0x7f09078b;
    /**
     * roofPanelGroupLiveContainer (0x78c) and roofPanelGroupLiveSmallContainer (0x78d) share a
     * statement. They sit after roleIconIv (0x78b) and before roomAvatarIv (0x78e), since "roof"
     * is below "room".
     */
    public static final int roofPanelGroupLiveContainer = 0x7f09078c, roofPanelGroupLiveSmallContainer = 0x7f09078d;
    public static final int roomAvatarIv = 0x7f09078e;
    public static final int roomInviteListRootLayout = 0x7f09078f;
    public static final int roomManageLayout = 0x7f090790;
    public static final int roomManagerLayout = 0x7f090791;
    /**
     * root is 2131298194 (0x792), rootFrameLayout is 0x793, rootLayout is 0x794 and root_layout is
     * 0x795. That is three distinct ids for near-identical names.
     */
    public static final int root = 2131298194;
    public static final int rootFrameLayout = 2131298195;
    public static final int rootLayout = 0x7f090794;
    public static final int root_layout = 2131298197;
    public static final int rotate_scroll_wheel = 2131298198;
    public static final int roundBgTopIv = 2131298199;
    public static final int round_rect = 2131298200;
    public static final int rounded = 2131298201;
    public static final int row = 2131298202;
    public static final int row_index_key = 2131298203;
    public static final int row_reverse = 2131298204;
    public static final int rtl = 2131298205;
    public static final int ruleRecyclerView = 0x7f09079e;
    public static final int ruleTitleLayout = 0x7f09079f;
    public static final int ruleTv = 0x7f0907a0;
    public static final int safeTipTv = 0x7f0907a1;
    public static final int sat = 2131298210;
    public static final int save_non_transition_alpha = 2131298211;
    public static final int save_overlay_view = 2131298212;
    public static final int sawtooth = 2131298213;
    public static final int sayHelloEt = 0x7f0907a6;
    public static final int sayHelloRecyclerView = 0x7f0907a7;
    public static final int sayHelloTextTv = 2131298216;
    public static final int scale = 2131298217;
    /**
     * scale20Tv to scale70Tv take 0x7aa to 0x7ac, right after scale (2131298217 = 0x7a9). Digits
     * rank below '_', so scale_scroll_wheel comes after them at 0x7ad.
     */
    public static final int scale20Tv = 0x7f0907aa;
    public static final int scale40Tv = 0x7f0907ab;
    public static final int scale70Tv = 0x7f0907ac;
    public static final int scale_scroll_wheel = 2131298221;
    public static final int schoolAuthTv = 0x7f0907ae;
    public static final int screen = 2131298223;
    public static final int scroll = 2131298224;
    public static final int scrollIndicatorDown = 2131298225;
    public static final int scrollIndicatorUp = 2131298226;
    public static final int scrollTextView = 0x7f0907b3;
    public static final int scrollView = 2131298228;
    public static final int scroll_layout = 2131298229;
    public static final int scrollable = 2131298230;
    public static final int searchEmptyTv = 0x7f0907b7;
    public static final int searchEt = 2131298232;
    public static final int searchIconPIv = 2131298233;
    public static final int searchLayout = 2131298234;
    public static final int searchMemberTv = 0x7f0907bb;
    public static final int searchRecyclerView = 0x7f0907bc;
    public static final int searchResultGroupTagsLayout = 0x7f0907bd;
    public static final int searchResultRecyclerView = 0x7f0907be;
    public static final int searchResultTagsLayout = 0x7f0907bf;
    public static final int searchTagsTitle = 0x7f0907c0;
    public static final int searchTextEt = 0x7f0907c1;
    public static final int searchTopicListLayout = 0x7f0907c2;
    /**
     * search_badge is 2131298243, offset 1987 = 0x7c3, one above searchTopicListLayout (0x7c2).
     */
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
    public static final int seatSeqNumberTv = 0x7f0907cd;
    public static final int secondIcon = 2131298254;
    public static final int seeAllGroupMemberCornerBg = 2131298255;
    public static final int seeAllMemberIv = 2131298256;
    public static final int seeMoreGroupMemberTv = 2131298257;
    /**
     * selectAllTv (0x7d2) and selectGroupAvatar (0x7d3) share one statement. selectIcon continues
     * at 2131298260 = 0x7d4.
     */
    public static final int selectAllTv = 0x7f0907d2, selectGroupAvatar = 0x7f0907d3;
    public static final int selectIcon = 2131298260;
    public static final int selectIconIv = 2131298261;
    public static final int selectIv = 2131298262;
    public static final int selectLayout = 2131298263;
    /**
     * One statement mixes notations: selectRect is 0x7d8 and selectReportTypeLayout is 2131298265,
     * offset 2009 = 0x7d9.
     */
    public static final int selectRect = 0x7f0907d8, selectReportTypeLayout = 2131298265;
    public static final int select_dialog_listview = 2131298266;
    public static final int selected = 2131298267;
    public static final int selectedIconIv = 2131298268;
    public static final int selected_album = 2131298269;
    public static final int selection_type = 2131298270;
    public static final int selfAllVoucherNumTv = 0x7f0907df;
    public static final int selfContributeValueTv = 0x7f0907e0;
    public static final int selfGetVoucherNumTv = 0x7f0907e1;
    public static final int selfMarsAvatarView = 0x7f0907e2;
    public static final int selfRanLineIv = 0x7f0907e3;
    public static final int selfRankLayout = 0x7f0907e4;
    public static final int selfRankTv = 0x7f0907e5;
    public static final int selfTagTv = 0x7f0907e6;
    public static final int selfUserNameTv = 0x7f0907e7;
    public static final int sendBtnTv = 2131298280;
    public static final int sendMessageIv = 2131298281;
    public static final int sendMsgIv = 2131298282;
    public static final int sendMsgLayout = 0x7f0907eb;
    public static final int sendPunishTv = 0x7f0907ec;
    public static final int serverEmotionPanelLayout = 0x7f0907ed;
    public static final int serverEmotionTabLayout = 0x7f0907ee;
    public static final int setApplyExamineLayout = 0x7f0907ef;
    public static final int setPushLayout = 0x7f0907f0;
    public static final int setVoiceTv = 2131298289;
    public static final int settingBtnIv = 2131298290;
    public static final int shareBgLayout = 0x7f0907f3;
    public static final int shareBtnIv = 2131298292;
    public static final int shareBtnTv = 2131298293;
    public static final int shareCircleContentLayout = 2131298294;
    public static final int shareCircleDescTv = 2131298295;
    public static final int shareCircleLayout = 2131298296;
    public static final int shareCircleTitleTv = 2131298297;
    public static final int shareContainerLayout = 0x7f0907fa;
    public static final int shareContentLayout = 0x7f0907fb;
    public static final int shareContentTopLayout = 2131298300;
    public static final int shareGroupContentLayout = 2131298301;
    public static final int shareGroupDescTv = 2131298302;
    public static final int shareGroupLayout = 2131298303;
    public static final int shareGroupTitleTv = 2131298304;
    public static final int shareIconIv = 0x7f090801;
    public static final int shareIconTv = 2131298306;
    public static final int shareLayout = 2131298307;
    public static final int shareMsgTypeTv = 2131298308;
    /**
     * sharePlatformLayout (0x805) and shareQrCodeIv (0x806) share a statement. shareTipsTv
     * continues at 2131298311, offset 2055 = 0x807.
     */
    public static final int sharePlatformLayout = 0x7f090805, shareQrCodeIv = 0x7f090806;
    public static final int shareTipsTv = 2131298311;
    public static final int shareToEnenFriendTv = 2131298312;
    public static final int sharesdk_agreement_dialog_accept_tv = 2131298313;
    public static final int sharesdk_agreement_dialog_reject_tv = 2131298314;
    public static final int shortcut = 2131298315;
    public static final int showCustom = 2131298316;
    public static final int showDebugTipsTv = 0x7f09080d;
    public static final int showHome = 2131298318;
    /**
     * Four constants share this statement, 0x80f to 0x812. showTitle continues at 2131298323,
     * offset 2067 = 0x813.
     */
    public static final int showHostChooseWordsLayout = 0x7f09080f, showImagePagerView = 0x7f090810, showImageView = 0x7f090811, showSayHelloTextTv = 0x7f090812;
    public static final int showTitle = 2131298323;
    public static final int showVIconIv = 0x7f090814;
    public static final int showWhenTouch = 2131298325;
    public static final int shrink = 2131298326;
    public static final int sin = 2131298327;
    public static final int single = 2131298328;
    public static final int single_mode = 2131298329;
    public static final int size = 2131298330;
    public static final int size_layout = 2131298331;
    public static final int skillIconIv = 2131298332;
    public static final int skillNameTv = 2131298333;
    public static final int skillRecyclerView = 2131298334;
    public static final int skillTitleTv = 2131298335;
    public static final int skipAdBtn = 0x7f090820;
    public static final int skipCollapsed = 2131298337;
    public static final int slide = 2131298338;
    public static final int slide_view = 2131298339;
    public static final int slow = 2131298340;
    public static final int slowest = 2131298341;
    /**
     * smallGiftShowAnimLayout, smallImageView1 and smallImageView2 take 0x826 to 0x828 in one
     * statement. smallMarsAvatarView follows at 0x829.
     */
    public static final int smallGiftShowAnimLayout = 0x7f090826, smallImageView1 = 0x7f090827, smallImageView2 = 0x7f090828;
    public static final int smallMarsAvatarView = 0x7f090829;
    public static final int smart = 2131298346;
    public static final int smartTabLayout = 0x7f09082b;
    public static final int smart_tab_layout = 2131298348;
    public static final int smooth = 2131298349;
    public static final int smscodeLoginTv = 0x7f09082e;
    public static final int snackbar_action = 2131298351;
    public static final int snackbar_text = 2131298352;
    public static final int snap = 2131298353;
    public static final int snapMargins = 2131298354;
    public static final int software = 2131298355;
    public static final int space = 2131298356;
    public static final int spaceCommentItemView = 2131298357;
    public static final int spaceUnreadPointView = 0x7f090836;
    public static final int space_around = 2131298359;
    public static final int space_between = 2131298360;
    public static final int space_evenly = 2131298361;
    public static final int spacer = 2131298362;
    public static final int speakDisabledBtnTv = 2131298363;
    /**
     * The four speak* constants in this statement are 0x83c to 0x83f. "speakI" sorts below
     * "speakM" because 'I' is below 'M'.
     */
    public static final int speakIngIcIv = 0x7f09083c, speakMembeNameTv = 0x7f09083d, speakMemberStatusLayout = 0x7f09083e, speakMemberStatusTv = 0x7f09083f;
    /**
     * These four constants are 0x840 to 0x843. speechDisableIconIv continues at 2131298372, offset
     * 2116 = 0x844.
     */
    public static final int speakingTv = 0x7f090840, specialFollowImageView = 0x7f090841, specialFollowShowView = 0x7f090842, specialFollowTv = 0x7f090843;
    public static final int speechDisableIconIv = 2131298372;
    public static final int speechDisableSmallTv = 0x7f090845;
    public static final int speechDisableTv = 2131298374;
    public static final int spherical_view = 2131298375;
    public static final int splashAdView = 0x7f090848;
    public static final int spline = 2131298377;
    public static final int split_action_bar = 2131298378;
    public static final int spread = 2131298379;
    public static final int spread_inside = 2131298380;
    public static final int square = 2131298381;
    public static final int src_atop = 2131298382;
    public static final int src_in = 2131298383;
    public static final int src_over = 2131298384;
    /**
     * ssdk_sina_web_title_id is 2131298385, offset 2129 = 0x851. The eight ssdk_sms_id_* constants
     * take 0x852 to 0x859, with ivSearch before iv_clear because 'S' is below '_'.
     */
    public static final int ssdk_sina_web_title_id = 2131298385;
    public static final int ssdk_sms_id_clCountry = 2131298386;
    public static final int ssdk_sms_id_et_put_identify = 2131298387;
    public static final int ssdk_sms_id_ivSearch = 2131298388;
    public static final int ssdk_sms_id_iv_clear = 2131298389;
    public static final int ssdk_sms_id_llSearch = 2131298390;
    public static final int ssdk_sms_id_llTitle = 2131298391;
    public static final int ssdk_sms_id_ll_back = 2131298392;
    public static final int ssdk_sms_id_tv_title = 2131298393;
    public static final int standard = 2131298394;
    public static final int stardayTv = 0x7f09085b;
    public static final int start = 2131298396;
    public static final int startGameTv = 0x7f09085d;
    public static final int startHorizontal = 2131298398;
    public static final int startPiaDramaGameTv = 0x7f09085f;
    public static final int startStatusLayout = 0x7f090860;
    public static final int startTimeTv = 0x7f090861;
    public static final int startToEnd = 2131298402;
    public static final int startVertical = 2131298403;
    public static final int startVoiceLiveSelectTv = 0x7f090864;
    public static final int state_aspect_ratio = 2131298405;
    public static final int state_rotate = 2131298406;
    public static final int state_scale = 2131298407;
    public static final int staticLayout = 2131298408;
    public static final int staticPostLayout = 2131298409;
    public static final int statusLayout = 2131298410;
    public static final int statusNoStartLayout = 2131298411;
    public static final int statusStartLayout = 2131298412;
    public static final int status_bar_latest_event_content = 2131298413;
    public static final int stepBirthdayLayout = 0x7f09086e;
    public static final int stepGenderLayout = 0x7f09086f;
    public static final int stepNicknameLayout = 0x7f090870;
    public static final int stickerItemLayout = 2131298417;
    /**
     * stickerPanelLayout (0x872) and stickerPreviewMaskView (2131298419, offset 2163 = 0x873)
     * share a statement in mixed notation.
     */
    public static final int stickerPanelLayout = 0x7f090872, stickerPreviewMaskView = 2131298419;
    /**
     * This statement declares three hex constants, 0x874 to 0x876, and stickerStaticLayout as
     * 2131298423, offset 2167 = 0x877.
     */
    public static final int stickerPreviewView = 0x7f090874, stickerRecyclerView = 0x7f090875, stickerStaticIv = 0x7f090876, stickerStaticLayout = 2131298423;
    public static final int stickinessRefreshView = 2131298424;
    public static final int stickyNavLayout = 0x7f090879;
    public static final int stop = 2131298426;
    public static final int stopWebGameTv = 0x7f09087b;
    public static final int stretch = 2131298428;
    /**
     * stsyemTopicIcTv is 0x87d, subTitleTv is 0x87e and submenuarrow is 2131298431 = 0x87f. "sts"
     * ranks below "sub", and 'T' below 'm'.
     */
    public static final int stsyemTopicIcTv = 0x7f09087d, subTitleTv = 0x7f09087e, submenuarrow = 2131298431;
    /**
     * submitBtn (0x880) and submitBtnTv (0x881) are declared together. submit_area follows at
     * 2131298434 = 0x882.
     */
    public static final int submitBtn = 0x7f090880, submitBtnTv = 0x7f090881;
    public static final int submit_area = 2131298434;
    public static final int subsamplingScaleImageView = 0x7f090883;
    /**
     * subscribeBtnTv (0x884) and subscribeUserNumTv (0x885) follow subsamplingScaleImageView
     * (0x883), because "subsa" is below "subsc".
     */
    public static final int subscribeBtnTv = 0x7f090884, subscribeUserNumTv = 0x7f090885;
    public static final int suitLayout = 2131298438;
    public static final int sun = 2131298439;
    public static final int surface_view = 2131298440;
    public static final int svgaImageView = 0x7f090889;
    public static final int swipeRefreshLayout = 0x7f09088a;
    public static final int switchNextTv = 0x7f09088b;
    public static final int tabHotGroupView = 0x7f09088c;
    public static final int tabIcon = 0x7f09088d;
    public static final int tabImageNormal = 2131298446;
    /**
     * The four tabItem* constants take 0x88f to 0x892. They sit after tabImageNormal (2131298446 =
     * 0x88e) because 'm' is below 't'.
     */
    public static final int tabItemAi = 0x7f09088f, tabItemChat = 0x7f090890, tabItemGroup = 0x7f090891, tabItemSpace = 0x7f090892;
    public static final int tabLayout = 2131298451;
    public static final int tabMode = 2131298452;
    /**
     * tabMyGroupView (0x895) and tabText (0x896) share a statement after tabMode (2131298452 =
     * 0x894). tab_icon continues at 0x897.
     */
    public static final int tabMyGroupView = 0x7f090895, tabText = 0x7f090896;
    public static final int tab_icon = 2131298455;
    public static final int tab_icon_new = 2131298456;
    public static final int tab_item_view = 2131298457;
    public static final int tab_news = 2131298458;
    public static final int tab_text = 2131298459;
    public static final int tab_unread_count = 2131298460;
    public static final int tagActiveTv = 2131298461;
    public static final int tagLayout = 2131298462;
    public static final int tagNewReg = 2131298463;
    public static final int tagOftenActiveTv = 2131298464;
    public static final int tagSimilarTv = 2131298465;
    /**
     * tag_accessibility_actions is 2131298466, offset 2210 = 0x8a2, one above tagSimilarTv
     * (0x8a1).
     */
    public static final int tag_accessibility_actions = 2131298466;
    public static final int tag_accessibility_clickable_spans = 2131298467;
    public static final int tag_accessibility_heading = 2131298468;
    public static final int tag_accessibility_pane_title = 2131298469;

    /**
     * Blank lines between declarations begin here and affect nothing. tag_multistateview is
     * 2131298470, offset 2214 = 0x8a6.
     */
    public static final int tag_multistateview = 2131298470;

    public static final int tag_on_apply_window_listener = 2131298471;

    public static final int tag_on_receive_content_listener = 2131298472;

    public static final int tag_on_receive_content_mime_types = 2131298473;

    public static final int tag_screen_reader_focusable = 2131298474;

    public static final int tag_state_description = 2131298475;

    public static final int tag_transition_group = 2131298476;

    public static final int tag_unhandled_key_event_manager = 2131298477;

    public static final int tag_unhandled_key_listeners = 2131298478;

    public static final int tag_window_insets_animation_callback = 2131298479;

    public static final int takePictureBtn = 2131298480;

    public static final int takePictureTv = 2131298481;

    public static final int taskRecyclerView = 2131298482;

    public static final int testUrlBtn = 2131298483;

    /**
     * The four test_* constants are 2131298484 to 2131298487 (0x8b4 to 0x8b7). They follow
     * testUrlBtn (0x8b3) because 'U' is below '_'.
     */
    public static final int test_checkbox_android_button_tint = 2131298484;

    public static final int test_checkbox_app_button_tint = 2131298485;

    public static final int test_radiobutton_android_button_tint = 2131298486;

    public static final int test_radiobutton_app_button_tint = 2131298487;

    /**
     * text is 0x8b8 = 2131298488, one above test_radiobutton_app_button_tint (0x8b7). "tes" is
     * below "tex".
     */
    public static final int text = 0x7f0908b8;

    public static final int text1Tv = 2131298489;

    public static final int text2 = 2131298490;

    public static final int text2Tv = 2131298491;

    public static final int textContentTv = 0x7f0908bc;

    public static final int textEnd = 2131298493;

    public static final int textInputLayout = 2131298494;

    public static final int textMsgTypeTv = 2131298495;

    public static final int textNumberTv = 0x7f0908c0;

    public static final int textSpacerNoButtons = 2131298497;

    public static final int textSpacerNoTitle = 2131298498;

    public static final int textStart = 2131298499;

    public static final int textTop = 2131298500;

    public static final int textTv = 2131298501;

    public static final int textView = 2131298502;

    public static final int textWatcher = 2131298503;

    public static final int text_input_end_icon = 2131298504;

    public static final int text_input_error_icon = 2131298505;

    public static final int text_input_start_icon = 2131298506;

    /**
     * text_view_crop is 2131298507, offset 2251 = 0x8cb. The text_input_* names come before it
     * because "i" is below "v".
     */
    public static final int text_view_crop = 2131298507;

    public static final int text_view_rotate = 2131298508;

    public static final int text_view_scale = 2131298509;

    /**
     * textinput_counter is 2131298510, offset 2254 = 0x8ce. It follows text_view_scale (0x8cd)
     * because '_' (95) is below 'i' (105).
     */
    public static final int textinput_counter = 2131298510;

    public static final int textinput_error = 2131298511;

    public static final int textinput_helper_text = 2131298512;

    public static final int textinput_placeholder = 2131298513;

    public static final int textinput_prefix_text = 2131298514;

    public static final int textinput_suffix_text = 2131298515;

    public static final int texture_view = 2131298516;

    public static final int third_app_dl_progress_text = 2131298517;

    public static final int third_app_dl_progressbar = 2131298518;

    public static final int third_app_warn_text = 2131298519;

    /**
     * tianqiIcon is 0x8d8, one above third_app_warn_text (2131298519 = 0x8d7), since "thi" is
     * below "tia".
     */
    public static final int tianqiIcon = 0x7f0908d8;

    public static final int time = 2131298521;

    public static final int timeChoiceLayout = 0x7f0908da;

    public static final int timeTv = 2131298523;

    public static final int time_view = 2131298524;

    public static final int tipsBgIv = 2131298525;

    public static final int tipsContentLayout = 0x7f0908de;

    public static final int tipsIconIv = 2131298527;

    public static final int tipsMessageTv = 2131298528;

    public static final int tipsTextLayout = 2131298529;

    public static final int tipsTitleTv = 2131298530;

    public static final int tipsTv = 0x7f0908e3;

    /**
     * title is 2131298532, offset 2276 = 0x8e4, one above tipsTv (0x8e3).
     */
    public static final int title = 2131298532;

    public static final int titleDividerNoCustom = 2131298533;

    public static final int titleLayout = 0x7f0908e6;

    public static final int titleShowWordTv = 0x7f0908e7;

    public static final int titleTipsTv = 0x7f0908e8;

    public static final int titleTv = 0x7f0908e9;

    public static final int titleView = 2131298538;

    public static final int title_template = 2131298539;

    public static final int toTv = 0x7f0908ec;

    public static final int toastTv = 2131298541;

    public static final int todayWithdrawTip = 0x7f0908ee;

    public static final int togetherPlayTv = 2131298543;

    public static final int toggle = 2131298544;

    public static final int tooLessFriendView = 2131298545;

    public static final int toolBarBgIv = 2131298546;

    public static final int toolbar = 2131298547;

    public static final int toolbarLayout = 0x7f0908f4;

    public static final int toolbar_title = 2131298549;

    /**
     * top is 2131298550, offset 2294 = 0x8f6. It follows toolbar_title (0x8f5), and topBgIv comes
     * next at 0x8f7.
     */
    public static final int top = 2131298550;

    public static final int topBgIv = 0x7f0908f7;

    public static final int topContentLayout = 2131298552;

    public static final int topIconIv = 0x7f0908f9;

    public static final int topLayout = 0x7f0908fa;

    public static final int topMatchInfoContainer = 0x7f0908fb;

    public static final int topPanel = 2131298556;

    public static final int topRightLayout = 2131298557;

    public static final int topSpaceView = 0x7f0908fe;

    public static final int topTextTv = 0x7f0908ff;

    /**
     * top_toolbar is 2131298560, offset 2304 = 0x900, one above topTextTv (0x8ff).
     */
    public static final int top_toolbar = 2131298560;

    public static final int topicBgImgIv = 0x7f090901;

    public static final int topicBtnTv = 2131298562;

    public static final int topicContainer = 2131298563;

    public static final int topicContainerLayout = 2131298564;

    public static final int topicEmptyLayout = 2131298565;

    public static final int topicEmptyTv = 2131298566;

    public static final int topicImgTitleTv = 2131298567;

    public static final int topicNameTv = 2131298568;

    public static final int topicRecyclerView = 0x7f090909;

    public static final int topicSubscriberLayout = 2131298570;

    public static final int topicSwipeRefreshLayout = 0x7f09090b;

    public static final int topview = 0x7f09090c;

    public static final int totalInviteCountTv = 2131298573;

    public static final int totalValueTv = 0x7f09090e;

    public static final int touch_outside = 2131298575;

    public static final int transferMyGroupLayout = 0x7f090910;

    public static final int transferedTv = 0x7f090911;

    public static final int transitionToEnd = 2131298578;

    public static final int transitionToStart = 2131298579;

    public static final int transition_current_scene = 2131298580;

    public static final int transition_layout_save = 2131298581;

    public static final int transition_position = 2131298582;

    public static final int transition_scene_layoutid_cache = 2131298583;

    public static final int transition_transform = 2131298584;

    /**
     * triangle is 2131298585, offset 2329 = 0x919. turtleBgImageIv continues at 0x91a.
     */
    public static final int triangle = 2131298585;

    public static final int turtleBgImageIv = 0x7f09091a;

    public static final int turtleGameContentTv = 0x7f09091b;

    public static final int turtleGameHandleLayout = 0x7f09091c;

    public static final int turtleGameRuleIc = 0x7f09091d;

    public static final int turtleGameSourceTv = 0x7f09091e;

    public static final int turtleGameTitleTv = 0x7f09091f;

    /**
     * tvAll is 0x920, one above turtleGameTitleTv (0x91f), because "tu" is below "tv".
     */
    public static final int tvAll = 0x7f090920;

    public static final int tvAnswerTip = 2131298593;

    public static final int tvArrow = 2131298594;

    public static final int tvCancel = 0x7f090923;

    public static final int tvChallengeCount = 2131298596;

    public static final int tvChallengeTitle = 2131298597;

    public static final int tvClickToStart = 2131298598;

    public static final int tvCoin = 2131298599;

    public static final int tvContent = 2131298600;

    public static final int tvCount = 2131298601;

    public static final int tvCurXinglizhi = 2131298602;

    public static final int tvDay = 0x7f09092b;

    public static final int tvDescTextCount = 0x7f09092c;

    public static final int tvDuration = 2131298605;

    public static final int tvExpand = 0x7f09092e;

    public static final int tvFemaleText = 0x7f09092f;

    public static final int tvFollowCount = 2131298608;

    public static final int tvFriendCircle = 2131298609;

    public static final int tvFriendLoveNum = 2131298610;

    public static final int tvFriendLoveNumTip = 2131298611;

    public static final int tvGetEffectFace = 0x7f090934;

    public static final int tvGotoTaday = 2131298613;

    public static final int tvGreetText = 2131298614;

    public static final int tvGroupApplyNum = 2131298615;

    public static final int tvGroupApplyTimeView = 2131298616;

    public static final int tvGroupApplyTip = 2131298617;

    public static final int tvGroupName = 0x7f09093a;

    public static final int tvHistoryTitle = 2131298619;

    public static final int tvHuoxingbi = 2131298620;

    public static final int tvInputing = 2131298621;

    public static final int tvKidney = 2131298622;

    public static final int tvLabel = 2131298623;

    public static final int tvLastMsg = 0x7f090940;

    public static final int tvLevel = 2131298625;

    public static final int tvLikeTipText = 0x7f090942;

    public static final int tvLiked = 2131298627;

    public static final int tvLooker = 0x7f090944;

    public static final int tvMaleText = 0x7f090945;

    public static final int tvMatchPercent = 0x7f090946;

    public static final int tvMatchRatio = 0x7f090947;

    public static final int tvMatchText = 0x7f090948;

    public static final int tvMessageUnreadNum = 2131298633;

    public static final int tvMessageView = 2131298634;

    public static final int tvMsgCount = 0x7f09094b;

    public static final int tvMsgUnreadCount = 2131298636;

    public static final int tvName = 2131298637;

    public static final int tvNameView = 2131298638;

    public static final int tvNewMessage = 2131298639;

    public static final int tvNewMessageView = 2131298640;

    public static final int tvNickname = 2131298641;

    public static final int tvPhone = 0x7f090952;

    public static final int tvPlayDuration = 2131298643;

    public static final int tvPlayDurationTitle = 2131298644;

    public static final int tvPlayTitle = 2131298645;

    public static final int tvPressedToRecordTip = 2131298646;

    public static final int tvPrivacy = 0x7f090957;

    public static final int tvQQ = 2131298648;

    public static final int tvRecordText = 0x7f090959;

    public static final int tvRecordVoice = 0x7f09095a;

    public static final int tvRecordingTip = 0x7f09095b;

    public static final int tvRichpushTitle = 2131298652;

    public static final int tvSelectStep = 2131298653;

    public static final int tvSendLayout = 0x7f09095e;

    public static final int tvSendStatus = 2131298655;

    public static final int tvSendView = 0x7f090960;

    public static final int tvSpaceCommentNum = 2131298657;

    public static final int tvSpaceCommentTime = 2131298658;

    public static final int tvSpaceCommentTip = 2131298659;

    public static final int tvStatus = 2131298660;

    public static final int tvStep = 2131298661;

    public static final int tvStepContent = 2131298662;

    public static final int tvStepTitle = 2131298663;

    public static final int tvSystemTipView = 2131298664;

    public static final int tvTagsTextCount = 0x7f090969;

    public static final int tvTextCount = 2131298666;

    public static final int tvTimeSec1 = 2131298667;

    public static final int tvTimeView = 2131298668;

    public static final int tvTipText = 2131298669;

    public static final int tvTitle = 0x7f09096e;

    public static final int tvTitleView = 2131298671;

    public static final int tvTotalWithdraw = 2131298672;

    public static final int tvTotalXinglizhi = 2131298673;

    public static final int tvUnreadCount = 2131298674;

    public static final int tvUnreadCountTip = 0x7f090973;

    public static final int tvUrl1 = 0x7f090974;

    public static final int tvUrl2 = 0x7f090975;

    public static final int tvUserCount = 0x7f090976;

    public static final int tvUserName = 2131298679;

    public static final int tvUserProtocol = 0x7f090978;

    public static final int tvWX = 2131298681;

    public static final int tvWeekDay = 0x7f09097a;

    public static final int tvWithdrawProtocol = 0x7f09097b;

    public static final int tvYearMonth = 0x7f09097c;

    /**
     * tv_copy is 2131298685, offset 2429 = 0x97d, directly after tvYearMonth (0x97c).
     */
    public static final int tv_copy = 2131298685;

    public static final int tv_description = 2131298686;

    public static final int tv_normal_refresh_footer_status = 2131298687;

    public static final int tv_normal_refresh_header_status = 2131298688;

    public static final int tv_prompt = 2131298689;

    public static final int tv_select_all = 2131298690;

    public static final int tv_size = 2131298691;

    public static final int tv_title = 2131298692;

    public static final int txtLog = 2131298693;

    public static final int txtResult = 2131298694;

    public static final int typeRecyclerView = 0x7f090987;

    public static final int typeTabLayout = 2131298696;

    public static final int typeViewPager = 2131298697;

    /**
     * ucrop is 2131298698, offset 2442 = 0x98a, one above typeViewPager (0x989).
     */
    public static final int ucrop = 2131298698;

    public static final int ucrop_frame = 2131298699;

    public static final int ucrop_photobox = 2131298700;

    public static final int unCountTv = 2131298701;

    public static final int unJoinGroupGiveGiftIv = 0x7f09098e;

    public static final int unchangedBtn = 0x7f09098f;

    public static final int unchecked = 2131298704;

    public static final int undercoverBeingLayout = 0x7f090991;

    public static final int undercoverBgImageIv = 0x7f090992;

    public static final int undercoverBottomLayout = 0x7f090993;

    public static final int undercoverCenterLayout = 2131298708;

    public static final int undercoverContentEt = 0x7f090995;

    public static final int undercoverContentNumTv = 0x7f090996;

    public static final int undercoverGameRuleIc = 0x7f090997;

    public static final int undercoverGameSourceTv = 0x7f090998;

    public static final int undercoverGameView = 2131298713;

    public static final int undercoverTextShowTv = 0x7f09099a;

    public static final int undercoverTopLayout = 2131298715;

    public static final int uniform = 2131298716;

    public static final int unlabeled = 2131298717;

    public static final int unreadCircleView = 2131298718;

    public static final int unreadCountTipLayout = 0x7f09099f;

    public static final int unreadCountTv = 0x7f0909a0;

    public static final int unreadImageIcon = 0x7f0909a1;

    public static final int unreadTipView = 0x7f0909a2;

    /**
     * up is 2131298723 (0x9a3), up_down is 0x9a4 and updateNoticeTv is 0x9a5. The underscore form
     * ranks below 'd'.
     */
    public static final int up = 2131298723;

    public static final int up_down = 2131298724;

    public static final int updateNoticeTv = 2131298725;

    public static final int upgradeGroupLevelNumTv = 0x7f0909a6;

    public static final int upper = 2131298727;

    public static final int urlPrivacyLayout = 0x7f0909a8;

    public static final int useAppGetLabelTv = 2131298729;

    public static final int useAppGetLayout = 2131298730;

    public static final int useLogo = 2131298731;

    public static final int usePurposesLayout = 2131298732;

    public static final int usePurposesMaskLayout = 0x7f0909ad;

    public static final int usePurposesRecyclerView = 0x7f0909ae;

    public static final int usePurposesTitleTv = 2131298735;

    public static final int useRightIconIv = 2131298736;

    /**
     * userAvatar1 to userAvatar4 take 0x9b1 to 0x9b4 and userAvatarIv 0x9b5. useRightIconIv
     * (0x9b0) precedes them because 'R' is below 'r'.
     */
    public static final int userAvatar1 = 0x7f0909b1;

    public static final int userAvatar2 = 0x7f0909b2;

    public static final int userAvatar3 = 0x7f0909b3;

    public static final int userAvatar4 = 0x7f0909b4;

    public static final int userAvatarIv = 0x7f0909b5;

    public static final int userAvatarLayout = 2131298742;

    public static final int userAvatarMaskIv = 0x7f0909b7;

    public static final int userBgImageView = 0x7f0909b8;

    public static final int userBgMaskImageView = 0x7f0909b9;

    public static final int userCallTipsTv = 0x7f0909ba;

    public static final int userCircleRecyclerView = 0x7f0909bb;

    public static final int userCircleSwipeRefreshLayout = 0x7f0909bc;

    public static final int userCountTv = 2131298749;

    public static final int userDisableSendLayout = 0x7f0909be;

    public static final int userGroupIv1 = 0x7f0909bf;

    public static final int userGroupIv2 = 0x7f0909c0;

    public static final int userGroupLayout = 0x7f0909c1;

    public static final int userGroupLayout1 = 0x7f0909c2;

    public static final int userGroupLayout2 = 0x7f0909c3;

    public static final int userGroupMore = 0x7f0909c4;

    public static final int userGroupTrackView = 0x7f0909c5;

    public static final int userGroupTv1 = 0x7f0909c6;

    public static final int userGroupTv2 = 0x7f0909c7;

    public static final int userHomeHeadLayout = 2131298760;

    public static final int userInfoAgeTv = 0x7f0909c9;

    public static final int userInfoLabelLayout = 2131298762;

    public static final int userInfoLayout = 0x7f0909cb;

    public static final int userInfoLayout1 = 2131298764;

    public static final int userInfoLayout2 = 2131298765;

    public static final int userInfoLayout3 = 2131298766;

    public static final int userInfoOtherRecyclerView = 0x7f0909cf;

    public static final int userLabelLayout = 2131298768;

    public static final int userListRecyclerView = 2131298769;

    public static final int userLoveLabelLayout = 0x7f0909d2;

    public static final int userMarsAvatarLayout = 2131298771;

    public static final int userMarsAvatarView = 2131298772;

    public static final int userMatchGroupStatusTv = 2131298773;

    public static final int userMatchLoadingView = 0x7f0909d6;

    public static final int userMatchResultContainer = 0x7f0909d7;

    public static final int userNameTv = 0x7f0909d8;

    public static final int userPhoneLayout = 0x7f0909d9;

    public static final int userPhoneStatus = 0x7f0909da;

    public static final int userPhoneTv = 2131298779;

    /**
     * userPosA to userPosH take eight consecutive values, 0x9dc to 0x9e3, in the same letter order
     * as posViewA to posViewH at 0x6e6 to 0x6ed.
     */
    public static final int userPosA = 0x7f0909dc;

    public static final int userPosB = 0x7f0909dd;

    public static final int userPosC = 0x7f0909de;

    public static final int userPosD = 0x7f0909df;

    public static final int userPosE = 0x7f0909e0;

    public static final int userPosF = 0x7f0909e1;

    public static final int userPosG = 0x7f0909e2;

    public static final int userPosH = 0x7f0909e3;

    public static final int userRecyclerView = 0x7f0909e4;

    public static final int userTagRecyclerView = 2131298789;

    public static final int userTagTv = 2131298790;

    public static final int userTagsLayout = 0x7f0909e7;

    public static final int userTagsScrollView = 0x7f0909e8;

    /**
     * v21 is 2131298793, offset 2537 = 0x9e9. It precedes vBottom (0x9ea) because '2' is below
     * 'B'.
     */
    public static final int v21 = 2131298793;

    public static final int vBottom = 2131298794;

    public static final int vLine = 2131298795;

    public static final int valueLayout = 0x7f0909ec;

    public static final int valueNumTv = 0x7f0909ed;

    public static final int valueRecyclerView = 0x7f0909ee;

    public static final int valueSwipeRefreshLayout = 0x7f0909ef;

    public static final int valueTitleTv = 2131298800;

    public static final int valueTv = 2131298801;

    public static final int versionTv = 0x7f0909f2;

    public static final int version_layout = 2131298803;

    public static final int version_textview = 2131298804;

    public static final int vertical = 2131298805;

    public static final int videoContainer = 0x7f0909f6;

    public static final int videoContentLayout = 0x7f0909f7;

    public static final int videoCropSeekBar = 0x7f0909f8;

    public static final int videoDurationTv = 2131298809;

    public static final int videoImageView = 0x7f0909fa;

    public static final int videoLayout = 2131298811;

    public static final int videoView = 0x7f0909fc;

    public static final int video_container = 2131298813;

    public static final int video_duration = 2131298814;

    public static final int video_play_button = 2131298815;

    /**
     * viewPager is 0x7f090a00, one above video_play_button (2131298815 = 0x9ff).
     */
    public static final int viewPager = 0x7f090a00;

    public static final int view_offset_helper = 2131298817;

    public static final int view_overlay = 2131298818;

    public static final int view_quick_click_tag = 2131298819;

    public static final int view_tree_lifecycle_owner = 2131298820;

    /**
     * viewpager (0xa05) is a distinct constant from viewPager (0xa00). The view_* names sit
     * between them because '_' ranks below 'p'.
     */
    public static final int viewpager = 0x7f090a05;

    public static final int visible = 2131298822;

    public static final int visible_removing_fragment_view_tag = 2131298823;

    public static final int visitNumLayout = 0x7f090a08;

    public static final int visitNumTitleTv = 2131298825;

    public static final int visitNumTv = 0x7f090a0a;

    public static final int voiceAnimBg = 2131298827;

    public static final int voiceBtnStatusIcon = 2131298828;

    public static final int voiceConLayout = 0x7f090a0d;

    public static final int voiceDeadTv = 2131298830;

    public static final int voiceLayout = 2131298831;

    public static final int voiceLiveBgIv = 0x7f090a10;

    public static final int voiceLiveRoomFinishLayout = 0x7f090a11;

    public static final int voiceLiveSVGAImageView = 0x7f090a12;

    public static final int voiceLiveingBgIv = 0x7f090a13;

    public static final int voiceMsgTypeLayout = 2131298836;

    public static final int voicePanelLayout = 0x7f090a15;

    public static final int voiceProgressLayout = 2131298838;

    public static final int voiceProgressQuoteLayout = 2131298839;

    public static final int voiceRecordInfoLayout = 0x7f090a18;

    public static final int voiceRecordPanel = 0x7f090a19;

    public static final int voiceRevokeTv = 2131298842;

    public static final int voiceSpreadRippleView = 2131298843;

    public static final int voiceTextLayout = 2131298844;

    public static final int voiceTextTv = 2131298845;

    public static final int voiceTime = 2131298846;

    public static final int voiceTimeTv = 2131298847;

    public static final int voiceTouchRectView = 2131298848;

    public static final int voucherExchangeLayout = 2131298849;

    public static final int voucherNumTv = 2131298850;

    public static final int vp_main = 2131298851;

    public static final int vp_month = 2131298852;

    public static final int vp_week = 2131298853;

    public static final int waitForHosterTv = 0x7f090a26;

    public static final int walletTopBg = 0x7f090a27;

    public static final int wantContentLayout = 0x7f090a28;

    public static final int wantLabelRecyclerView = 2131298857;

    public static final int wantLayout = 2131298858;

    public static final int wantRecyclerView = 2131298859;

    public static final int watchAApplySpeakLayout = 0x7f090a2c;

    public static final int watchGroupPeopleLayout = 0x7f090a2d;

    public static final int watchGroupPeopleNumberLayout = 0x7f090a2e;

    public static final int watchGroupPeopleNumberTv = 0x7f090a2f;

    public static final int watchLayout = 0x7f090a30;

    public static final int watcherContentTv = 0x7f090a31;

    public static final int watcherLayout = 0x7f090a32;

    public static final int watcherTitleTv = 2131298867;

    public static final int waveView = 0x7f090a34;

    public static final int webBgImageIv = 2131298869;

    public static final int webGameApplySpeakStatusTv = 0x7f090a36;

    public static final int webGameContainer = 0x7f090a37;

    public static final int webGameFakeInputTv = 0x7f090a38;

    public static final int webGameFullBarLayout = 0x7f090a39;

    public static final int webGameGroupVoiceLiveInputAudLayout = 0x7f090a3a;

    public static final int webGameInputLayout = 0x7f090a3b;

    public static final int webGameLandscapeMsgLayout = 2131298876;

    public static final int webGameRuleIc = 0x7f090a3d;

    public static final int webGameSpeechDisableTv = 0x7f090a3e;

    public static final int webGameTitleLayout = 0x7f090a3f;

    /**
     * webView (0xa40) and web_view (2131298881 = 0xa41) are separate ids. web_view_container
     * follows at 0xa42.
     */
    public static final int webView = 0x7f090a40;

    public static final int web_view = 2131298881;

    public static final int web_view_container = 2131298882;

    public static final int wecahtNameTv = 0x7f090a43;

    public static final int wechatMomentsShareTv = 0x7f090a44;

    public static final int wechatPayTv = 0x7f090a45;

    public static final int wechatShareTv = 0x7f090a46;

    public static final int weekBarCustomHeader = 2131298887;

    public static final int weekGiveRankTv = 0x7f090a48;

    public static final int weiboShareLayout = 0x7f090a49;

    public static final int weiboShareTv = 0x7f090a4a;

    public static final int when_playing = 2131298891;

    public static final int withText = 2131298892;

    public static final int withdrawAgreeCheckIcon = 0x7f090a4d;

    public static final int withdrawAllTv = 0x7f090a4e;

    public static final int withinBounds = 2131298895;

    public static final int worm = 2131298896;

    public static final int wrap = 2131298897;

    public static final int wrap_content = 2131298898;

    public static final int wrap_reverse = 2131298899;

    public static final int wrapper_controls = 2131298900;

    public static final int wrapper_reset_rotate = 2131298901;

    public static final int wrapper_rotate_by_angle = 2131298902;

    public static final int wrapper_states = 2131298903;

    public static final int wtDetailsImageLayout = 0x7f090a58;

    public static final int wtDragCloseLayout = 0x7f090a59;

    public static final int wupinTipPoint = 2131298906;

    public static final int wvPopwin = 2131298907;

    /**
     * yeaWheelView is 0xa5c, one above wvPopwin (2131298907 = 0xa5b). year_list follows at 0xa5d
     * because 'W' is below 'r'.
     */
    public static final int yeaWheelView = 0x7f090a5c;

    public static final int year_list = 2131298909;

    public static final int year_month_list_divider = 2131298910;

    public static final int youNianQiTv = 0x7f090a5f;

    public static final int zero_corner_chip = 2131298912;

    public static final int zoneRecyclerView = 0x7f090a61;

    public static final int zoneSwipeRefreshLayout = 0x7f090a62;

    /**
     * zoom is 2131298915, offset 2659 = 0xa63, the last and, by the ascending order, the largest
     * value. It stays well under Integer.MAX_VALUE (0x7fffffff). A decimal literal above
     * 2147483647 would not compile, while a hex literal up to 0xffffffff compiles as a negative
     * int.
     */
    public static final int zoom = 2131298915;
}
