/*
 * A Kotlin one-argument function object, shared through INSTANCE, that only casts its argument to
 * Unit and returns Unit. GameChatPlayActivity uses it to observe report results without acting on
 * them.
 */
package com.cyvaza.aichat.ui.activity.game.chat;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Empty, no-op callback function
 */
public final class NoOpCallback extends Lambda implements Function1 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(1);
    }

    public final void onCallback(Unit it) {
    }

    @Override
    public Object invoke(Object obj) {
        onCallback((Unit) obj);
        return Unit.INSTANCE;
    }
}
