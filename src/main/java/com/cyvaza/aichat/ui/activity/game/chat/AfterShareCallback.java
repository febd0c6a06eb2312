/*
 * A Kotlin one-argument function object, shared through INSTANCE, that writes a debug log line
 * after sharing. GameChatPlayActivity observes getShareAfterDone with it, and invoke casts its
 * argument to Unit.
 */
package com.cyvaza.aichat.ui.activity.game.chat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import kotlin.Unit;

/**
 * 分享后回调
 */
public final class AfterShareCallback extends Lambda implements Function1 {
    public static final AfterShareCallback INSTANCE = new AfterShareCallback();

    public AfterShareCallback() {
        super(1);
    }

    public final void logAfterShare(Unit it) {
        Logger.d("分享后");
    }

    @Override
    public Object invoke(Object obj) {
        logAfterShare((Unit) obj);
        return Unit.INSTANCE;
    }
}
