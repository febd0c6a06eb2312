/*
 * A frame layout whose second item opens the info guide activity when tapped and bobs up and down
 * with a repeating 4-second shake animation. The whole layout's touch listener is TouchConsumer.
 * Touches that no child takes are therefore reported as handled and do not reach views behind this
 * layout.
 */
package com.cyvaza.aichat.ui.activity.im.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvaza.aichat.ui.activity.account.WritePartInfoGuideActivity;
import com.wetoo.aichat.R;

import java.util.HashMap;

import unnamed.ActivityTracker;
import kotlin.jvm.internal.Lambda;
import unnamed.ViewExtensions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import unnamed.ViewIds;

public final class HurlTrainNewUserIconLayout extends FrameLayout {
    /**
     * Lazily created map from view id to view, shared by findCachedView.
     */
    public HashMap viewCache;
    public HurlTrainNewUserIconLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(context, R.layout.hurl_train_new_user_icon_layout, this);
        // The click goes through the single-click helper with a 0 ms argument. The same cached
        // view then gets the animation.
        ViewExtensions.setSingleClick((LinearLayout) findCachedView(R.id.itemLayout2), 0L, new GuideClickAction());
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.itemLayout2);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "itemLayout2");
        startShakeAnim(linearLayout, 4000L);
        // The listener is set on the layout itself, so it only sees touches its children did not
        // consume.
        setOnTouchListener(TouchConsumer.TOUCH_CONSUMER);
    }
    public HurlTrainNewUserIconLayout(Context context, AttributeSet attributeSet, int defaultMask, DefaultConstructorMarker marker) {
        // Kotlin default-argument constructor: bit 2 of the mask nulls the attribute set.
        this(context, (defaultMask & 2) != 0 ? null : attributeSet);
    }
    public final void onGuideClick(View view) {
        // Needs an Activity context to open the guide; if there is no top activity, the click
        // does nothing.
        Activity activity = ActivityTracker.Companion.getTopActivity();
        if (activity != null) {
            WritePartInfoGuideActivity.Companion.start(activity);
        }
    }
    /**
     * Caches lookups by id. A null result is stored but retried, because a null cache hit is
     * treated as a miss.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
    /**
     * The animation resource is loaded fresh on every call. A repeat count of -1 is
     * Animation.INFINITE, and the given duration replaces the one in the resource, so 4000 gives
     * one 4-second cycle.
     */
    public final void startShakeAnim(View view, long duration) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hurl_train_shake_up_down);
        Intrinsics.checkNotNullExpressionValue(animation, "anim");
        animation.setRepeatCount(-1);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public final class GuideClickAction extends Lambda implements Function1 {
        public GuideClickAction() {
            super(1);
        }

        public final void onClick(LinearLayout layout) {
            Intrinsics.checkNotNullExpressionValue(layout, "it");
            HurlTrainNewUserIconLayout.this.onGuideClick(layout);
        }

        @Override
        public Object invoke(Object o) {
            onClick((LinearLayout) o);
            return Unit.INSTANCE;
        }
    }
}
