/*
 * A Kotlin one-argument function object, shared through INSTANCE, that writes a debug log line
 * before sharing. GameChatPlayActivity observes getShareBeforeDone with it, and invoke casts its
 * argument to Unit.
 */
package com.cyvaza.aichat.ui.activity.game.chat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.Logger;
import kotlin.Unit;

/**
 * 分享前回调
 */
public final class BeforeShareCallback extends Lambda implements Function1 {
    public static final BeforeShareCallback INSTANCE = new BeforeShareCallback();

    public BeforeShareCallback() {
        super(1);
    }

    public final void logBeforeShare(Unit it) {
        Logger.d("分享前");
    }

    @Override
    public Object invoke(Object obj) {
        logBeforeShare((Unit) obj);
        return Unit.INSTANCE;
    }
}
