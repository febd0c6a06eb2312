/*
 * Shows a success card with an avatar, a name and a last message over a pulsing background and a
 * decorative image, then hides itself after a delay. setSuccessData fills the content.
 * setVisibility(VISIBLE) starts the shared scale animation on the background, sets the image,
 * posts the delay action when the duration is positive, and then fires the show callback. The
 * delay action hides the view and fires the hide callback. Any other visibility removes the
 * pending action, cancels the pulse and clears the image, and detaching from the window cancels
 * the pulse.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wetoo.aichat.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import unnamed.ImageLoaderUtils;
import unnamed.IdRes;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import unnamed.ViewExtKt;

public final class GameChatPlayRecordSuccessView extends GameChatBaseView {

    /**
     * Maps ids to views for _$_findCachedViewById; null until the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * The default auto-hide delay is 3000 ms, while the pulse runs about 4200 ms, so at this
     * default the view is hidden before the pulse would finish on its own.
     */
    public long autoGoneDuration = 3000;
    /**
     * One ScaleAnimation, built on first use and reused for every showing and by
     * onDetachedFromWindow.
     */
    public final Lazy bgAnimation$delegate = LazyKt.lazy(GameChatPlayRecordSuccessView$bgAnimation.INSTANCE);

    public GameChatPlayRecordSuccessView(Context context) {
        // Mask 6 sets bits 2 and 4, so attrs defaults to null and defStyleAttr defaults to 0.
        this(context, null, 0, 6, null);
    }

    public GameChatPlayRecordSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        FrameLayout.inflate(context, R.layout.view_game_chat_play_record_success, this);
        ViewExtKt.gone(this);
        // This action is posted when the view is shown with a positive duration: it hides the
        // view, then calls the hide callback if one is set.
        setDelayAction(new Runnable() {
            @Override
            public final void run() {
                ViewExtKt.gone(GameChatPlayRecordSuccessView.this);
                Function0<Unit> onHideCallback = getOnHideCallback();
                if (onHideCallback != null) {
                    onHideCallback.invoke();
                }
            }
        });
    }

    // Default-argument constructor: bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public GameChatPlayRecordSuccessView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final ScaleAnimation getMBgAnimation() {
        return (ScaleAnimation) bgAnimation$delegate.getValue();
    }

    /**
     * Each argument is checked for null first, so a null throws before any view changes.
     */
    public final void setSuccessData(String avatarUrl, String name, String lastContent) {
        Intrinsics.checkNotNullParameter(avatarUrl, "avatarUrl");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(lastContent, "lastContent");
        ImageView imageView = (ImageView) _$_findCachedViewById(IdRes.ivSuccessHead);
        Intrinsics.checkNotNullExpressionValue(imageView, "ivSuccessHead");
        ImageLoaderUtils.loadImage(imageView, avatarUrl, R.drawable.ic_chat_avatar_user);
        TextView textView = (TextView) _$_findCachedViewById(IdRes.tvSuccessName);
        Intrinsics.checkNotNullExpressionValue(textView, "tvSuccessName");
        textView.setText(name);
        TextView textView2 = (TextView) _$_findCachedViewById(IdRes.tvSuccessContent);
        Intrinsics.checkNotNullExpressionValue(textView2, "tvSuccessContent");
        textView2.setText(lastContent);
    }

    @Override
    public long getAutoGoneDuration() {
        return autoGoneDuration;
    }

    @Override
    public void onDetachedFromWindow() {
        // This goes through the lazy getter, so detaching before any show builds the animation
        // only to cancel it.
        getMBgAnimation().cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAutoGoneDuration(long j) {
        autoGoneDuration = j;
    }

    @Override
    public void setVisibility(int i) {
        // Same-value calls return early, so a repeated VISIBLE neither restarts the pulse nor
        // posts a second timer.
        if (i == getVisibility()) {
            return;
        }
        super.setVisibility(i);
        if (i == 0) {
            ((ConstraintLayout) _$_findCachedViewById(IdRes.clSuccessBg)).startAnimation(getMBgAnimation());
            ImageView imageView = (ImageView) _$_findCachedViewById(IdRes.ivCaiDaiBg);
            Intrinsics.checkNotNullExpressionValue(imageView, "ivCaiDaiBg");
            imageView.setImageResource(R.drawable.ic_game_caidai);
            // A zero or negative duration posts nothing, so the card stays until it is hidden from
            // outside.
            if (getAutoGoneDuration() > 0) {
                postDelayed(getDelayAction(), getAutoGoneDuration());
            }
            // The show callback runs last, after the pulse has started and the auto-hide has been
            // posted.
            Function0<Unit> onShowCallback = getOnShowCallback();
            if (onShowCallback != null) {
                onShowCallback.invoke();
            }
        } else {
            // Dropping the pending action keeps an earlier showing's timer from hiding a later
            // one.
            removeCallbacks(getDelayAction());
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(IdRes.clSuccessBg);
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "clSuccessBg");
            // Only the animation currently attached to the background is cancelled; getAnimation
            // returns null when none was started.
            Animation animation = constraintLayout.getAnimation();
            if (animation != null) {
                animation.cancel();
            }
            ImageView imageView2 = (ImageView) _$_findCachedViewById(IdRes.ivCaiDaiBg);
            Intrinsics.checkNotNullExpressionValue(imageView2, "ivCaiDaiBg");
            imageView2.setImageResource(0);
        }
    }


    /**
     * Returns the child with the given id and calls findViewById only on a miss, with the id boxed
     * as the map key; a stored null is looked up again next time.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

};
