/*
 * Shows an AI match result with three avatar slots and hands the matched list on to another
 * screen. setData copies the list and schedules a five-second timeout. When the timeout fires,
 * onAnimationEnd notifies OnAnimEndCallback and then opens ShowAiMatchUserActivity with the list.
 * The screen opens only if an activity was set and is not finishing. postNextMatch removes the
 * list head and broadcasts it on the "post_new_match_user" event bus channel, with a flag for
 * whether more remain. cancelTimeout removes the pending timeout so the open does not happen.
 */
package com.cyvaza.aichat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo;
import com.cyvaza.aichat.ui.activity.zone.ShowAiMatchUserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ScreenUtils;
import kotlin.jvm.functions.Function1;
import unnamed.IdRes;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import unnamed.MatchUserEvent;
import unnamed.AppContext;
import kotlin.Unit;
import unnamed.ViewExtKt;

public final class AiMatchResultView extends FrameLayout {
    /**
     * Host used to start the next screen; if never set, openMatchUserPage treats it as finishing
     * and does nothing.
     */
    public Activity activity;
    public MatchMarsDataBo leftBottomData;
    public MatchMarsDataBo leftTopData;
    public OnAnimEndCallback onAnimEndCallback;
    public MatchMarsDataBo rightTopData;
    public HashMap viewCache;
    /**
     * Working copy of the matched users. setData replaces its contents and postNextMatch removes
     * from its head, so the list handed on at timeout holds only entries not yet posted.
     */
    public List<MatchMarsDataBo> dataList = new ArrayList<>();
    /**
     * setData posts this same instance and cancelTimeout removes it, so the removal matches the
     * post.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public final void run() {
            AiMatchResultView.onHideTimeout(AiMatchResultView.this);
        }
    };

    /**
     * Called when the timeout runs, just before the match page is opened.
     */
    public interface OnAnimEndCallback {
        void onAnimEnd();
    }

    public AiMatchResultView(Context context) {
        this(context, null);
    }

    public AiMatchResultView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public static final MatchMarsDataBo getLeftBottomData(AiMatchResultView aiMatchResultView) {
        return aiMatchResultView.leftBottomData;
    }

    public static final MatchMarsDataBo getLeftTopData(AiMatchResultView aiMatchResultView) {
        return aiMatchResultView.leftTopData;
    }

    public static final MatchMarsDataBo getRightTopData(AiMatchResultView aiMatchResultView) {
        return aiMatchResultView.rightTopData;
    }

    public static final void onHideTimeout(AiMatchResultView aiMatchResultView) {
        aiMatchResultView.onAnimationEnd();
    }

    public static final void selectData(AiMatchResultView aiMatchResultView, MatchMarsDataBo matchMarsDataBo) {
        aiMatchResultView.onDataSelected(matchMarsDataBo);
    }

    public View findViewCached(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i2);
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(i2, view);
        }
        return view;
    }

    /**
     * Sets alpha, scale and translation with zero duration so the change is immediate, then hides
     * the view.
     */
    public final void hideWithAnimation(View view) {
        view.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).translationX(0.0f).translationY(0.0f).setDuration(0L).start();
        ViewExtKt.hideView(view);
    }

    /**
     * Returns whether a head item existed, yet posts an event even on an empty list, then with a
     * null user and a false flag. With three users the first call posts user one with true and
     * leaves two; with one user it posts that user with false.
     */
    public final boolean postNextMatch() {
        MatchMarsDataBo matchMarsDataBo = (MatchMarsDataBo) CollectionsKt.firstOrNull(this.dataList);
        boolean removeDataAndHasMore = removeDataAndHasMore(matchMarsDataBo);
        LiveEventBus.get("post_new_match_user", MatchUserEvent.class).post(new MatchUserEvent(matchMarsDataBo, removeDataAndHasMore));
        return matchMarsDataBo != null;
    }

    /**
     * Removes the given item if non-null and reports whether anything is left; a null argument
     * only performs the size check.
     */
    public final boolean removeDataAndHasMore(MatchMarsDataBo matchMarsDataBo) {
        if (matchMarsDataBo != null) {
            this.dataList.remove(matchMarsDataBo);
        }
        return this.dataList.size() > 0;
    }

    /**
     * Hides the three name labels and three match-value labels directly, and collapses the three
     * avatar containers through hideWithAnimation.
     */
    public final void hideAllAvatars() {
        TextView textView = (TextView) findViewCached(IdRes.leftTopNameTv);
        ViewExtKt.hideView(textView);
        TextView textView2 = (TextView) findViewCached(IdRes.leftTopMatchValueTv);
        ViewExtKt.hideView(textView2);
        TextView textView3 = (TextView) findViewCached(IdRes.leftBottomNameTv);
        ViewExtKt.hideView(textView3);
        TextView textView4 = (TextView) findViewCached(IdRes.leftBottomMatchValueTv);
        ViewExtKt.hideView(textView4);
        TextView textView5 = (TextView) findViewCached(IdRes.rightTopNameTv);
        ViewExtKt.hideView(textView5);
        TextView textView6 = (TextView) findViewCached(IdRes.rightTopMatchValueTv);
        ViewExtKt.hideView(textView6);
        LinearLayout linearLayout = (LinearLayout) findViewCached(IdRes.leftTopAvatarLayout);
        hideWithAnimation(linearLayout);
        LinearLayout linearLayout2 = (LinearLayout) findViewCached(IdRes.leftBottomAvatarLayout);
        hideWithAnimation(linearLayout2);
        LinearLayout linearLayout3 = (LinearLayout) findViewCached(IdRes.rightTopAvatarLayout);
        hideWithAnimation(linearLayout3);
    }

    /**
     * The listener is told of the end before the next screen is started.
     */
    public final void onAnimationEnd() {
        OnAnimEndCallback onAnimEndCallback2 = this.onAnimEndCallback;
        if (onAnimEndCallback2 != null) {
            onAnimEndCallback2.onAnimEnd();
        }
        openMatchUserPage();
    }

    public final void onDataSelected(MatchMarsDataBo matchMarsDataBo) {
    }

    /**
     * A missing activity counts as finishing, so the page opens only with a set, non-finishing
     * activity; the flag is logged under the "MatchDebug" tag either way.
     */
    public final void openMatchUserPage() {
        boolean isFinishing;
        Activity activity2 = this.activity;
        if (activity2 != null) {
            isFinishing = activity2.isFinishing();
        } else {
            isFinishing = true;
        }
        Log.d("MatchDebug", "isFinishing = " + isFinishing);
        if (!isFinishing) {
            ShowAiMatchUserActivity.Companion.start(this.activity, this.dataList);
        }
    }

    public final void cancelTimeout() {
        AppContext.INSTANCE.removeCallbacks(this.timeoutRunnable);
    }

    public final OnAnimEndCallback getOnAnimEndCallback() {
        return this.onAnimEndCallback;
    }

    public final void setActivity(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * Copies the elements rather than keeping the caller's list, so later changes to that list do
     * not reach this view.
     */
    public final void setData(List<MatchMarsDataBo> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        // The 5000 ms delay is the timeout that triggers onAnimationEnd unless cancelTimeout runs
        // first.
        AppContext.INSTANCE.postDelayed(this.timeoutRunnable, 5000L);
    }

    public final void setOnAnimEndCallback(OnAnimEndCallback onAnimEndCallback2) {
        this.onAnimEndCallback = onAnimEndCallback2;
    }

    public AiMatchResultView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        LayoutInflater.from(context).inflate(com.wetoo.aichat.R.layout.view_ai_match_result_layout, this);
        ScreenUtils.getScreenWidth();
        DensityUtil.dpToPx(41);
        DensityUtil.dpToPx(40);
        DensityUtil.dpToPx(140);
        DensityUtil.dpToPx(32);
        ScreenUtils.getScreenWidth();
        DensityUtil.dpToPx(33);
        DensityUtil.dpToPx(40);
        DensityUtil.dpToPx(140);
        ScreenUtils.getScreenWidth();
        DensityUtil.dpToPx(28);
        DensityUtil.dpToPx(40);
        DensityUtil.dpToPx(140);
        // Each avatar container gets an action that passes its own slot's data to onDataSelected
        // through selectData; the slot field is read at click time.
        final class LeftTopClickAction extends Lambda implements Function1 {
            public LeftTopClickAction() {
                super(1);
            }

            public final void onClick(LinearLayout layout) {
                AiMatchResultView view = AiMatchResultView.this;
                AiMatchResultView.selectData(view, AiMatchResultView.getLeftTopData(view));
            }

            @Override
            public Object invoke(Object o) {
                onClick((LinearLayout) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick((LinearLayout) findViewCached(IdRes.leftTopAvatarLayout), new LeftTopClickAction());
        final class LeftBottomClickAction extends Lambda implements Function1 {
            public LeftBottomClickAction() {
                super(1);
            }

            public final void onClick(LinearLayout layout) {
                AiMatchResultView view = AiMatchResultView.this;
                AiMatchResultView.selectData(view, AiMatchResultView.getLeftBottomData(view));
            }

            @Override
            public Object invoke(Object o) {
                onClick((LinearLayout) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick((LinearLayout) findViewCached(IdRes.leftBottomAvatarLayout), new LeftBottomClickAction());
        final class RightTopClickAction extends Lambda implements Function1 {
            public RightTopClickAction() {
                super(1);
            }

            public final void onClick(LinearLayout layout) {
                AiMatchResultView view = AiMatchResultView.this;
                AiMatchResultView.selectData(view, AiMatchResultView.getRightTopData(view));
            }

            @Override
            public Object invoke(Object o) {
                onClick((LinearLayout) o);
                return Unit.INSTANCE;
            }
        }
        ViewExtKt.setOnClick((LinearLayout) findViewCached(IdRes.rightTopAvatarLayout), new RightTopClickAction());
    }
}
