/*
 * Copies the app's R.id view ids into static fields under the same names, so Java screens can find
 * views and compare clicked ids through IdRes. Each field reads the R.id field it names, so it
 * always holds that id's value and cannot drift from the layouts. Removing an id from the
 * resources breaks compilation here rather than at a call site.
 */
package unnamed;

import com.wetoo.aichat.R;

/**
 * View ids under the name the Java screens use; the values are the app's R.id values.
 */
public final class IdRes {
    /**
     * Pass these to findViewById or compare them with View.getId(). They match only views inflated
     * from this app's layouts.
     */
    public static final int againMatchBottomTv = R.id.againMatchBottomTv;
    public static final int againMatchTv = R.id.againMatchTv;
    public static final int aiMatchResultView = R.id.aiMatchResultView;
    public static final int avatarIv = R.id.avatarIv;
    public static final int btnPhoneLogin = R.id.btnPhoneLogin;
    public static final int btnSave = R.id.btnSave;
    public static final int btnSaveTip = R.id.btnSaveTip;
    public static final int clPlayTitle = R.id.clPlayTitle;
    public static final int clStart1Container = R.id.clStart1Container;
    public static final int clSuccessBg = R.id.clSuccessBg;
    public static final int closeBtnIv = R.id.closeBtnIv;
    /**
     * edtPwd and edtPwd2 are separate ids, each copied from its own R.id field.
     */
    public static final int edtPwd = R.id.edtPwd;
    public static final int edtPwd2 = R.id.edtPwd2;
    public static final int gameRecordView = R.id.gameRecordView;
    public static final int getMatchNumberTv = R.id.getMatchNumberTv;
    public static final int ivCaiDaiBg = R.id.ivCaiDaiBg;
    public static final int ivPet = R.id.ivPet;
    public static final int ivSuccessHead = R.id.ivSuccessHead;
    public static final int leftBottomAvatarLayout = R.id.leftBottomAvatarLayout;
    public static final int leftBottomMatchValueTv = R.id.leftBottomMatchValueTv;
    public static final int leftBottomNameTv = R.id.leftBottomNameTv;
    public static final int leftTopAvatarLayout = R.id.leftTopAvatarLayout;
    public static final int leftTopMatchValueTv = R.id.leftTopMatchValueTv;
    public static final int leftTopNameTv = R.id.leftTopNameTv;
    public static final int levelInfoLayout = R.id.levelInfoLayout;
    public static final int levelName = R.id.levelName;
    public static final int levelProgress = R.id.levelProgress;
    public static final int levelText = R.id.levelText;
    public static final int matchAnimEnenImageView = R.id.matchAnimEnenImageView;
    public static final int matchAnimImageView = R.id.matchAnimImageView;
    public static final int matchIndexNumLayout = R.id.matchIndexNumLayout;
    public static final int matchIndexNumTv = R.id.matchIndexNumTv;
    public static final int netErrorLayout = R.id.netErrorLayout;
    public static final int noResultLayout = R.id.noResultLayout;
    public static final int notEnoughLayout = R.id.notEnoughLayout;
    /**
     * recyclerView and recyclerViewAnswer are likewise distinct, so a screen holding both must
     * look each one up by its own field.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int recyclerViewAnswer = R.id.recyclerViewAnswer;
    public static final int redDotIv = R.id.redDotIv;
    public static final int rightTopAvatarLayout = R.id.rightTopAvatarLayout;
    public static final int rightTopMatchValueTv = R.id.rightTopMatchValueTv;
    public static final int rightTopNameTv = R.id.rightTopNameTv;
    public static final int robotViewContainer = R.id.robotViewContainer;
    public static final int titleAnimImageView = R.id.titleAnimImageView;
    public static final int tvId = R.id.tvId;
    public static final int tvLevel = R.id.tvLevel;
    public static final int tvName = R.id.tvName;
    public static final int tvNameId = R.id.tvNameId;
    public static final int tvPlayTitle = R.id.tvPlayTitle;
    public static final int tvPlayTitle1 = R.id.tvPlayTitle1;
    public static final int tvSuccessContent = R.id.tvSuccessContent;
    public static final int tvSuccessName = R.id.tvSuccessName;
    public static final int typeTabLayout = R.id.typeTabLayout;
    public static final int typeViewPager = R.id.typeViewPager;
}
