/*
 * Builds the pulsing ScaleAnimation that GameChatPlayRecordSuccessView creates lazily for its
 * background.
 */
package com.cyvaza.aichat.ui.activity.game.chat.video;

import android.view.animation.ScaleAnimation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GameChatPlayRecordSuccessView$bgAnimation extends Lambda<ScaleAnimation> implements Function0<ScaleAnimation> {
    public static final GameChatPlayRecordSuccessView$bgAnimation INSTANCE = new GameChatPlayRecordSuccessView$bgAnimation();

    public GameChatPlayRecordSuccessView$bgAnimation() {
        super(0);
    }


    @Override
    public final ScaleAnimation invoke() {
        // Grows from 1.0 to 1.2 on both axes around the view's center, since type 1 is
        // Animation.RELATIVE_TO_SELF at 0.5.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(200);
        // 20 repeats in RESTART mode give 21 runs of 200 ms, about 4200 ms.
        scaleAnimation.setRepeatCount(20);
        scaleAnimation.setRepeatMode(1);
        return scaleAnimation;
    }
}
