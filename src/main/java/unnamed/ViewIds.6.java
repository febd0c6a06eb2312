package unnamed;

/**
 * Holds only int constants and no instance state. Being final, it cannot be subclassed, but the
 * implicit public constructor still lets it be instantiated.
 */
public final class ViewIds {

    /**
     * Each field with an initializer is a compile-time constant, so Java copies its value into
     * every class that reads it. A changed number takes effect in those classes only after they
     * are recompiled too.
     */
    public static final int tag_multistateview = 2131298470;

    /**
     * The assigned values rise by exactly one per declaration, in the order written.
     * tag_multistateview is 2131298470, this one is 2131298471, and
     * tag_on_receive_content_listener is 2131298472.
     */
    public static final int tag_on_apply_window_listener = 2131298471;

    public static final int tag_on_receive_content_listener = 2131298472;

    /**
     * Every assigned value in this class is distinct. An id read back from here therefore matches
     * at most one name, and any new entry needs a number not already taken.
     */
    public static final int tag_on_receive_content_mime_types = 2131298473;

    public static final int tag_screen_reader_focusable = 2131298474;

    public static final int tag_state_description = 2131298475;

    public static final int tag_transition_group = 2131298476;

    public static final int tag_unhandled_key_event_manager = 2131298477;

    public static final int tag_unhandled_key_listeners = 2131298478;

    public static final int tag_window_insets_animation_callback = 2131298479;

    /**
     * The order is alphabetical, with no grouping by screen or widget type. takePictureBtn
     * (2131298480) and takePictureTv (2131298481) sit together because of their names alone.
     */
    public static final int takePictureBtn = 2131298480;

    public static final int takePictureTv = 2131298481;

    public static final int taskRecyclerView = 2131298482;

    public static final int testUrlBtn = 2131298483;

    public static final int test_checkbox_android_button_tint = 2131298484;

    public static final int test_checkbox_app_button_tint = 2131298485;

    public static final int test_radiobutton_android_button_tint = 2131298486;

    public static final int test_radiobutton_app_button_tint = 2131298487;

    public static final int text;

    public static final int text1Tv = 2131298489;

    /**
     * text2 (2131298490) and text2Tv (2131298491) are separate ids despite the shared prefix, so
     * one cannot stand in for the other.
     */
    public static final int text2 = 2131298490;

    public static final int text2Tv = 2131298491;

    public static final int textContentTv;

    public static final int textEnd = 2131298493;

    public static final int textInputLayout = 2131298494;

    public static final int textMsgTypeTv = 2131298495;

    public static final int textNumberTv;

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

    public static final int text_view_crop = 2131298507;

    public static final int text_view_rotate = 2131298508;

    public static final int text_view_scale = 2131298509;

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

    public static final int tianqiIcon;

    public static final int time = 2131298521;

    public static final int timeChoiceLayout;

    public static final int timeTv = 2131298523;

    public static final int time_view = 2131298524;

    public static final int tipsBgIv = 2131298525;

    public static final int tipsContentLayout;

    public static final int tipsIconIv = 2131298527;

    public static final int tipsMessageTv = 2131298528;

    public static final int tipsTextLayout = 2131298529;

    public static final int tipsTitleTv = 2131298530;

    public static final int tipsTv;

    public static final int title = 2131298532;

    public static final int titleDividerNoCustom = 2131298533;

    public static final int titleLayout;

    public static final int titleShowWordTv;

    public static final int titleTipsTv;

    public static final int titleTv;

    public static final int titleView = 2131298538;

    public static final int title_template = 2131298539;

    public static final int toTv;

    public static final int toastTv = 2131298541;

    public static final int todayWithdrawTip;

    public static final int togetherPlayTv = 2131298543;

    public static final int toggle = 2131298544;

    public static final int tooLessFriendView = 2131298545;

    public static final int toolBarBgIv = 2131298546;

    /**
     * toolbar (2131298547) and top_toolbar (2131298560) are different constants, thirteen apart in
     * the sequence.
     */
    public static final int toolbar = 2131298547;

    public static final int toolbarLayout;

    public static final int toolbar_title = 2131298549;

    public static final int top = 2131298550;

    public static final int topBgIv;

    public static final int topContentLayout = 2131298552;

    public static final int topIconIv;

    public static final int topLayout;

    public static final int topMatchInfoContainer;

    public static final int topPanel = 2131298556;

    public static final int topRightLayout = 2131298557;

    public static final int topSpaceView;

    public static final int topTextTv;

    public static final int top_toolbar = 2131298560;

    public static final int topicBgImgIv;

    public static final int topicBtnTv = 2131298562;

    public static final int topicContainer = 2131298563;

    public static final int topicContainerLayout = 2131298564;

    public static final int topicEmptyLayout = 2131298565;

    public static final int topicEmptyTv = 2131298566;

    public static final int topicImgTitleTv = 2131298567;

    public static final int topicNameTv = 2131298568;

    public static final int topicRecyclerView;

    public static final int topicSubscriberLayout = 2131298570;

    public static final int topicSwipeRefreshLayout;

    public static final int topview;

    public static final int totalInviteCountTv = 2131298573;

    public static final int totalValueTv;

    public static final int touch_outside = 2131298575;

    public static final int transferMyGroupLayout;

    public static final int transferedTv;

    public static final int transitionToEnd = 2131298578;

    public static final int transitionToStart = 2131298579;

    public static final int transition_current_scene = 2131298580;

    public static final int transition_layout_save = 2131298581;

    public static final int transition_position = 2131298582;

    public static final int transition_scene_layoutid_cache = 2131298583;

    public static final int transition_transform = 2131298584;

    public static final int triangle = 2131298585;

    public static final int turtleBgImageIv;

    public static final int turtleGameContentTv;

    public static final int turtleGameHandleLayout;

    public static final int turtleGameRuleIc;

    public static final int turtleGameSourceTv;

    public static final int turtleGameTitleTv;

    public static final int tvAll;

    public static final int tvAnswerTip = 2131298593;

    public static final int tvArrow = 2131298594;

    public static final int tvCancel;

    public static final int tvChallengeCount = 2131298596;

    public static final int tvChallengeTitle = 2131298597;

    public static final int tvClickToStart = 2131298598;

    public static final int tvCoin = 2131298599;

    public static final int tvContent = 2131298600;

    public static final int tvCount = 2131298601;

    public static final int tvCurXinglizhi = 2131298602;

    public static final int tvDay;

    public static final int tvDescTextCount;

    public static final int tvDuration = 2131298605;

    public static final int tvExpand;

    public static final int tvFemaleText;

    public static final int tvFollowCount = 2131298608;

    public static final int tvFriendCircle = 2131298609;

    public static final int tvFriendLoveNum = 2131298610;

    public static final int tvFriendLoveNumTip = 2131298611;

    public static final int tvGetEffectFace;

    public static final int tvGotoTaday = 2131298613;

    public static final int tvGreetText = 2131298614;

    public static final int tvGroupApplyNum = 2131298615;

    public static final int tvGroupApplyTimeView = 2131298616;

    public static final int tvGroupApplyTip = 2131298617;

    public static final int tvGroupName;

    public static final int tvHistoryTitle = 2131298619;

    public static final int tvHuoxingbi = 2131298620;

    public static final int tvInputing = 2131298621;

    public static final int tvKidney = 2131298622;

    public static final int tvLabel = 2131298623;

    public static final int tvLastMsg;

    public static final int tvLevel = 2131298625;

    public static final int tvLikeTipText;

    public static final int tvLiked = 2131298627;

    public static final int tvLooker;

    public static final int tvMaleText;

    public static final int tvMatchPercent;

    public static final int tvMatchRatio;

    public static final int tvMatchText;

    public static final int tvMessageUnreadNum = 2131298633;

    public static final int tvMessageView = 2131298634;

    public static final int tvMsgCount;

    public static final int tvMsgUnreadCount = 2131298636;

    public static final int tvName = 2131298637;

    public static final int tvNameView = 2131298638;

    public static final int tvNewMessage = 2131298639;

    public static final int tvNewMessageView = 2131298640;

    public static final int tvNickname = 2131298641;

    public static final int tvPhone;

    public static final int tvPlayDuration = 2131298643;

    public static final int tvPlayDurationTitle = 2131298644;

    public static final int tvPlayTitle = 2131298645;

    public static final int tvPressedToRecordTip = 2131298646;

    public static final int tvPrivacy;

    public static final int tvQQ = 2131298648;

    public static final int tvRecordText;

    public static final int tvRecordVoice;

    public static final int tvRecordingTip;

    public static final int tvRichpushTitle = 2131298652;

    public static final int tvSelectStep = 2131298653;

    public static final int tvSendLayout;

    public static final int tvSendStatus = 2131298655;

    public static final int tvSendView;

    public static final int tvSpaceCommentNum = 2131298657;

    public static final int tvSpaceCommentTime = 2131298658;

    public static final int tvSpaceCommentTip = 2131298659;

    public static final int tvStatus = 2131298660;

    public static final int tvStep = 2131298661;

    public static final int tvStepContent = 2131298662;

    public static final int tvStepTitle = 2131298663;

    public static final int tvSystemTipView = 2131298664;

    public static final int tvTagsTextCount;

    public static final int tvTextCount = 2131298666;

    public static final int tvTimeSec1 = 2131298667;

    public static final int tvTimeView = 2131298668;

    public static final int tvTipText = 2131298669;

    public static final int tvTitle;

    public static final int tvTitleView = 2131298671;

    public static final int tvTotalWithdraw = 2131298672;

    public static final int tvTotalXinglizhi = 2131298673;

    public static final int tvUnreadCount = 2131298674;

    public static final int tvUnreadCountTip;

    public static final int tvUrl1;

    public static final int tvUrl2;

    public static final int tvUserCount;

    public static final int tvUserName = 2131298679;

    public static final int tvUserProtocol;

    public static final int tvWX = 2131298681;

    public static final int tvWeekDay;

    public static final int tvWithdrawProtocol;

    public static final int tvYearMonth;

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

    public static final int typeRecyclerView;

    public static final int typeTabLayout = 2131298696;

    public static final int typeViewPager = 2131298697;

    public static final int ucrop = 2131298698;

    public static final int ucrop_frame = 2131298699;

    public static final int ucrop_photobox = 2131298700;

    public static final int unCountTv = 2131298701;

    public static final int unJoinGroupGiveGiftIv;

    public static final int unchangedBtn;

    public static final int unchecked = 2131298704;

    public static final int undercoverBeingLayout;

    public static final int undercoverBgImageIv;

    public static final int undercoverBottomLayout;

    public static final int undercoverCenterLayout = 2131298708;

    public static final int undercoverContentEt;

    public static final int undercoverContentNumTv;

    public static final int undercoverGameRuleIc;

    public static final int undercoverGameSourceTv;

    public static final int undercoverGameView = 2131298713;

    public static final int undercoverTextShowTv;

    public static final int undercoverTopLayout = 2131298715;

    public static final int uniform = 2131298716;

    public static final int unlabeled = 2131298717;

    public static final int unreadCircleView = 2131298718;

    public static final int unreadCountTipLayout;

    public static final int unreadCountTv;

    public static final int unreadImageIcon;

    public static final int unreadTipView;

    public static final int up = 2131298723;

    public static final int up_down = 2131298724;

    public static final int updateNoticeTv = 2131298725;

    public static final int upgradeGroupLevelNumTv;

    public static final int upper = 2131298727;

    public static final int urlPrivacyLayout;

    public static final int useAppGetLabelTv = 2131298729;

    public static final int useAppGetLayout = 2131298730;

    public static final int useLogo = 2131298731;

    public static final int usePurposesLayout = 2131298732;

    public static final int usePurposesMaskLayout;

    public static final int usePurposesRecyclerView;

    public static final int usePurposesTitleTv = 2131298735;

    public static final int useRightIconIv = 2131298736;

    public static final int userAvatar1;

    public static final int userAvatar2;

    public static final int userAvatar3;

    public static final int userAvatar4;

    public static final int userAvatarIv;

    public static final int userAvatarLayout = 2131298742;

    public static final int userAvatarMaskIv;

    public static final int userBgImageView;

    public static final int userBgMaskImageView;

    public static final int userCallTipsTv;

    public static final int userCircleRecyclerView;

    public static final int userCircleSwipeRefreshLayout;

    public static final int userCountTv = 2131298749;

    public static final int userDisableSendLayout;

    public static final int userGroupIv1;

    public static final int userGroupIv2;

    public static final int userGroupLayout;

    public static final int userGroupLayout1;

    public static final int userGroupLayout2;

    public static final int userGroupMore;

    public static final int userGroupTrackView;

    public static final int userGroupTv1;

    public static final int userGroupTv2;

    public static final int userHomeHeadLayout = 2131298760;

    public static final int userInfoAgeTv;

    public static final int userInfoLabelLayout = 2131298762;

    public static final int userInfoLayout;

    public static final int userInfoLayout1 = 2131298764;

    public static final int userInfoLayout2 = 2131298765;

    public static final int userInfoLayout3 = 2131298766;

    public static final int userInfoOtherRecyclerView;

    public static final int userLabelLayout = 2131298768;

    public static final int userListRecyclerView = 2131298769;

    public static final int userLoveLabelLayout;

    public static final int userMarsAvatarLayout = 2131298771;

    public static final int userMarsAvatarView = 2131298772;

    public static final int userMatchGroupStatusTv = 2131298773;

    public static final int userMatchLoadingView;

    public static final int userMatchResultContainer;

    public static final int userNameTv;

    public static final int userPhoneLayout;

    public static final int userPhoneStatus;

    public static final int userPhoneTv = 2131298779;

    public static final int userPosA;

    public static final int userPosB;

    public static final int userPosC;

    public static final int userPosD;

    public static final int userPosE;

    public static final int userPosF;

    public static final int userPosG;

    public static final int userPosH;

    public static final int userRecyclerView;

    public static final int userTagRecyclerView = 2131298789;

    public static final int userTagTv = 2131298790;

    public static final int userTagsLayout;

    public static final int userTagsScrollView;

    public static final int v21 = 2131298793;

    public static final int vBottom = 2131298794;

    public static final int vLine = 2131298795;

    public static final int valueLayout;

    public static final int valueNumTv;

    public static final int valueRecyclerView;

    public static final int valueSwipeRefreshLayout;

    public static final int valueTitleTv = 2131298800;

    public static final int valueTv = 2131298801;

    public static final int versionTv;

    public static final int version_layout = 2131298803;

    public static final int version_textview = 2131298804;

    public static final int vertical = 2131298805;

    public static final int videoContainer;

    public static final int videoContentLayout;

    public static final int videoCropSeekBar;

    public static final int videoDurationTv = 2131298809;

    public static final int videoImageView;

    public static final int videoLayout = 2131298811;

    public static final int videoView;

    /**
     * video_container (2131298813) and videoContainer are likewise separate fields, not two
     * spellings of one id.
     */
    public static final int video_container = 2131298813;

    public static final int video_duration = 2131298814;

    public static final int video_play_button = 2131298815;

    /**
     * Java names are case-sensitive, so viewPager and viewpager are two separate fields.
     */
    public static final int viewPager;

    public static final int view_offset_helper = 2131298817;

    public static final int view_overlay = 2131298818;

    public static final int view_quick_click_tag = 2131298819;

    public static final int view_tree_lifecycle_owner = 2131298820;

    /**
     * This field and viewPager differ only in letter case. A lookup that mixes them up still
     * compiles but reads a different field.
     */
    public static final int viewpager;

    public static final int visible = 2131298822;

    public static final int visible_removing_fragment_view_tag = 2131298823;

    public static final int visitNumLayout;

    public static final int visitNumTitleTv = 2131298825;

    public static final int visitNumTv;

    public static final int voiceAnimBg = 2131298827;

    public static final int voiceBtnStatusIcon = 2131298828;

    public static final int voiceConLayout;

    public static final int voiceDeadTv = 2131298830;

    public static final int voiceLayout = 2131298831;

    public static final int voiceLiveBgIv;

    public static final int voiceLiveRoomFinishLayout;

    public static final int voiceLiveSVGAImageView;

    public static final int voiceLiveingBgIv;

    public static final int voiceMsgTypeLayout = 2131298836;

    public static final int voicePanelLayout;

    public static final int voiceProgressLayout = 2131298838;

    public static final int voiceProgressQuoteLayout = 2131298839;

    public static final int voiceRecordInfoLayout;

    public static final int voiceRecordPanel;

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

    public static final int waitForHosterTv;

    public static final int walletTopBg;

    public static final int wantContentLayout;

    public static final int wantLabelRecyclerView = 2131298857;

    public static final int wantLayout = 2131298858;

    public static final int wantRecyclerView = 2131298859;

    public static final int watchAApplySpeakLayout;

    public static final int watchGroupPeopleLayout;

    public static final int watchGroupPeopleNumberLayout;

    public static final int watchGroupPeopleNumberTv;

    public static final int watchLayout;

    public static final int watcherContentTv;

    public static final int watcherLayout;

    public static final int watcherTitleTv = 2131298867;

    public static final int waveView;

    public static final int webBgImageIv = 2131298869;

    public static final int webGameApplySpeakStatusTv;

    public static final int webGameContainer;

    public static final int webGameFakeInputTv;

    public static final int webGameFullBarLayout;

    public static final int webGameGroupVoiceLiveInputAudLayout;

    public static final int webGameInputLayout;

    public static final int webGameLandscapeMsgLayout = 2131298876;

    public static final int webGameRuleIc;

    public static final int webGameSpeechDisableTv;

    public static final int webGameTitleLayout;

    public static final int webView;

    /**
     * web_view (2131298881) and webView are distinct fields; the underscore is part of the name
     * and cannot be dropped.
     */
    public static final int web_view = 2131298881;

    public static final int web_view_container = 2131298882;

    public static final int wecahtNameTv;

    public static final int wechatMomentsShareTv;

    public static final int wechatPayTv;

    public static final int wechatShareTv;

    public static final int weekBarCustomHeader = 2131298887;

    public static final int weekGiveRankTv;

    public static final int weiboShareLayout;

    public static final int weiboShareTv;

    public static final int when_playing = 2131298891;

    public static final int withText = 2131298892;

    public static final int withdrawAgreeCheckIcon;

    public static final int withdrawAllTv;

    public static final int withinBounds = 2131298895;

    public static final int worm = 2131298896;

    public static final int wrap = 2131298897;

    public static final int wrap_content = 2131298898;

    public static final int wrap_reverse = 2131298899;

    public static final int wrapper_controls = 2131298900;

    public static final int wrapper_reset_rotate = 2131298901;

    public static final int wrapper_rotate_by_angle = 2131298902;

    public static final int wrapper_states = 2131298903;

    public static final int wtDetailsImageLayout;

    public static final int wtDragCloseLayout;

    public static final int wupinTipPoint = 2131298906;

    public static final int wvPopwin = 2131298907;

    public static final int yeaWheelView;

    public static final int year_list = 2131298909;

    public static final int year_month_list_divider = 2131298910;

    public static final int youNianQiTv;

    public static final int zero_corner_chip = 2131298912;

    public static final int zoneRecyclerView;

    public static final int zoneSwipeRefreshLayout;

    /**
     * zoom holds 2131298915, the largest value here. The span from tag_multistateview is
     * 2131298915 - 2131298470 = 445, so the range covers 446 numbers, one per declared name.
     */
    public static final int zoom = 2131298915;
}
