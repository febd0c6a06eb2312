package com.cyvaza.aichat.ui.activity.game.chat;

import unnamed.Function1;
import unnamed.LambdaBase;
import unnamed.Logger;
import unnamed.Unit;

/**
 * 分享后回调
 */
public final class AfterShareCallback extends LambdaBase implements Function1 {
    /**
     * One shared instance is enough because the callback keeps no state.
     */
    public static final AfterShareCallback INSTANCE = new AfterShareCallback();

    public AfterShareCallback() {
        super(1);
    }

    /**
     * Only logs that a share has finished; no screen state is changed.
     */
    public final void logAfterShare(Unit it) {
        Logger.d("分享后");
    }

    @Override
    public Object invoke(Object obj) {
        logAfterShare((Unit) obj);
        return Unit.a;
    }
}
