package com.cyvaza.aichat.ui.activity.game.chat;

import unnamed.Function1;
import unnamed.LambdaBase;
import unnamed.Logger;
import unnamed.Unit;

/**
 * 分享前回调
 */
public final class BeforeShareCallback extends LambdaBase implements Function1 {
    /**
     * One shared instance is enough because the callback keeps no state.
     */
    public static final BeforeShareCallback INSTANCE = new BeforeShareCallback();

    public BeforeShareCallback() {
        super(1);
    }

    /**
     * Only logs that a share is about to happen; no screen state is changed.
     */
    public final void logBeforeShare(Unit it) {
        Logger.d("分享前");
    }

    @Override
    public Object invoke(Object obj) {
        logBeforeShare((Unit) obj);
        return Unit.a;
    }
}
