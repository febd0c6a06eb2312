/*
 * Shows a banner whose container holds still for a while after the view becomes visible, then
 * slides left out of its parent before the whole view hides itself. setVisibility(VISIBLE) fires
 * the show callback and starts one lazily built TranslateAnimation on the container. This view
 * listens to that animation: onAnimationStart reveals the container, and onAnimationEnd makes it
 * invisible, hides the view and fires the hide callback. Any other visibility cancels the
 * container's running animation, and detaching from the window cancels the shared animation.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import unnamed.IdRes;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import unnamed.ViewExtKt;

public final class GameChatPlayRecordStart1View extends GameChatBaseView {

    /**
     * Maps ids to views for _$_findCachedViewById; null until the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * The same milliseconds serve as the hold before sliding and as the slide length, so the
     * default 600 gives 600 ms still plus 600 ms moving, 1200 ms in all.
     */
    public long autoGoneDuration = 600;
    /**
     * Built on first use and then reused, so the duration is read only once: calling
     * setAutoGoneDuration after the first show no longer changes the slide.
     */
    public final Lazy toLeftAnimation$delegate = LazyKt.lazy(new Function0<TranslateAnimation>() {

        @Override
        public final TranslateAnimation invoke() {
            // Type 2 is Animation.RELATIVE_TO_PARENT, so X runs from 0 to minus one parent width
            // while Y stays at 0.
            TranslateAnimation translateAnimation = new TranslateAnimation(2, 0.0F, 2, -1.0F, 2, 0.0F, 2, 0.0F);
            translateAnimation.setDuration(GameChatPlayRecordStart1View.this.getAutoGoneDuration());
            translateAnimation.setStartOffset(GameChatPlayRecordStart1View.this.getAutoGoneDuration());
            // The listener is this view, which is why the start and end overrides below control
            // the container's visibility and the hide callback.
            translateAnimation.setAnimationListener(GameChatPlayRecordStart1View.this);
            return translateAnimation;
        }
    });

    private final TranslateAnimation getMToLeftAnimation() {
        return (TranslateAnimation) toLeftAnimation$delegate.getValue();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(IdRes.clStart1Container);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "clStart1Container");
        ViewExtKt.visible(constraintLayout);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(IdRes.clStart1Container);
        Intrinsics.checkNotNullExpressionValue(constraintLayout, "clStart1Container");
        ViewExtKt.invisible(constraintLayout);
        // The hide callback is fired from here, once the slide has ended, after the container and
        // view are already hidden.
        ViewExtKt.gone(this);
        Function0<Unit> onHideCallback = getOnHideCallback();
        if (onHideCallback != null) {
            onHideCallback.invoke();
        }
    }

    @Override
    public long getAutoGoneDuration() {
        return autoGoneDuration;
    }

    public GameChatPlayRecordStart1View(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs defaults to null and defStyleAttr defaults to 0.
        this(context, null, 0, 6, null);
    }

    public GameChatPlayRecordStart1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflates the layout into this view and then hides it, so the first VISIBLE counts as a
        // change in setVisibility.
        FrameLayout.inflate(context, R.layout.view_game_chat_play_record_start_1, this);
        ViewExtKt.gone(this);
    }

    // Default-argument constructor: bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public GameChatPlayRecordStart1View(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        getMToLeftAnimation().cancel();
        super.onDetachedFromWindow();
    }

    public final void setData(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        TextView textView = (TextView) _$_findCachedViewById(IdRes.tvPlayTitle1);
        Intrinsics.checkNotNullExpressionValue(textView, "tvPlayTitle1");
        textView.setText(title);
    }

    @Override
    public void setAutoGoneDuration(long j) {
        autoGoneDuration = j;
    }

    @Override
    public void setVisibility(int i) {
        // Same-value calls return early, so a repeated VISIBLE neither restarts the slide nor
        // fires the show callback twice.
        if (i == getVisibility()) {
            return;
        }
        super.setVisibility(i);
        // 0 is View.VISIBLE; GONE and INVISIBLE both take the cancel branch.
        if (i == 0) {
            Function0<Unit> onShowCallback = getOnShowCallback();
            if (onShowCallback != null) {
                onShowCallback.invoke();
            }
            ((ConstraintLayout) _$_findCachedViewById(IdRes.clStart1Container)).startAnimation(getMToLeftAnimation());
        } else {
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(IdRes.clStart1Container);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "clStart1Container");
            Animation animation = constraintLayout.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }


    /**
     * Returns the child with the given id and calls findViewById only on a cache miss; a null
     * result is stored but still counts as a miss next time, since get returns null for it.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }
        return view;
    }

};
