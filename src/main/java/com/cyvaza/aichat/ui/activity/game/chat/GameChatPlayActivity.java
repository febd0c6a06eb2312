/*
 * Runs one level of a chat game: the view model starts the level, dialog messages fill one list
 * and reply options fill another, and tapping an option sends it and appends the outcome.
 * initListeners routes view-model data to handleStart and handleSendResult, while onResume calls
 * startGame until level data has been loaded. A tap writes the selection state
 * (mCurrentUserMsgItem, mTempUserList, mAnswerSelectIndex), and handleSendResult reads and then
 * resets it. A ReportPlayDurationHandler ticks each second while the screen is resumed and reports
 * on every fifth tick. It is replaced on each start and dropped when a result ends the game, which
 * also stops recording and later opens the finish dialog.
 */
package com.cyvaza.aichat.ui.activity.game.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.aichat.data.bo.game.chat.GameChatDialogMessageItemBO;
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelDataBO;
import com.cyvaza.aichat.data.bo.game.chat.GameChatSendResultBO;
import com.cyvaza.aichat.data.bo.game.chat.GameChatStartBO;
import com.cyvaza.aichat.data.bo.share.SharePlatformBo;
import com.cyvaza.aichat.ui.activity.game.chat.video.GameChatPlayRecordView;
import com.cyvaza.common.base.BaseActivity;
import com.cyvaza.common.base.BaseVMActivity;
import com.cyvaza.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.common.widget.CustomRecyclerView;
import com.wetoo.aichat.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseDialogFragment;
import unnamed.BaseView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import unnamed.GameChatFinishDialog;
import unnamed.GameChatMediaManager;
import unnamed.GameChatProgressDialog;
import unnamed.GameChatShareDialog;
import unnamed.IdRes;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import androidx.fragment.app.FragmentManager;
import kotlin.Unit;
import unnamed.ViewExtKt;

/**
 * 闯关游戏玩游戏界面
 */
public final class GameChatPlayActivity extends BaseVMActivity<BaseView, GameChatPlayViewModel> {
    /**
     * 关卡数据
     */
    public GameChatLevelDataBO mGameChatLevelData;

    /**
     * 游戏录制视图
     */
    public GameChatPlayRecordView mGameRecordView;

    /**
     * Reply options for the next turn. It is cleared when an answer result arrives and refilled
     * from that result's user list one second later.
     */
    public AnswerSelectAdapter mAnswerSelectAdapter;

    /**
     * Message log shown in recyclerView. System messages and the chosen user message are appended
     * as items built by GameChatPlayAdapter.factory.create.
     */
    public GameChatPlayAdapter mGamePlayAdapter;

    /**
     * 定时器
     */
    public ReportPlayDurationHandler mReportPlayDurationHandler;

    /**
     * 关卡id
     */
    public long mLevelId;

    /**
     * 记录id
     */
    public long mLdrId;

    /***
     * 当前输入的内容
     */
    public GameChatDialogMessageItemBO mCurrentUserMsgItem;

    /**
     * Applies one answer result in a fixed order. First the record view is told the outcome, using
     * the selection snapshot. Then the title and options are cleared and the chosen reply is
     * appended. After one second the system messages and the new options are shown. If the result
     * does not continue, a finish dialog is scheduled, duration reporting stops and recording
     * stops. A null result is ignored.
     */
    public final void handleSendResult(GameChatSendResultBO sendResultBo) {
        if (sendResultBo == null) {
            return;
        }
        // Kept for onResume and for the share dialog. handleStart sets it back to 0.
        mPlayResult = sendResultBo.getResult();
        // Must run before the selection index and the options are reset below, because the record
        // view receives both.
        mGameRecordView.onAnswerResult(mAnswerSelectIndex, mTempUserList, sendResultBo);

        ViewExtKt.hide((ConstraintLayout) findCachedViewById(IdRes.clPlayTitle));
        mAnswerSelectAdapter.clearData();

        // The user message is appended only once per tap. Nulling the item and resetting the index
        // to InvalidIndex keeps a repeated result from adding a second copy.
        if (mCurrentUserMsgItem != null) {
            mGamePlayAdapter.addData(GameChatPlayAdapter.factory.create(mCurrentUserMsgItem));
            mCurrentUserMsgItem = null;
            mAnswerSelectIndex = InvalidIndex;
        }

        ((CustomRecyclerView) findCachedViewById(IdRes.recyclerView)).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs one second later and touches views and adapters, so it is skipped if
                // the activity is already finishing or destroyed by then.
                if (!isFinishing() && !isDestroyed()) {
                    List<GameChatDialogMessageItemBO> systemList = sendResultBo.getSystemList();
                    if (systemList != null) {
                        // collectionSizeOrDefault uses the list size as the initial capacity. The
                        // value 10 applies only to iterables that are not collections.
                        List systemMsgList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable) systemList, 10));
                        List<GameChatDialogMessageItemBO> list = systemList;
                        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                            Object item = iterator.next();
                            GameChatDialogMessageItemBO dialogItem = (GameChatDialogMessageItemBO) item;
                            Object systemMessageBo = GameChatPlayAdapter.factory.create(dialogItem);
                            systemMsgList.add(systemMessageBo);
                        }
                        mGamePlayAdapter.addData(systemMsgList);
                        ((CustomRecyclerView) findCachedViewById(IdRes.recyclerView))
                                .scrollToPosition(mGamePlayAdapter.getData().size() - 1);
                    }
                    List<GameChatDialogMessageItemBO> userList = sendResultBo.getUserList();
                    if (userList != null) {
                        // The next options arrive together with the system messages, so the player
                        // cannot tap before the new messages appear.
                        mAnswerSelectAdapter.addData(userList);
                    }
                }
            }
        }, 1000);

        // The game has ended. The finish dialog is posted after 500 ms when the result has no
        // system messages, and after 2500 ms otherwise. With messages, it therefore opens after
        // the one-second append above.
        if (!sendResultBo.isContinue()) {
            ((CustomRecyclerView) findCachedViewById(IdRes.recyclerView)).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        // Any earlier finish dialog is dismissed, so only one is tracked in
                        // mResultDialog.
                        BaseDialogFragment dialog = mResultDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        GameChatFinishDialog gameChatFinishDialog = GameChatFinishDialog.Companion.newInstance(mLevelId, mLdrId);
                        gameChatFinishDialog.setListener(new GameChatFinishDialog.Listener() {
                            @Override
                            public void onShareClick() {
                                // The share video is requested only once the record view reports
                                // it is ready. Otherwise the player gets a toast and can tap
                                // again.
                                if (mGameRecordView.isReady()) {
                                    getViewModel().getShareMarsVideo(mLdrId);
                                } else {
                                    showToast("正在准备素材，请稍后重试...");
                                }
                            }
                        });
                        mResultDialog = gameChatFinishDialog;
                        FragmentManager manager = getSupportFragmentManager();
                        gameChatFinishDialog.show(manager, sendResultBo);
                    }
                }
            }, (sendResultBo.getSystemList() == null || sendResultBo.getSystemList().isEmpty()) ? 500 : 2500);

            // 停止定时
            if (mReportPlayDurationHandler != null) {
                mReportPlayDurationHandler.stop();
            }
            // Nulled so that onResume finds no handler and reporting cannot restart after the game
            // has ended.
            mReportPlayDurationHandler = null;


            mGameRecordView.stopRecord();
        }
    }

    /**
     * Resets the screen for a freshly started level. It stores the record id and level data,
     * replaces both lists with the start payload, shows the title bar and starts recording. A null
     * payload is ignored.
     */
    public final void handleStart(GameChatStartBO startBo) {
        if (startBo == null) {
            return;
        }
        // 0 marks a game with no result yet. onResume resumes the timer only in this state.
        mPlayResult = 0;
        mLdrId = startBo.getLdrId();
        setTitle(startBo.getLevelData().getSysName());

        // 初始化adapter数据
        mGameChatLevelData = startBo.getLevelData();
        mGamePlayAdapter.setGameChatLevelData(startBo.getLevelData());
        // The backing list is cleared directly, so the adapter has to be notified here or it would
        // still show old rows.
        mGamePlayAdapter.getData().clear();
        mGamePlayAdapter.notifyDataSetChanged();
        mAnswerSelectAdapter.clearData();

        List<GameChatDialogMessageItemBO> systemList = startBo.getSystemList();
        if (systemList != null) {
            List systemMsgList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable<?>) systemList, 10));
            Iterator<GameChatDialogMessageItemBO> it = systemList.iterator();
            while (it.hasNext()) {
                systemMsgList.add(GameChatPlayAdapter.factory.create(it.next()));
            }
            mGamePlayAdapter.addData(systemMsgList);
        }
        List<GameChatDialogMessageItemBO> userList = startBo.getUserList();
        if (userList != null) {
            mAnswerSelectAdapter.addData(userList);
        }
        ((TextView) findCachedViewById(IdRes.tvPlayTitle)).setText(startBo.getLevelData().getTitle());
        ViewExtKt.show((ConstraintLayout) findCachedViewById(IdRes.clPlayTitle));
        ViewExtKt.show(mGameRecordView);
        // Receives the whole start payload. Recording starts last, after the lists and title are
        // in place.
        mGameRecordView.setGameChatLevelDataAndStart(startBo);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_game_chat_play;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        // A missing extra reads as 0, which counts as invalid just like a negative id.
        mLevelId = getIntent().getLongExtra("extra_level_id", 0);
        if (mLevelId <= 0) {
            finish();
        }

        mGamePlayAdapter = new GameChatPlayAdapter(false, 1, null);
        ((CustomRecyclerView) findCachedViewById(IdRes.recyclerView)).setAdapter(mGamePlayAdapter);

        // This adapter attaches itself to recyclerViewAnswer through the base adapter's
        // constructor, so no setAdapter call is needed.
        mAnswerSelectAdapter = new AnswerSelectAdapter((CustomRecyclerView) findCachedViewById(IdRes.recyclerViewAnswer));

        mGameRecordView = (GameChatPlayRecordView) findCachedViewById(IdRes.gameRecordView);
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Level data already exists, so the game is resumed instead of being restarted. The timer
        // restarts only while no result is stored and a handler exists. On the first resume, with
        // no level data, the game is started.
        if (mGameChatLevelData != null) {
            if (mPlayResult == 0
                    && mReportPlayDurationHandler != null) {
                mReportPlayDurationHandler.start();
            }
        } else {
            getViewModel().startGame(mLevelId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping removes the pending tick. mDuration keeps its value, so counting continues
        // after the next resume.
        if (mReportPlayDurationHandler != null) {
            mReportPlayDurationHandler.stop();
        }
    }

    @Override
    public void onDestroy() {
        if (mReportPlayDurationHandler != null) {
            // Pending ticks are dropped so the handler posts nothing after the activity is gone.
            mReportPlayDurationHandler.removeCallbacksAndMessages(null);
        }
        GameChatMediaManager.INSTANCE.release();
        super.onDestroy();
    }

    /**
     * Result code from the latest answer, or 0 after a start. It is passed to the share dialog.
     */
    public int mPlayResult;

    /**
     * Static accessors that the inner callbacks below use to read and write the activity's fields.
     */
    public static final /* synthetic */ long access$getMLdrId$p(GameChatPlayActivity activity) {
        return activity.mLdrId;
    }

    public static final /* synthetic */ int access$getMPlayResult$p(GameChatPlayActivity activity) {
        return activity.mPlayResult;
    }

    public static final /* synthetic */ void access$setMLevelId$p(GameChatPlayActivity activity, long level) {
        activity.mLevelId = level;
    }

    public static final /* synthetic */ void access$setMReportPlayDurationHandler$p(GameChatPlayActivity activity, ReportPlayDurationHandler handler) {
        activity.mReportPlayDurationHandler = handler;
    }

    public static final /* synthetic */ void access$reportDuration(GameChatPlayActivity activity) {
        activity.reportDuration();
    }

    /**
     * Shows the progress dialog.
     */
    public static final /* synthetic */ void access$showProgressDialog(GameChatPlayActivity activity) {
        activity.showProgressDialog();
    }

    /**
     * 上报游戏时长
     */
    public final void reportDuration() {
        getViewModel().reportDialogStatus(mLevelId, mLdrId);
    }

    /**
     * 显示弹窗
     */
    public final void showProgressDialog() {
        // Any progress dialog already shown is dismissed before a new one is shown and stored, so
        // at most one is tracked.
        BaseDialogFragment dialog = mProgressDialog ;
        if (dialog == null) {
        } else {
            dialog.dismiss();
        }
        GameChatProgressDialog progress = GameChatProgressDialog.Companion.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        progress.show(manager);
        mProgressDialog  = progress;
    }

    /**
     * Adapter position of the tapped option, or InvalidIndex when no answer is pending.
     */
    public int mAnswerSelectIndex = InvalidIndex;

    static final int InvalidIndex = -1;
    public GameChatFinishDialog mResultDialog;
    public GameChatShareDialog mShareDialog;

    /**
     * Copy of the options taken at tap time. It stays intact when the adapter is cleared, and it
     * is passed to the record view.
     */
    public List<GameChatDialogMessageItemBO> mTempUserList;

    @Override
    public Class<GameChatPlayViewModel> getViewModelClass() {
        return GameChatPlayViewModel.class;
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // On each start the dialogs and media from any earlier round are reset. The level id is
        // then taken from the returned level data (getLllId), replacing the launch id, and the
        // screen is rebuilt.
        observe(getViewModel().getStartGameData(), new Function1() {
            public void onStartLoaded(GameChatStartBO start) {
                BaseDialogFragment dialog = mResultDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                GameChatMediaManager.INSTANCE.reset();
                access$setMLevelId$p(GameChatPlayActivity.this, start.getLevelData().getLllId());
                handleStart(start);
                // A new handler is built after every start; its constructor already queues the
                // first tick. Any handler from a previous start is stopped first.
                if (mReportPlayDurationHandler != null) {
                    mReportPlayDurationHandler.stop();
                }
                access$setMReportPlayDurationHandler$p(
                        GameChatPlayActivity.this, new ReportPlayDurationHandler(GameChatPlayActivity.this));

            }

            @Override
            public Object invoke(Object obj) {
                onStartLoaded((GameChatStartBO) obj);
                return Unit.INSTANCE;
            }
        });
        // Each answer result goes straight to handleSendResult.
        observe(getViewModel().getSendResultData(), new Function1() {
            public void onSendResultReceived(GameChatSendResultBO sendResult) {
                handleSendResult(sendResult);
            }

            @Override
            public Object invoke(Object obj) {
                onSendResultReceived((GameChatSendResultBO) obj);
                return Unit.INSTANCE;
            }
        });
        // Every error opens a fresh progress dialog through showProgressDialog. The message text
        // is not displayed here.
        observe(getViewModel().getError(), new Function1() {
            public void onErrorReceived(String errMsg) {
                access$showProgressDialog(GameChatPlayActivity.this);
            }

            @Override
            public Object invoke(Object obj) {
                onErrorReceived((String) obj);
                return Unit.INSTANCE;
            }
        });
        // Report results are observed but not acted on.
        observe(getViewModel().getReportResultData(), NoOpCallback.INSTANCE);

        observe(getViewModel().getSharePlatformData(), new Function1() {
            public void onShareRequested(SharePlatformBo share) {
                BaseDialogFragment dialog = mShareDialog;
                // If a share dialog is already visible, a repeated share event does not stack a
                // second one.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }

                // The share dialog receives the record id, the record view's finger click count
                // and the stored result code.
                GameChatShareDialog shareDialog = GameChatShareDialog.Companion.newInstance(access$getMLdrId$p(GameChatPlayActivity.this),
                        mGameRecordView.getFingerClickCount(), access$getMPlayResult$p(GameChatPlayActivity.this));
                shareDialog.setSharePlatform(share);
                FragmentManager manager = getSupportFragmentManager();
                shareDialog.show(manager);
                mShareDialog = shareDialog;
            }

            @Override
            public Object invoke(Object obj) {
                onShareRequested((SharePlatformBo) obj);
                return Unit.INSTANCE;
            }
        });
        observe(getViewModel().getShareBeforeDone(), BeforeShareCallback.INSTANCE);
        observe(getViewModel().getShareAfterDone(), AfterShareCallback.INSTANCE);
    }

    /**
     * Lazily caches findViewById results by id. A lookup that returns null is stored as null,
     * which reads the same as a miss, so it is looked up again on the next call.
     */
    @Override
    public View findCachedViewById(int viewId) {
        if (mHashMap == null) {
            mHashMap = new HashMap();
        }
        View view = (View) mHashMap.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mHashMap.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the level id is replaced here. The loaded level data is kept, so onResume's
        // startGame branch runs only while that data is still null.
        super.onNewIntent(intent);
        mLevelId = intent != null ? intent.getLongExtra("extra_level_id", 0) : 0;
        if (mLevelId <= 0) {
            finish();
        }
    }

    /**
     * 定时上报游玩时长的handler
     */
    public static final class ReportPlayDurationHandler extends Handler {
        /**
         * Milliseconds counted at 1000 per tick. stop does not reset it, so it accumulates across
         * pauses.
         */
        public long mDuration;
        /**
         * Held weakly so that queued ticks do not keep a destroyed activity alive. If the activity
         * is gone, the report is skipped but ticking continues.
         */
        public final WeakReference<GameChatPlayActivity> activityRef;

        public ReportPlayDurationHandler(GameChatPlayActivity activity) {
            super();
            // Queues the first tick on the creating thread's looper. The tick is handled one
            // second later, after activityRef has been assigned.
            start();
            activityRef = new WeakReference<>(activity);
        }

        public final void start() {
            // Removing any pending message 11 first keeps at most one tick queued, so repeated
            // starts from onResume do not speed up the count.
            removeMessages(11);
            sendEmptyMessageDelayed(11, 1000);
        }

        public final void stop() {
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            this.mDuration += 1000;
            Logger.log("ReportPlayDurationHandler#mDuration=" + mDuration);
            // A report is sent on every fifth tick. For example, 5 ticks make 5000 ms and 5000 %
            // 5000 is 0, so a report goes out, while 6000 does not trigger one.
            if (mDuration % 5000 == 0) {
                GameChatPlayActivity activity = activityRef.get();
                if (activity != null) {
                    access$reportDuration(activity);
                }
            }
            // Reschedules itself, so ticking goes on until stop or removeCallbacksAndMessages.
            start();
        }

        public static final class Companion {
            public Companion() {
                super();
            }

            public Companion(DefaultConstructorMarker ep) {
                this();
            }
        }

        static {
            new Companion(null);
        }
    }

    /**
     * 用户答复列表数据
     */
    public final class AnswerSelectAdapter extends BaseSimpleAdapter<GameChatDialogMessageItemBO> {
        /**
         * Binds the option's verbal text and gives each row its own click callback, which carries
         * the item and the holder.
         */
        @Override
        public void convert(BaseViewHolder helper, final GameChatDialogMessageItemBO item) {
            TextView contentView = helper.getView(R.id.tvContent);
            contentView.setText(item.getVerbalText());
            ViewExtKt.setOnClickDefault(contentView, new AnswerItemClickCallback(item, helper));
        }

        public AnswerSelectAdapter(RecyclerView rv) {
            // Options list with an initial capacity of 3, bound to the given RecyclerView.
            super(R.layout.item_game_chat_play_answer_select, new ArrayList(3), rv);
        }
    }

    /**
     * 答案选项点击回调
     */
    private final class AnswerItemClickCallback extends Lambda implements Function1 {
        final /* synthetic */ BaseViewHolder owningViewHolder;

        final /* synthetic */ GameChatDialogMessageItemBO owningItem;

        public AnswerItemClickCallback(GameChatDialogMessageItemBO gameChatDialogMessageItemBO, BaseViewHolder baseViewHolder) {
            super(1);
            this.owningItem = gameChatDialogMessageItemBO;
            this.owningViewHolder = baseViewHolder;
        }

        /**
         * Ignored unless the view model is idle, so only one answer can be in flight at a time.
         * The selection is recorded first, then the answer is sent with the level id, the record
         * id and the option's ldgId. handleSendResult later consumes the recorded state.
         */
        public final void onAnswerItemClick(TextView view) {
            if (!getViewModel().isIdle()) {
                return;
            }
            mCurrentUserMsgItem = this.owningItem;
            mTempUserList = new ArrayList(mAnswerSelectAdapter.getData());
            // Read when the click happens, so the index matches the row as it is currently bound.
            mAnswerSelectIndex = this.owningViewHolder.getBindingAdapterPosition();
            getViewModel().sendAnswer(mGameChatLevelData.getLllId(), mLdrId, this.owningItem.getLdgId());
        }

        @Override
        public Object invoke(Object obj) {
            onAnswerItemClick((TextView) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Cache for findCachedViewById, mapping a view id to a View. It is created on the first
     * lookup.
     */
    public HashMap mHashMap;

    public static final Companion Companion;

    public GameChatProgressDialog mProgressDialog;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker ep) {
            this();
        }

        /**
         * The level is passed through the extra_level_id extra that initView and onNewIntent read.
         */
        public final void start(Context context, long levelId) {
            Intent intent = new Intent(context, GameChatPlayActivity.class);
            intent.putExtra("extra_level_id", levelId);
            context.startActivity(intent);
        }
    }

    static {
        Companion = new Companion(null);
    }

    /**
     * A static shortcut that delegates to Companion.start.
     */
    public static void start(Context context, long levelId) {
        Companion.start(context, levelId);
    }
}
