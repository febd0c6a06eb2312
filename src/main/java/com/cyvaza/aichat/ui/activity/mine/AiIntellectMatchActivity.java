/*
 * Runs a quota-limited AI matching screen: it fetches the user's remaining match quota, then
 * starts a match that plays two looping SVGA animations while the view model fetches results, and
 * shows the results, an empty state, a network error or an out-of-quota state. initData calls
 * loadMatchData, whose quota reply in the getMyNum observer either calls startMatch or
 * showIdleState; startMatch asks the view model for matches, and the getMatchList, getError and
 * getLimitError observers end the match. The isMatching, animRound and matchStartTime fields are
 * shared between startMatch, the animation callbacks and showMatchResult to keep the animation
 * running until results are shown. A task dialog, event-bus messages and onActivityResult can each
 * restart a match or reload the quota.
 */
package com.cyvaza.aichat.ui.activity.mine;

import unnamed.BaseView;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo;
import com.cyvaza.aichat.data.bo.mars.MatchMarsNumBo;
import com.cyvaza.aichat.dialog.AIMatchTaskDialog;
import com.cyvaza.aichat.ui.activity.zone.ShowAiMatchUserActivity;
import com.cyvaza.aichat.widget.AiMatchResultView;
import com.cyvaza.common.base.BaseVMActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.wetoo.aichat.R;

import java.util.HashMap;
import java.util.List;

import unnamed.ChangeMatchResultEvent;
import unnamed.FinishAiMatchEvent;
import unnamed.FinishShowAiMatchEvent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.IdRes;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.LoadingDialog;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import kotlin.Unit;
import unnamed.ViewExtKt;

/**
 * <pre>
 *      desc:AI匹配
 * </pre>
 */
public final class AiIntellectMatchActivity extends BaseVMActivity<BaseView, AiIntellectMatchViewModel> {

    public static final Companion Companion = new Companion();

    /**
     * Length of one pass of the main match animation in milliseconds; it is compared with
     * System.currentTimeMillis differences in showMatchResult.
     */
    public static final long ANIM_DURATION;

    /**
     * Number of passes of the main match animation since the current match started; startMatch
     * resets it to 1 and only the main animation's onFinished increments it.
     */
    public int animRound;
    /**
     * Quota total and used count from the latest quota reply; until one arrives the constructor
     * assumes 10 total and 0 used.
     */
    public int maxMatchNum;
    public int matchCount;
    /**
     * Mirrors the quota's allow-get flag; when false the get-number button is disabled and
     * showIdleState does not open the task dialog on its own.
     */
    public boolean canGetMatch;
    /**
     * True from startMatch until a match or error observer fires; while true both animation
     * callbacks replay their animation when it finishes.
     */
    public boolean isMatching;
    /**
     * Set when the quota request fails, so the retry button reloads the quota instead of starting
     * a match.
     */
    public boolean hasNetError;
    /**
     * Set by the task dialog's complete callback and consumed once in onResume to reload the quota
     * and the dialog data.
     */
    public boolean pendingReload;
    /**
     * Wall-clock time at which the current match started, used to measure how much of the
     * animation has already played.
     */
    public long matchStartTime;

    /**
     * Lazily created cache from view id to view, filled by findViewById2.
     */
    public HashMap viewCache;
    public SVGAParser svgaParser;
    /**
     * Created only on first use through getTaskDialog, so the same dialog and its dismiss listener
     * are reused for every show.
     */
    public final Lazy taskDialog = LazyKt.lazy(new Function0<AIMatchTaskDialog>() {
        @Override
        public final AIMatchTaskDialog invoke() {
            AIMatchTaskDialog dialog = new AIMatchTaskDialog(AiIntellectMatchActivity.this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface di) {
                    // After dismissal, a match starts on its own only if the out-of-quota panel is
                    // still visible and the quota now allows another match, for example after the
                    // user earned more matches in the dialog.
                    LinearLayout layout = (LinearLayout) AiIntellectMatchActivity.this.findViewById2(IdRes.notEnoughLayout);
                    if (ViewExtKt.isVisible(layout) && AiIntellectMatchActivity.this.canMatchMore()) {
                        AiIntellectMatchActivity.this.startMatch();
                    }
                }
            });
            return dialog;
        }
    });
    public boolean exiting;

    public AiIntellectMatchActivity() {
        super();
        animRound = 1;
        maxMatchNum = 10;
        canGetMatch = true;
    }

    @Override
    public Class<AiIntellectMatchViewModel> getViewModelClass() {
        return AiIntellectMatchViewModel.class;
    }

    public final String getMatchCountText() {
        // Remaining matches are the total minus the used count, e.g. total 10 and used 3 gives 7.
        String text = "今天的能量还可支撑" + (maxMatchNum - matchCount) + "次匹配";
        return text;
    }

    public final AIMatchTaskDialog getTaskDialog() {
        Lazy dialogLazy = taskDialog;
        return (AIMatchTaskDialog) dialogLazy.getValue();
    }

    public final void hideNetError() {
        LinearLayout layout = (LinearLayout) findViewById2(IdRes.netErrorLayout);
        ViewExtKt.gone(layout);
    }

    public final void resetResultView() {
        AiMatchResultView resultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        resultView.hideAllAvatars();
    }

    public final void hideNotEnough() {
        LinearLayout layout = (LinearLayout) findViewById2(IdRes.notEnoughLayout);
        ViewExtKt.gone(layout);
    }

    public final boolean canMatchMore() {
        // Strictly greater, so a quota of 10 with 10 used gives false and any used count above the
        // total also gives false.
        boolean greaterThan = maxMatchNum > matchCount;
        return greaterThan;
    }

    /**
     * Out-of-quota state: hides both match animations and the results, shows the not-enough panel
     * with its title and the count row, and opens the task dialog when more matches can still be
     * claimed.
     */
    public final void showIdleState() {
        setMatchAnimHidden(true);
        playNotEnoughTitle();
        showNotEnough();
        resetResultView();
        TextView againTv = (TextView) findViewById2(IdRes.againMatchBottomTv);
        ViewExtKt.gone(againTv);
        AiMatchResultView resultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        ViewExtKt.gone(resultView);
        RelativeLayout countLayout = (RelativeLayout) findViewById2(IdRes.matchIndexNumLayout);
        ViewExtKt.visible(countLayout);
        if (canGetMatch) {
            showTaskDialog();
        }
    }

    static {
        ANIM_DURATION = 3500;
    }

    /**
     * Without quota this falls back to the idle state and never calls the view model. Otherwise it
     * resets the round counter and start time before the animations begin, so showMatchResult
     * measures from this moment, clears every earlier result or error panel, and then requests the
     * match list.
     */
    public final void startMatch() {
        if (!canMatchMore()) {
            showIdleState();
            return;
        }
        animRound = 1;
        matchStartTime = System.currentTimeMillis();
        isMatching = true;
        TextView againTv = (TextView) findViewById2(IdRes.againMatchBottomTv);
        ViewExtKt.gone(againTv);
        resetResultView();
        hideNetError();
        hideNotEnough();
        playMatchAnim();
        playEnemyMatchAnim();
        playMatchingTitle();
        getViewModel().matchMarsList();
    }

    /**
     * Empty-result state: the animations and the count row are hidden and only the no-result panel
     * and title remain.
     */
    public final void showNoResult() {
        setMatchAnimHidden(true);
        LinearLayout noResultLayout = (LinearLayout) findViewById2(IdRes.noResultLayout);
        ViewExtKt.visible(noResultLayout);
        playNoResultTitle();
        RelativeLayout layNum = (RelativeLayout) findViewById2(IdRes.matchIndexNumLayout);
        ViewExtKt.gone(layNum);
    }

    /**
     * Each call makes the view visible and restarts the animation, so the onFinished callback in
     * initView can call it again to loop while a match is running.
     */
    public final void playMatchAnim() {
        SVGAImageView matchAnimImageView = (SVGAImageView) findViewById2(IdRes.matchAnimImageView);
        ViewExtKt.visible(matchAnimImageView);
        SVGAImageView matchAnimImageView2 = (SVGAImageView) findViewById2(IdRes.matchAnimImageView);
        matchAnimImageView2.startAnimation();
    }

    public final void playEnemyMatchAnim() {
        SVGAImageView matchAnimEnenImageView = (SVGAImageView) findViewById2(IdRes.matchAnimEnenImageView);
        ViewExtKt.visible(matchAnimEnenImageView);
        SVGAImageView matchAnimEnenImageView2 = (SVGAImageView) findViewById2(IdRes.matchAnimEnenImageView);
        matchAnimEnenImageView2.startAnimation();
    }

    public final void playMatchCompleteTitle() {
        playTitleAnim("title_match_complete_anim.svga");
    }

    public final void playMatchFailTitle() {
        playTitleAnim("title_match_fail_anim.svga");
    }

    public final void playNotEnoughTitle() {
        playTitleAnim("title_match_num_not_enough_anim.svga");
    }

    @Override
    public void applyExitAnimation() {
        // exiting is set by onBackPressed and by the finish-show event; any other finish, such as
        // the one in onActivityResult, uses the slide-left transition instead of the base class
        // animation.
        if (exiting) {
            super.applyExitAnimation();
        } else {
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    }

    public final void playNoResultTitle() {
        playTitleAnim("title_match_not_result_anim.svga");
    }

    public final void playMatchingTitle() {
        playTitleAnim("title_match_ing_anim.svga");
    }

    /**
     * The callbacks are set again on each show, replacing the earlier ones. The complete callback
     * only defers a reload to onResume, while the result callback reloads the quota at once and
     * passes canMatchMore() as the skip flag.
     */
    public final void showTaskDialog() {
        getTaskDialog().setCompleteCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean flag) {
                pendingReload = true;
                return Unit.INSTANCE;
            }
        });
        getTaskDialog().setResultCallback(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean flag) {
                loadMatchData(canMatchMore());
                return Unit.INSTANCE;
            }
        });
        getTaskDialog().show();
    }

    public final void showNetError() {
        LinearLayout layout = (LinearLayout) findViewById2(IdRes.netErrorLayout);
        ViewExtKt.visible(layout);
    }

    public final void showNotEnough() {
        LinearLayout layout = (LinearLayout) findViewById2(IdRes.notEnoughLayout);
        ViewExtKt.visible(layout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The first quota load passes false; its reply reaches the getMyNum observer, which
        // decides between starting a match and the idle state.
        loadMatchData(false);
    }

    /**
     * Sets both the button label and its enabled state from the quota, so a quota that no longer
     * allows getting more disables the button and also stops showIdleState from opening the task
     * dialog.
     */
    public final void updateGetNumberButton(MatchMarsNumBo quota) {
        canGetMatch = quota.isAllowGet();
        String str = canGetMatch ? "领取次数" : "已领取完毕";
        TextView getMatchNumberTv = (TextView) findViewById2(IdRes.getMatchNumberTv);
        getMatchNumberTv.setText(str);
        TextView getMatchNumberTv2 = (TextView) findViewById2(IdRes.getMatchNumberTv);
        getMatchNumberTv2.setEnabled(canGetMatch);
    }

    /**
     * Does nothing if called before initView creates the parser. Decoding from the assets folder
     * is asynchronous; on success the title view gets the new drawable and starts it, and a failed
     * decode leaves the previous title in place.
     */
    public final void playTitleAnim(String strFile) {
        SVGAParser parser = svgaParser;
        if (parser != null) {
            parser.decodeFromAssets("aimatch/" + strFile, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    SVGAImageView titleAnimImageView = (SVGAImageView) findViewById2(IdRes.titleAnimImageView);
                    titleAnimImageView.setImageDrawable(drawable);
                    SVGAImageView titleAnimImageView2 = (SVGAImageView) findViewById2(IdRes.titleAnimImageView);
                    titleAnimImageView2.startAnimation();
                }
            });
        }
    }

    /**
     * Looks each id up once and then serves it from the map. A lookup that returns null is stored
     * as null, so the next call for that id searches the view tree again.
     */
    public View findViewById2(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Uses the elapsed time to decide whether to restart the animations. Expected end is
     * ANIM_DURATION times animRound; e.g. round 1 with 2800 ms elapsed leaves 3500 - 2800 = 700
     * ms, below 1500, so both animations restart, while 1000 ms elapsed leaves 2500 and nothing
     * restarts.
     */
    public final void showMatchResult(List<MatchMarsDataBo> list) {
        long consume = System.currentTimeMillis() - matchStartTime;
        long totalDuration = ANIM_DURATION * animRound;
        long mRemainingAnimDuration = totalDuration - consume;
        Log.d("MatchDebug", "mRemainingAnimDuration = " + mRemainingAnimDuration);
        if (mRemainingAnimDuration < 1500) {
            playMatchAnim();
            playEnemyMatchAnim();
        }
        // Counts this match locally so the count text drops by one without waiting for a new quota
        // reply.
        matchCount++;
        AiMatchResultView resultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        ViewExtKt.visible(resultView);
        RelativeLayout countLayout = (RelativeLayout) findViewById2(IdRes.matchIndexNumLayout);
        ViewExtKt.visible(countLayout);
        AppCompatTextView countTv = (AppCompatTextView) findViewById2(IdRes.matchIndexNumTv);
        countTv.setText(getMatchCountText());
        AiMatchResultView aiMatchResultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        // The callback is registered before setData so that it is in place when the result view
        // finishes its own animation; only then do the again button and the complete title appear.
        aiMatchResultView.setOnAnimEndCallback(new AiMatchResultView.OnAnimEndCallback() {
            @Override
            public void onAnimEnd() {
                TextView againTv = (TextView) findViewById2(IdRes.againMatchBottomTv);
                ViewExtKt.visible(againTv);
                setMatchAnimHidden(false);
                playMatchCompleteTitle();
            }
        });
        AiMatchResultView aiMatchResultView2 = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        aiMatchResultView2.setData(list);
    }

    @Override
    public void initView() {
        // Must run before any playTitleAnim call, since that method skips decoding while the
        // parser is null.
        svgaParser = new SVGAParser(this);
        AiMatchResultView aiMatchResultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        aiMatchResultView.setActivity(this);
        ImageView closeBtnIv = (ImageView) findViewById2(IdRes.closeBtnIv);
        ViewExtKt.clickWithTrigger(closeBtnIv, new Function1<ImageView, Unit>() {
            @Override
            public Unit invoke(ImageView imageView) {
                onBackPressed();
                return Unit.INSTANCE;
            }
        });
        TextView againMatchBottomTv = (TextView) findViewById2(IdRes.againMatchBottomTv);
        ViewExtKt.clickWithTrigger(againMatchBottomTv, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                startMatch();
                return Unit.INSTANCE;
            }
        });
        TextView againMatchTv = (TextView) findViewById2(IdRes.againMatchTv);
        ViewExtKt.clickWithTrigger(againMatchTv, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                // After a failed quota request the retry reloads the quota; after a failed or
                // empty match it starts a new match directly.
                if (hasNetError) {
                    loadMatchData(false);
                } else {
                    startMatch();
                }
                return Unit.INSTANCE;
            }
        });
        TextView getMatchNumberTv = (TextView) findViewById2(IdRes.getMatchNumberTv);
        ViewExtKt.clickWithTrigger(getMatchNumberTv, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView textView) {
                showTaskDialog();
                return Unit.INSTANCE;
            }
        });
        SVGAImageView matchAnimImageView = (SVGAImageView) findViewById2(IdRes.matchAnimImageView);
        matchAnimImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // keep replaying while the match request is still running
                if (isMatching) {
                    animRound++;
                    Log.d("MatchDebug", "mAnimEveryTimeNumberCount = " + animRound);
                    playMatchAnim();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        SVGAImageView matchAnimEnenImageView = (SVGAImageView) findViewById2(IdRes.matchAnimEnenImageView);
        matchAnimEnenImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (isMatching) {
                    playEnemyMatchAnim();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        // A rematch event restarts the whole match; any other change asks the result view to move
        // to its next match.
        LiveEventBus.get("change_one_match_result", ChangeMatchResultEvent.class).observe(this, new Observer<ChangeMatchResultEvent>() {
            @Override
            public final void onChanged(ChangeMatchResultEvent event) {
                if (event.isRematch()) {
                    startMatch();
                } else {
                    AiMatchResultView aiMatchResultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
                    aiMatchResultView.postNextMatch();
                }
            }
        });
        LiveEventBus.get("finish_show_ai_match", FinishShowAiMatchEvent.class).observe(this, new Observer<FinishShowAiMatchEvent>() {
            @Override
            public final void onChanged(FinishShowAiMatchEvent event) {
                // exiting makes applyExitAnimation use the default transition.
                exiting = true;
                finish();
            }
        });
    }

    /**
     * Shows the loading dialog before the request; every quota observer (getMyNum, getOtherNum and
     * getNumError) dismisses it.
     */
    public final void loadMatchData(boolean skipQuota) {
        LoadingDialog.INSTANCE.show("正在加载");
        getViewModel().getMatchMarsNumData(skipQuota);
    }

    /**
     * A quota failure passes true and hides the animations, while a match-list failure passes
     * false so the animations stay visible behind the error panel.
     */
    public final void showMatchFailure(boolean hideAnim) {
        setMatchAnimHidden(hideAnim);
        showNetError();
        playMatchFailTitle();
    }

    public final void setMatchAnimHidden(boolean hidden) {
        if (hidden) {
            SVGAImageView matchAnimImageView = (SVGAImageView) findViewById2(IdRes.matchAnimImageView);
            ViewExtKt.gone(matchAnimImageView);
            SVGAImageView matchAnimEnenImageView = (SVGAImageView) findViewById2(IdRes.matchAnimEnenImageView);
            ViewExtKt.gone(matchAnimEnenImageView);
        } else {
            SVGAImageView matchAnimImageView2 = (SVGAImageView) findViewById2(IdRes.matchAnimImageView);
            ViewExtKt.visible(matchAnimImageView2);
            SVGAImageView matchAnimEnenImageView2 = (SVGAImageView) findViewById2(IdRes.matchAnimEnenImageView);
            ViewExtKt.visible(matchAnimEnenImageView2);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ai_intellect_match_layout;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK. When the result carries the refresh flag a new
        // match starts; otherwise the screen closes with the slide-left transition, because
        // exiting is still false.
        if (resultCode == -1 && data != null && requestCode == ShowAiMatchUserActivity.Companion.getREQUEST_CODE()) {
            boolean clickButton = data.getBooleanExtra(ShowAiMatchUserActivity.PARAM_REFRESH_KEY, false);
            if (clickButton) {
                startMatch();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Full quota reply: it clears the error flag and copies the total and used counts. It then
        // goes straight into a match or into the idle state, so every loadMatchData whose reply
        // comes here also decides what the screen shows next.
        observe(getViewModel().getMyNum(), new Function1<MatchMarsNumBo, Unit>() {
            @Override
            public final Unit invoke(MatchMarsNumBo quota) {
                hasNetError = false;
                LoadingDialog.INSTANCE.dismiss();
                maxMatchNum = quota.getTotalNum();
                matchCount = quota.getUseNum();
                updateGetNumberButton(quota);
                if (canMatchMore()) {
                    startMatch();
                } else {
                    showIdleState();
                }
                return Unit.INSTANCE;
            }
        });
        // Quota reply on this second stream only refreshes the count text and the get-number
        // button; unlike getMyNum it does not start a match or clear hasNetError.
        observe(getViewModel().getOtherNum(), new Function1<MatchMarsNumBo, Unit>() {
            @Override
            public final Unit invoke(MatchMarsNumBo quota) {
                LoadingDialog.INSTANCE.dismiss();
                maxMatchNum = quota.getTotalNum();
                matchCount = quota.getUseNum();
                AppCompatTextView matchIndexNumTv = (AppCompatTextView) findViewById2(IdRes.matchIndexNumTv);
                matchIndexNumTv.setText(getMatchCountText());
                updateGetNumberButton(quota);
                return Unit.INSTANCE;
            }
        });
        observe(getViewModel().getNumError(), new Function1<String, Unit>() {
            @Override
            public final Unit invoke(String it) {
                // Marks the failure as a quota failure so the retry button reloads the quota, and
                // stops the animation loop.
                hasNetError = true;
                isMatching = false;
                LoadingDialog.INSTANCE.dismiss();
                showMatchFailure(true);
                return Unit.INSTANCE;
            }
        });
        observe(getViewModel().getMatchList(), new Function1<List<MatchMarsDataBo>, Unit>() {
            @Override
            public final Unit invoke(List<MatchMarsDataBo> list) {
                // Cleared before branching so the animation callbacks stop looping once the
                // current pass ends, whether or not any results arrived.
                isMatching = false;
                if (list == null || list.isEmpty()) {
                    showNoResult();
                } else {
                    showMatchResult(list);
                }
                return Unit.INSTANCE;
            }
        });
        observe(getViewModel().getError(), new Function1<String, Unit>() {
            @Override
            public final Unit invoke(String it) {
                isMatching = false;
                showMatchFailure(false);
                return Unit.INSTANCE;
            }
        });
        observe(getViewModel().getLimitError(), new Function1<String, Unit>() {
            @Override
            public final Unit invoke(String it) {
                // A limit reply from the match request ends the match in the out-of-quota state
                // rather than in the error panel.
                isMatching = false;
                showIdleState();
                return Unit.INSTANCE;
            }
        });
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        public final void start(Context context) {
            Intent intent = new Intent(context, AiIntellectMatchActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AiMatchResultView aiMatchResultView = (AiMatchResultView) findViewById2(IdRes.aiMatchResultView);
        // Cancels the result view's pending timeout whenever the screen stops.
        aiMatchResultView.cancelTimeout();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("MatchDebug", "onNewIntent()");
        // Reopening the already running screen always starts a new match, and startMatch itself
        // shows the idle state if no quota is left.
        startMatch();
    }

    @Override
    public void onBackPressed() {
        // Set before the base call so applyExitAnimation uses the base class animation; the finish
        // event is posted with a 300 ms delay.
        exiting = true;
        FinishAiMatchEvent event = new FinishAiMatchEvent();
        LiveEventBus.get("finish_ai_match", FinishAiMatchEvent.class).postDelay(event, 300L);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so the reload runs only once per completed task,
        // and it refreshes both the quota and the dialog's own data.
        if (pendingReload) {
            pendingReload = false;
            loadMatchData(canMatchMore());
            AIMatchTaskDialog dialog = getTaskDialog();
            if (dialog != null) {
                dialog.loadData();
            }
        }
    }
}
