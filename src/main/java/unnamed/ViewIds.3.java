package unnamed;

/**
 * Holds int view identifiers, one per field. Every initialized value in this class is distinct, so
 * a lookup by one of these ids can match only one name. Any new or edited value has to stay clear
 * of all the others, including those in the 2131297xxx range used here.
 */
public final class ViewIds {
  /**
   * A static final int with a literal initializer is a compile-time constant. Java copies its
   * value into every class that reads it, so changing a number here only takes effect in callers
   * after they are recompiled. It also means the constant can be used as a switch case label.
   */
  public static final int fullWebView = 2131297156;

  public static final int gameBgIv = 2131297157;

  public static final int gameContainer = 2131297158;

  /**
   * This is the first of many fields declared with no initializer. A blank static final is not a
   * constant expression, so it cannot serve as a case label or an annotation value the way the
   * initialized fields can. It is not inlined into callers either. Its value is read from this
   * class when the code runs.
   */
  public static final int gameContentEt;

  public static final int gameContentNumTv;

  /**
   * Values go up by exactly one per declared field, and the fields with no initializer count
   * toward that step. For example, gameContainer is 2131297158, and after gameContentEt and
   * gameContentNumTv comes gameIconIv at 2131297161. Because every number is a literal, adding or
   * removing a field does not renumber its neighbours. Keeping the one-per-field step means
   * editing every later value by hand.
   */
  public static final int gameIconIv = 2131297161;

  public static final int gameItemLayout = 2131297162;

  public static final int gameLayout = 2131297163;

  public static final int gameMaskLayout;

  public static final int gameRecordView = 2131297165;

  public static final int gameRecyclerView;

  public static final int gameRecyclerViewLayout = 2131297167;

  public static final int gameReminderTextTv;

  public static final int gameResultEt;

  public static final int gameResultNumTv;

  public static final int gameTitleTv = 2131297171;

  public static final int gameWebApplyUpUnReadIv;

  public static final int gameWebBottomContentLayout = 2131297173;

  public static final int gameWebContainer;

  public static final int gameWebGroupAvatarIv;

  public static final int gameWebGroupCloseTv;

  public static final int gameWebGroupInfoLayout;

  public static final int gameWebGroupManageTv;

  public static final int gameWebGroupNameTv;

  public static final int gameWebWatchNumberLayout;

  public static final int gameWebWatchNumberTv;

  public static final int gemNumTv = 2131297182;

  public static final int genderIv = 2131297183;

  public static final int genderLayout;

  public static final int genderRecyclerView = 2131297185;

  public static final int genderTipsTv;

  public static final int genderTitleTv = 2131297187;

  public static final int genderTv;

  public static final int gestureFramelayout = 2131297189;

  public static final int getMoreRewardContentLayout;

  public static final int getMoreRewardRightArrowIv;

  public static final int getMoreRewardTitleLayout;

  public static final int ghost_view = 2131297193;

  public static final int ghost_view_holder = 2131297194;

  public static final int gif = 2131297195;

  public static final int giftIcon = 2131297196;

  public static final int giftIconIv = 2131297197;

  public static final int giftIconTv = 2131297198;

  public static final int giftIv;

  public static final int giftMarsAvatarView;

  public static final int giftName = 2131297201;

  public static final int giftNumTv = 2131297202;

  public static final int giftPagerRecyclerView;

  public static final int giftPrice = 2131297204;

  public static final int giftTextTv = 2131297205;

  public static final int giftViewPager;

  public static final int giftViewPagerContainer = 2131297207;

  public static final int giveGiftBtn;

  public static final int giveGiftSetIv;

  public static final int giveGiftSetLayout;

  public static final int giveNumTv = 2131297211;

  public static final int glide_custom_view_target_tag = 2131297212;

  public static final int goBtn = 2131297213;

  public static final int gone = 2131297214;

  public static final int gouTv;

  public static final int gradeProgressBar = 2131297216;

  public static final int graph = 2131297217;

  public static final int graph_wrap = 2131297218;

  public static final int greeJoinTv = 2131297219;

  public static final int greetNumberTv;

  public static final int greetTextTv;

  public static final int greetTipsPrintText = 2131297222;

  public static final int greetTipsTextIv = 2131297223;

  public static final int groupActAvatarIv;

  public static final int groupActBayView;

  public static final int groupActBgIv;

  public static final int groupActBgMskIv = 2131297227;

  public static final int groupActDesc = 2131297228;

  public static final int groupActDescCountTv;

  public static final int groupActIconAnim;

  public static final int groupActIconYure;

  public static final int groupActImageIv;

  public static final int groupActNameTv;

  public static final int groupActPageSwitchView;

  public static final int groupActPageView;

  public static final int groupActShareGroupLayout;

  public static final int groupActShareImageIv;

  public static final int groupActStartTimeTv = 2131297238;

  public static final int groupActStatusIconView = 2131297239;

  public static final int groupActTagTv = 2131297240;

  public static final int groupActTime = 2131297241;

  public static final int groupActTitle = 2131297242;

  public static final int groupActTitleCountTv;

  public static final int groupActTitleTv = 2131297244;

  public static final int groupActivtyLayout;

  public static final int groupAllVoucherNumTv;

  public static final int groupApplyAvatar = 2131297247;

  public static final int groupApplyItemView = 2131297248;

  public static final int groupAtMeView = 2131297249;

  public static final int groupAutoExpTimeLayout = 2131297250;

  public static final int groupAutoQuitTipTextTv;

  public static final int groupAvatar;

  public static final int groupAvatarBgIv111;

  public static final int groupAvatarBgLayout;

  public static final int groupAvatarIv;

  public static final int groupAvatarLayout;

  public static final int groupAvatarRightIcIv = 2131297257;

  public static final int groupAvatarSmallIv;

  public static final int groupBgIv;

  public static final int groupBgLayout;

  public static final int groupBgRightIcIv = 2131297261;

  public static final int groupBgTitleTv = 2131297262;

  public static final int groupCardShareTv;

  public static final int groupCdContainer = 2131297264;

  public static final int groupCdMinTv = 2131297265;

  public static final int groupChatApplySpeakLayout;

  public static final int groupChatInputLayout = 2131297267;

  public static final int groupChatIv = 2131297268;

  public static final int groupChatLayout = 2131297269;

  public static final int groupChatToolbarContentView;

  public static final int groupChatUserDisableSendLayout = 2131297271;

  public static final int groupClickLayout = 2131297272;

  public static final int groupDesc;

  public static final int groupDescTextCount;

  public static final int groupEditIv;

  public static final int groupIconV = 2131297276;

  public static final int groupIdTv;

  public static final int groupInfoIconIv = 2131297278;

  public static final int groupInfoTv;

  /**
   * groupItem1 to groupItem5 are 2131297280 to 2131297284, so groupItem1 + 4 == groupItem5. Any
   * arithmetic between these ids holds only while the five literals stay consecutive and in this
   * order.
   */
  public static final int groupItem1 = 2131297280;

  public static final int groupItem2 = 2131297281;

  public static final int groupItem3 = 2131297282;

  public static final int groupItem4 = 2131297283;

  public static final int groupItem5 = 2131297284;

  public static final int groupItemLayout;

  public static final int groupLabelLayout;

  public static final int groupLabelRecyclerView;

  public static final int groupLabelTitleTv = 2131297288;

  public static final int groupLikeNumTv = 2131297289;

  public static final int groupListAvatar = 2131297290;

  public static final int groupListLastMsgView = 2131297291;

  public static final int groupListMyLabelView = 2131297292;

  public static final int groupListPersonMsgView = 2131297293;

  public static final int groupListRoleLabelView = 2131297294;

  public static final int groupListStatusView = 2131297295;

  public static final int groupListTabView;

  public static final int groupListUnreadTipView = 2131297297;

  public static final int groupListUserNameLayout = 2131297298;

  public static final int groupLongPressTipsTv;

  public static final int groupLvCardView;

  public static final int groupLvTipsTv;

  public static final int groupMasterLayout = 2131297302;

  public static final int groupMasterTagTv;

  public static final int groupMemberAvatarView;

  public static final int groupMemberCircleView;

  public static final int groupMemberMoreIv = 2131297306;

  public static final int groupMemberNameTv;

  public static final int groupMemberNumberLayout;

  public static final int groupMemberNumberTv;

  public static final int groupMemberRoleLabelView;

  public static final int groupMiniGameView;

  public static final int groupMsg = 2131297312;

  public static final int groupMsgTime = 2131297313;

  public static final int groupName;

  public static final int groupNameLayout;

  public static final int groupNameRightIcIv = 2131297316;

  public static final int groupNameTextCount;

  public static final int groupNameTitleTv = 2131297318;

  public static final int groupNameTv;

  public static final int groupNewGuideShareView = 2131297320;

  public static final int groupNiceSelectedMsgView;

  public static final int groupNoticeLayout;

  public static final int groupNoticeTv;

  public static final int groupNoticeView;

  public static final int groupReceivedActivityMsgLayout;

  public static final int groupRewardHeaderBgIv;

  public static final int groupRewardView;

  public static final int groupRoleIcon;

  public static final int groupRoleLabelTv;

  public static final int groupRoofPanelView;

  public static final int groupShareEnenIcIv = 2131297331;

  public static final int groupStatusIcon;

  public static final int groupStatusLayout;

  public static final int groupStatusText;

  public static final int groupStopTimeTv;

  public static final int groupTagsLayout;

  public static final int groupTipsTv;

  public static final int groupTitleLayout = 2131297338;

  public static final int groupTopIconView;

  public static final int groupTopMemberAvatarView = 2131297340;

  public static final int groupTrackCloseBtn;

  public static final int groupTrackMarsAvatarView;

  public static final int groupTrackNameTv;

  public static final int groupTrackTipsTv = 2131297344;

  public static final int groupTurtleGameView = 2131297345;

  public static final int groupUnknownGameView = 2131297346;

  public static final int groupUnreadCountTv;

  public static final int groupUnreadNum = 2131297348;

  public static final int groupUnreadPointView;

  public static final int groupUserNameLayout = 2131297350;

  public static final int groupVIcon = 2131297351;

  public static final int groupVoiceLiveInputAudLayout;

  public static final int groupVoiceLiveInputLayout;

  public static final int groupVoiceLiveLandscapeView;

  public static final int groupVoiceLivePortraitView;

  public static final int groupVoucherNumTv;

  /**
   * Names are ordered by character code, not case-insensitively. The underscore sorts after every
   * uppercase letter, so groupVoucherNumTv comes before group_act_notice_view, and the values keep
   * rising across that switch from camelCase to snake_case. A new name has to go where
   * character-code order puts it, or the rising sequence breaks.
   */
  public static final int group_act_notice_view = 2131297357;

  public static final int group_divider = 2131297358;

  public static final int group_invite_notice_view = 2131297359;

  public static final int grouping = 2131297360;

  public static final int groups = 2131297361;

  public static final int guideCloseIv;

  public static final int guideImageIv = 2131297363;

  public static final int guideText = 2131297364;

  public static final int guideTextContentLayout = 2131297365;

  public static final int guideline = 2131297366;

  public static final int h5_back_icon = 2131297367;

  public static final int h5_back_layout = 2131297368;

  public static final int h5_next_icon = 2131297369;

  public static final int h5_next_layout = 2131297370;

  public static final int h5_opt_layout = 2131297371;

  public static final int haiChatOpenTipTv = 2131297372;

  public static final int hardware = 2131297373;

  public static final int hcBowen = 2131297374;

  public static final int headerAllTv = 2131297375;

  public static final int headerGroupActLayout;

  public static final int headerGroupInviteAvatarLayout = 2131297377;

  public static final int headerGroupInviteLayout = 2131297378;

  public static final int headerLayout = 2131297379;

  public static final int headerMyGroupLayout = 2131297380;

  public static final int headerTitleTv = 2131297381;

  public static final int header_title = 2131297382;

  public static final int helpTv;

  public static final int hideable = 2131297384;

  public static final int hint = 2131297385;

  public static final int hms_message_text = 2131297386;

  public static final int hms_progress_bar = 2131297387;

  public static final int hms_progress_text = 2131297388;

  public static final int home = 2131297389;

  public static final int homeAsUp = 2131297390;

  public static final int homeBgCircleImageView;

  public static final int homeBgIconIv = 2131297392;

  public static final int homeBgLayout;

  public static final int homeBgTitleTv = 2131297394;

  public static final int homeTabbarLayout;

  public static final int honorRequest = 2131297396;

  public static final int horizontal = 2131297397;

  public static final int hostNameTv;

  public static final int hosterTagTv;

  public static final int hotGroupContainerLayout = 2131297400;

  public static final int hotGroupFilterTv;

  public static final int hotGroupRootLayout = 2131297402;

  public static final int hotGroupTabView = 2131297403;

  public static final int hourWheelView;

  public static final int hurlFoodAnim = 2131297405;

  public static final int hurlFoodHand = 2131297406;

  public static final int hurlFoodImage = 2131297407;

  public static final int hurlFoodMarsHeadView = 2131297408;

  /**
   * iWantLayout follows hurlFoodMarsHeadView and precedes ib_close because uppercase W sorts
   * before lowercase b. That is the same character-code order, and iWantTitleTv at 2131297411 sits
   * one below ib_close at 2131297412.
   */
  public static final int iWantLayout;

  public static final int iWantResultTv;

  public static final int iWantTitleTv = 2131297411;

  public static final int ib_close = 2131297412;

  public static final int icon = 2131297413;

  public static final int iconIv = 2131297414;

  public static final int iconLineIv = 2131297415;

  public static final int iconSelectUrlIv = 2131297416;

  public static final int icon_group = 2131297417;

  public static final int idCardCounter;

  public static final int idCardTv;

  public static final int idNumTv;

  public static final int idNumberTv;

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

  public static final int imChatGroupLayout;

  public static final int image = 2131297434;

  public static final int imageIconIv = 2131297435;

  public static final int imageItemContainer = 2131297436;

  public static final int imageIv = 2131297437;

  public static final int imageIvContainer = 2131297438;

  public static final int imageLayout;

  public static final int imageListLayout;

  public static final int imageNumberTv;

  public static final int imageRecyclerView;

  public static final int imageSelectIcon = 2131297443;

  public static final int imageView;

  public static final int imageView1;

  public static final int imageView2;

  public static final int imageView3;

  public static final int imageView4;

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

  public static final int includeGroupRewardRecomTasksLayout;

  public static final int indicateGroupMsgAttitudeView;

  public static final int indicator = 2131297462;

  public static final int indicator_view;

  public static final int info = 2131297464;

  public static final int infoLayout = 2131297465;

  public static final int inputContentLayout;

  public static final int inputLayout = 2131297467;

  public static final int inputPanelRootLayout;

  public static final int inputSearchEt;

  public static final int input_layout = 2131297470;

  public static final int invisible = 2131297471;

  public static final int inviteAvatar1;

  public static final int inviteAvatar2;

  public static final int inviteAvatar3;

  public static final int inviteAvatar4;

  public static final int inviteBtnTv = 2131297476;

  public static final int inviteJoinTv = 2131297477;

  public static final int inviteLayout = 2131297478;

  public static final int inviteShowBtnTv;

  public static final int inviteTimeTv = 2131297480;

  public static final int inviteTv;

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

  public static final int itemSeatNameText;

  public static final int item_touch_helper_previous_elevation = 2131297497;

  public static final int ivAddLayout;

  public static final int ivAddView;

  public static final int ivAvatar;

  public static final int ivAvatarLeft;

  public static final int ivAvatarRight;

  public static final int ivAvatarView = 2131297503;

  public static final int ivBg = 2131297504;

  /**
   * ivBg, ivBg2 and ivBg3 are 2131297504, 2131297505 and 2131297506, adjacent like the numbered
   * groupItem fields. They are separate constants with no shared base that the numbered names
   * imply.
   */
  public static final int ivBg2 = 2131297505;

  public static final int ivBg3 = 2131297506;

  public static final int ivCancelRecord;

  public static final int ivEmojiLayout = 2131297508;

  public static final int ivEmojiView;

  public static final int ivFriendNewIcon = 2131297510;

  public static final int ivGiveGiftView;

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

  public static final int ivPressedToRecordIcon;

  public static final int ivToText;

  public static final int ivUserAvatar = 2131297524;

  public static final int ivVIcon;

  public static final int ivVirtualRole = 2131297526;

  public static final int ivVoiceLiveView;

  public static final int ivVoiceView;

  public static final int iv_fullscreen = 2131297529;

  public static final int iv_meituan_pull_down = 2131297530;

  public static final int iv_meituan_release_refreshing = 2131297531;

  public static final int iv_mute = 2131297532;

  public static final int iv_normal_refresh_footer_chrysanthemum = 2131297533;

  public static final int iv_normal_refresh_header_arrow = 2131297534;

  public static final int iv_normal_refresh_header_chrysanthemum = 2131297535;

  public static final int iv_play = 2131297536;

  public static final int joinBtn;

  public static final int joinGroupLayout;

  public static final int joinGroupNumTv;

  public static final int joinGroupSpecialTipsView;

  public static final int joinGroupTitleTv = 2131297541;

  public static final int joinWatchGroupView;

  public static final int jumpToEnd = 2131297543;

  public static final int jumpToStart = 2131297544;

  public static final int keyboardLayout;

  public static final int kidneyTypeLayout = 2131297546;

  public static final int kidneyTypeTv = 2131297547;

  public static final int kongjianSpreadCircleView = 2131297548;

  public static final int labelContainer;

  public static final int labelLayout = 2131297550;

  public static final int labelRecyclerView;

  public static final int labelTextEt;

  public static final int labelTextTv = 2131297553;

  public static final int labelTv = 2131297554;

  public static final int labelTypeTextTv = 2131297555;

  public static final int labeled = 2131297556;

  /**
   * lableRecyclerView and labelRecyclerView are two separate fields. Each takes its own slot in
   * the one-per-field sequence, so they resolve to different views. Merging or renaming either one
   * changes which view its callers get.
   */
  public static final int lableRecyclerView;

  public static final int lastSendDescTv = 2131297558;

  public static final int lastTimeSeeTipsTv = 2131297559;

  public static final int last_select_day = 2131297560;

  public static final int last_select_day_ignore_current = 2131297561;

  public static final int layout = 2131297562;

  public static final int layout_aspect_ratio = 2131297563;

  public static final int layout_rotate_wheel = 2131297564;

  public static final int layout_scale_wheel = 2131297565;

  public static final int layout_version_2 = 2131297566;

  public static final int left = 2131297567;

  public static final int leftBtn;

  public static final int leftIconIv = 2131297569;

  public static final int leftIconLayout = 2131297570;

  public static final int leftLabelBottomLayout = 2131297571;

  public static final int leftLabelBottomTv = 2131297572;

  public static final int leftLabelTopLayout = 2131297573;

  public static final int leftLabelTopTv = 2131297574;

  public static final int leftOptIv;

  public static final int leftToRight = 2131297576;

  public static final int left_chevron = 2131297577;

  public static final int left_right = 2131297578;

  public static final int levelInfoLayout = 2131297579;

  public static final int levelName = 2131297580;

  public static final int levelNameNumTv = 2131297581;

  public static final int levelProgress = 2131297582;

  public static final int levelProgressBar = 2131297583;

  public static final int levelText = 2131297584;

  public static final int lightMsgLayout;

  public static final int lightMsgRecyclerView;

  public static final int likeCommentLayout = 2131297587;

  public static final int likeIconIv = 2131297588;

  public static final int likeLayout;

  public static final int likeNumLayout;

  public static final int likeNumTitleTv = 2131297591;

  public static final int likeNumTv;

  public static final int likeNumberTv;

}
