/*
 * Abstract FrameLayout base for overlay views that show and then hide themselves. It holds the
 * state subclasses share: a delayed hide action, an auto-hide delay (2500 by default), show and
 * hide callbacks, and a detached flag. The flag follows window attach and detach, and detaching
 * also cancels the pending delayed action, so it cannot run after the view leaves the window.
 * setVisibility logs every change, and the animation listener methods do nothing here, so
 * subclasses override what they need.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * 定义基础方法的抽象类
 */
public abstract class GameChatBaseView extends FrameLayout implements Animation.AnimationListener {
    /**
     * Subclasses post this with postDelayed; removeCallbacks matches by identity, so replacing it
     * while posted leaves the old one uncancelled.
     */
    public Runnable delayAction;
    public boolean detached;
    /**
     * Used as milliseconds when a subclass passes it to postDelayed; a subclass may override the
     * getter and keep its own value instead.
     */
    public long autoGoneDuration = 2500;

    public Function0<Unit> onShowCallback;
    public Function0<Unit> onHideCallback;

    public GameChatBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GameChatBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameChatBaseView(Context context) {
        this(context, null);
    }

    /// Kotlin default-argument constructor.
    public GameChatBaseView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /// 自动隐藏的延迟时长
    public long getAutoGoneDuration() {
        return autoGoneDuration;
    }

    /// 设置自动隐藏的延迟时长
    public void setAutoGoneDuration(long autoGoneDuration) {
        this.autoGoneDuration = autoGoneDuration;
    }

    public Runnable getDelayAction() {
        return delayAction;
    }

    public void setDelayAction(Runnable delayAction) {
        this.delayAction = delayAction;
    }

    /// 动画结束回调
    @Override
    public void onAnimationEnd(Animation animation) {
        // DoNothing!
    }

    /// 动画开始回调
    @Override
    public void onAnimationStart(Animation animation) {
        // DoNothing!
    }

    /// 动画重复回调
    @Override
    public void onAnimationRepeat(Animation animation) {
        // DoNothing!
    }

    public final boolean isDetached() {
        return detached;
    }

    public final void setDetached(boolean detached) {
        this.detached = detached;
    }

    /// 重置分离标记
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared after super so a re-attached view reads as attached again.
        detached = false;
    }

    /// 控制自动隐藏
    @Override
    public void onDetachedFromWindow() {
        // Marked detached before cancelling, and the cancel comes before
        // super.onDetachedFromWindow.
        detached = true;
        removeCallbacks(getDelayAction());
        super.onDetachedFromWindow();
    }

    /// 记录可见性变化日志
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Logs the simple class name and raw value, for example "GameChatPlayRecordCompleteView#0"
        // for VISIBLE or "#8" for GONE.
        Logger.log(JvmClassMappingKt.getKotlinClass(getClass()).getSimpleName() + "#" + visibility);
    }

    public Function0<Unit> getOnShowCallback() {
        return onShowCallback;
    }

    public void setOnShowCallback(Function0<Unit> onShowCallback) {
        this.onShowCallback = onShowCallback;
    }

    public Function0<Unit> getOnHideCallback() {
        return onHideCallback;
    }

    public void setOnHideCallback(Function0<Unit> onHideCallback) {
        this.onHideCallback = onHideCallback;
    }
}
