package unnamed;

/**
 * View identifier constants.
 */
public final class ViewIds {
    /**
     * These seven names share one declaration and have no initializer, so they are blank finals.
     * None of them is a constant variable, which means none can serve as a switch case label or
     * inside another constant expression. Java requires each to be assigned exactly once during
     * static initialization.
     */
    public static final int posViewB, posViewC, posViewD, posViewE, posViewF, posViewG, posViewH;
    /**
     * The literal values rise by exactly one per declared name, in declaration order. For example,
     * position is 2131298030 and postLayout is 2131298031. Keep that order and step when inserting
     * a name; otherwise the numbers after it no longer line up with their names.
     */
    public static final int position = 2131298030;
    public static final int postLayout = 2131298031;
    /**
     * Names without a literal still occupy a step in the sequence. postLayout is 2131298031 and
     * priceLabelIv is 2131298036, a gap of five that matches the four unassigned names declared
     * between them.
     */
    public static final int postProgressBar;
    public static final int postStatusLayout;
    public static final int postStatusTv;
    public static final int pressToRecordLayout;
    public static final int priceLabelIv = 2131298036;
    public static final int priceRecyclerView;
    public static final int priceTv = 2131298038;
    public static final int privateTypeIv = 2131298039;
    public static final int progressBar;
    public static final int progressBar2;
    public static final int progressContentLayout;
    public static final int progressLayout;
    public static final int progress_circular = 2131298044;
    public static final int progress_horizontal = 2131298045;
    public static final int progress_view = 2131298046;
    public static final int protocol = 2131298047;
    public static final int provinceTextTv = 2131298048;
    public static final int publishCircleBtn;
    public static final int publishIdentityTv;
    public static final int publishManNumberTv = 2131298051;
    public static final int publishZoneUserDisableSendLayout = 2131298052;
    public static final int pullBlackBtn = 2131298053;
    public static final int punishBtnTv = 2131298054;
    public static final int punishContentTv;
    public static final int pushPrograssBar = 2131298056;
    /**
     * The push_ names form one unbroken run from 2131298057 to 2131298088, which is 32 consecutive
     * values for 32 consecutive names. Every literal shown in this class is distinct, and
     * comparing ids by equality depends on that staying true.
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
    public static final int push_root_view = 2131298088;
    public static final int pwdLoginTv;
    public static final int pwdSetLayout;
    public static final int pwdSetStatus;
    public static final int qqShareLayout;
    public static final int qqShareTv;
    public static final int qrCodeIv;
    public static final int questionAnswerLayout = 2131298095;
    public static final int questionContentLayout = 2131298096;
    public static final int questionTextLayout = 2131298097;
    public static final int quoteDataContentLayout = 2131298098;
    public static final int quoteDataContentTv;
    public static final int quoteDataLayout;
    public static final int quoteText;
    public static final int quoteTextContentTv = 2131298102;
    public static final int quoteTipView;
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
    public static final int readToSendLayout;
    public static final int readToSendText;
    public static final int realNameAuthLayout;
    public static final int realNameAuthStatus;
    public static final int realNameCounter;
    public static final int realNameTv;
    public static final int reasonItemTv = 2131298122;
    public static final int recentGroupActLayout = 2131298123;
    public static final int rechargeCenterIv = 2131298124;
    public static final int rechargeCenterLayout = 2131298125;
    public static final int rechargeLayout = 2131298126;
    public static final int rechargeTipsTv = 2131298127;
    public static final int recommendGroupTagsLayout;
    public static final int recommendTagsLayout;
    public static final int recommendTagsTitle = 2131298130;
    public static final int recommendTextLayout = 2131298131;
    public static final int recommendUserLayout;
    public static final int recordVoiceLayout = 2131298133;
    public static final int recordVolumeLeft;
    public static final int recordVolumeRight;
    public static final int rectangles = 2131298136;
    /**
     * recyclerView and recyclerview on line 118 differ only in letter case. Java identifiers are
     * case-sensitive, so these are two separate fields: this one is blank, and the other holds
     * 2131298139. The same applies to rootLayout and root_layout, smartTabLayout and
     * smart_tab_layout, tabIcon and tab_icon, and tabText and tab_text.
     */
    public static final int recyclerView;
    public static final int recyclerViewAnswer = 2131298138;
    public static final int recyclerview = 2131298139;
    public static final int redDotIv = 2131298140;
    public static final int refreshLayout;
    public static final int refreshTagsIcon = 2131298142;
    public static final int refreshTagsLayout;
    public static final int refuseJoinTv = 2131298144;
    public static final int relativeLineView = 2131298145;
    public static final int releaseSendLayout = 2131298146;
    public static final int remindSwitchIv;
    public static final int removeBtn = 2131298148;
    public static final int removeBtnTv = 2131298149;
    public static final int removeQuoteDataIv;
    public static final int repeat = 2131298151;
    public static final int repeatPlay = 2131298152;
    public static final int repet_continuous = 2131298153;
    public static final int repet_interval = 2131298154;
    public static final int repet_oncetime = 2131298155;
    public static final int reportBtn = 2131298156;
    public static final int reportContentLayout = 2131298157;
    /**
     * Neither name receives a value here. The gap from reportContentLayout at 2131298157 to
     * restart at 2131298160 leaves room for exactly these two names.
     */
    public static final int reportResultLayout, reportUserTv;
    public static final int restart = 2131298160;
    public static final int resultTv = 2131298161;
    public static final int reverse = 2131298162;
    public static final int reverseSawtooth = 2131298163;
    public static final int rewardGradeIconIv;
    public static final int rewardIconIv;
    public static final int rewardListRecyclerView;
    public static final int rewardNumLayout;
    public static final int rewardNumTv;
    public static final int right = 2131298169;
    public static final int rightBtn;
    public static final int rightFrameContentLayout = 2131298171;
    public static final int rightIconIv = 2131298172;
    public static final int rightLayout = 2131298173;
    public static final int rightOperationLayout = 2131298174;
    public static final int rightSeatView = 2131298175;
    public static final int rightToLeft = 2131298176;
    public static final int rightTv;
    public static final int rightView = 2131298178;
    public static final int right_chevron = 2131298179;
    public static final int right_icon = 2131298180;
    public static final int right_side = 2131298181;
    public static final int ringBgIv;
    public static final int rlRichpushTitleBar = 2131298183;
    public static final int robotTouchView = 2131298184;
    public static final int robotViewContainer = 2131298185;
    public static final int roleBtn = 2131298186;
    public static final int roleIconIv;
    /**
     * Both names in this declaration are blank finals. Each one still counts as a step between
     * roleBtn at 2131298186 and root at 2131298194.
     */
    public static final int roofPanelGroupLiveContainer, roofPanelGroupLiveSmallContainer;
    public static final int roomAvatarIv;
    public static final int roomInviteListRootLayout;
    public static final int roomManageLayout;
    public static final int roomManagerLayout;
    public static final int root = 2131298194;
    public static final int rootFrameLayout = 2131298195;
    public static final int rootLayout;
    public static final int root_layout = 2131298197;
    public static final int rotate_scroll_wheel = 2131298198;
    public static final int roundBgTopIv = 2131298199;
    public static final int round_rect = 2131298200;
    public static final int rounded = 2131298201;
    public static final int row = 2131298202;
    public static final int row_index_key = 2131298203;
    public static final int row_reverse = 2131298204;
    public static final int rtl = 2131298205;
    public static final int ruleRecyclerView;
    public static final int ruleTitleLayout;
    public static final int ruleTv;
    public static final int safeTipTv;
    public static final int sat = 2131298210;
    public static final int save_non_transition_alpha = 2131298211;
    public static final int save_overlay_view = 2131298212;
    public static final int sawtooth = 2131298213;
    public static final int sayHelloEt;
    public static final int sayHelloRecyclerView;
    public static final int sayHelloTextTv = 2131298216;
    public static final int scale = 2131298217;
    public static final int scale20Tv;
    public static final int scale40Tv;
    public static final int scale70Tv;
    public static final int scale_scroll_wheel = 2131298221;
    public static final int schoolAuthTv;
    public static final int screen = 2131298223;
    public static final int scroll = 2131298224;
    public static final int scrollIndicatorDown = 2131298225;
    public static final int scrollIndicatorUp = 2131298226;
    public static final int scrollTextView;
    public static final int scrollView = 2131298228;
    public static final int scroll_layout = 2131298229;
    public static final int scrollable = 2131298230;
    public static final int searchEmptyTv;
    public static final int searchEt = 2131298232;
    public static final int searchIconPIv = 2131298233;
    public static final int searchLayout = 2131298234;
    public static final int searchMemberTv;
    public static final int searchRecyclerView;
    public static final int searchResultGroupTagsLayout;
    public static final int searchResultRecyclerView;
    public static final int searchResultTagsLayout;
    public static final int searchTagsTitle;
    public static final int searchTextEt;
    public static final int searchTopicListLayout;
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
    public static final int seatSeqNumberTv;
    public static final int secondIcon = 2131298254;
    public static final int seeAllGroupMemberCornerBg = 2131298255;
    public static final int seeAllMemberIv = 2131298256;
    public static final int seeMoreGroupMemberTv = 2131298257;
    public static final int selectAllTv, selectGroupAvatar;
    public static final int selectIcon = 2131298260;
    public static final int selectIconIv = 2131298261;
    public static final int selectIv = 2131298262;
    public static final int selectLayout = 2131298263;
    /**
     * In a multi-name declaration, an initializer binds only to the name it directly follows. Here
     * only selectReportTypeLayout gets 2131298265, while selectRect stays a blank final.
     * selectLayout is 2131298263, so selectRect sits at the one step in between. Moving the "=
     * value" to another name would change which field is the compile-time constant.
     */
    public static final int selectRect, selectReportTypeLayout = 2131298265;
    public static final int select_dialog_listview = 2131298266;
    public static final int selected = 2131298267;
    public static final int selectedIconIv = 2131298268;
    public static final int selected_album = 2131298269;
    public static final int selection_type = 2131298270;
    public static final int selfAllVoucherNumTv;
    public static final int selfContributeValueTv;
    public static final int selfGetVoucherNumTv;
    public static final int selfMarsAvatarView;
    public static final int selfRanLineIv;
    public static final int selfRankLayout;
    public static final int selfRankTv;
    public static final int selfTagTv;
    public static final int selfUserNameTv;
    public static final int sendBtnTv = 2131298280;
    public static final int sendMessageIv = 2131298281;
    public static final int sendMsgIv = 2131298282;
    public static final int sendMsgLayout;
    public static final int sendPunishTv;
    public static final int serverEmotionPanelLayout;
    public static final int serverEmotionTabLayout;
    public static final int setApplyExamineLayout;
    public static final int setPushLayout;
    public static final int setVoiceTv = 2131298289;
    public static final int settingBtnIv = 2131298290;
    public static final int shareBgLayout;
    public static final int shareBtnIv = 2131298292;
    public static final int shareBtnTv = 2131298293;
    public static final int shareCircleContentLayout = 2131298294;
    public static final int shareCircleDescTv = 2131298295;
    public static final int shareCircleLayout = 2131298296;
    public static final int shareCircleTitleTv = 2131298297;
    public static final int shareContainerLayout;
    public static final int shareContentLayout;
    public static final int shareContentTopLayout = 2131298300;
    public static final int shareGroupContentLayout = 2131298301;
    public static final int shareGroupDescTv = 2131298302;
    public static final int shareGroupLayout = 2131298303;
    public static final int shareGroupTitleTv = 2131298304;
    public static final int shareIconIv;
    public static final int shareIconTv = 2131298306;
    public static final int shareLayout = 2131298307;
    public static final int shareMsgTypeTv = 2131298308;
    public static final int sharePlatformLayout, shareQrCodeIv;
    public static final int shareTipsTv = 2131298311;
    public static final int shareToEnenFriendTv = 2131298312;
    public static final int sharesdk_agreement_dialog_accept_tv = 2131298313;
    public static final int sharesdk_agreement_dialog_reject_tv = 2131298314;
    public static final int shortcut = 2131298315;
    public static final int showCustom = 2131298316;
    public static final int showDebugTipsTv;
    public static final int showHome = 2131298318;
    /**
     * None of these four names has an initializer. showHome is 2131298318 and showTitle is
     * 2131298323, a gap of five that matches these four names.
     */
    public static final int showHostChooseWordsLayout, showImagePagerView, showImageView, showSayHelloTextTv;
    public static final int showTitle = 2131298323;
    public static final int showVIconIv;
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
    public static final int skipAdBtn;
    public static final int skipCollapsed = 2131298337;
    public static final int slide = 2131298338;
    public static final int slide_view = 2131298339;
    public static final int slow = 2131298340;
    public static final int slowest = 2131298341;
    /**
     * These three names, together with smallMarsAvatarView on the next line, fill the gap from
     * slowest at 2131298341 to smart at 2131298346.
     */
    public static final int smallGiftShowAnimLayout, smallImageView1, smallImageView2;
    public static final int smallMarsAvatarView;
    public static final int smart = 2131298346;
    public static final int smartTabLayout;
    public static final int smart_tab_layout = 2131298348;
    public static final int smooth = 2131298349;
    public static final int smscodeLoginTv;
    public static final int snackbar_action = 2131298351;
    public static final int snackbar_text = 2131298352;
    public static final int snap = 2131298353;
    public static final int snapMargins = 2131298354;
    public static final int software = 2131298355;
    public static final int space = 2131298356;
    public static final int spaceCommentItemView = 2131298357;
    public static final int spaceUnreadPointView;
    public static final int space_around = 2131298359;
    public static final int space_between = 2131298360;
    public static final int space_evenly = 2131298361;
    public static final int spacer = 2131298362;
    public static final int speakDisabledBtnTv = 2131298363;
    /**
     * This line and the next declare eight blank finals. speakDisabledBtnTv is 2131298363 and
     * speechDisableIconIv is 2131298372, a gap of nine that matches the eight names.
     */
    public static final int speakIngIcIv, speakMembeNameTv, speakMemberStatusLayout, speakMemberStatusTv;
    public static final int speakingTv, specialFollowImageView, specialFollowShowView, specialFollowTv;
    public static final int speechDisableIconIv = 2131298372;
    public static final int speechDisableSmallTv;
    public static final int speechDisableTv = 2131298374;
    public static final int spherical_view = 2131298375;
    public static final int splashAdView;
    public static final int spline = 2131298377;
    public static final int split_action_bar = 2131298378;
    public static final int spread = 2131298379;
    public static final int spread_inside = 2131298380;
    public static final int square = 2131298381;
    public static final int src_atop = 2131298382;
    public static final int src_in = 2131298383;
    public static final int src_over = 2131298384;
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
    public static final int stardayTv;
    public static final int start = 2131298396;
    public static final int startGameTv;
    public static final int startHorizontal = 2131298398;
    public static final int startPiaDramaGameTv;
    public static final int startStatusLayout;
    public static final int startTimeTv;
    public static final int startToEnd = 2131298402;
    public static final int startVertical = 2131298403;
    public static final int startVoiceLiveSelectTv;
    public static final int state_aspect_ratio = 2131298405;
    public static final int state_rotate = 2131298406;
    public static final int state_scale = 2131298407;
    public static final int staticLayout = 2131298408;
    public static final int staticPostLayout = 2131298409;
    public static final int statusLayout = 2131298410;
    public static final int statusNoStartLayout = 2131298411;
    public static final int statusStartLayout = 2131298412;
    public static final int status_bar_latest_event_content = 2131298413;
    public static final int stepBirthdayLayout;
    public static final int stepGenderLayout;
    public static final int stepNicknameLayout;
    public static final int stickerItemLayout = 2131298417;
    /**
     * Only stickerPreviewMaskView is assigned 2131298419; stickerPanelLayout has no initializer.
     * stickerItemLayout is 2131298417, which leaves one step for stickerPanelLayout.
     */
    public static final int stickerPanelLayout, stickerPreviewMaskView = 2131298419;
    /**
     * The single literal applies to stickerStaticLayout alone, giving it 2131298423. The three
     * names before it are blank finals and account for the steps from 2131298420 to 2131298422.
     */
    public static final int stickerPreviewView, stickerRecyclerView, stickerStaticIv, stickerStaticLayout = 2131298423;
    public static final int stickinessRefreshView = 2131298424;
    public static final int stickyNavLayout;
    public static final int stop = 2131298426;
    public static final int stopWebGameTv;
    public static final int stretch = 2131298428;
    /**
     * Only submenuarrow is assigned, with 2131298431. stretch is 2131298428, so the two blank
     * names before submenuarrow span the two steps in between.
     */
    public static final int stsyemTopicIcTv, subTitleTv, submenuarrow = 2131298431;
    /**
     * Both submit names are blank finals. They fall between submenuarrow at 2131298431 and
     * submit_area at 2131298434.
     */
    public static final int submitBtn, submitBtnTv;
    public static final int submit_area = 2131298434;
    public static final int subsamplingScaleImageView;
    public static final int subscribeBtnTv, subscribeUserNumTv;
    public static final int suitLayout = 2131298438;
    public static final int sun = 2131298439;
    public static final int surface_view = 2131298440;
    public static final int svgaImageView;
    public static final int swipeRefreshLayout;
    public static final int switchNextTv;
    public static final int tabHotGroupView;
    public static final int tabIcon;
    public static final int tabImageNormal = 2131298446;
    /**
     * All four tab item names are blank finals. tabImageNormal is 2131298446 and tabLayout is
     * 2131298451, a gap of five that matches these four names.
     */
    public static final int tabItemAi, tabItemChat, tabItemGroup, tabItemSpace;
    public static final int tabLayout = 2131298451;
    public static final int tabMode = 2131298452;
    /**
     * Neither name is assigned. tabMode is 2131298452 and tab_icon is 2131298455, leaving two
     * steps for them.
     */
    public static final int tabMyGroupView, tabText;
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
    public static final int tag_accessibility_actions = 2131298466;
    public static final int tag_accessibility_clickable_spans = 2131298467;
    public static final int tag_accessibility_heading = 2131298468;
    /**
     * This is the highest value in the class. A name added after it keeps the one-per-name step
     * only if it takes 2131298470.
     */
    public static final int tag_accessibility_pane_title = 2131298469;
}
