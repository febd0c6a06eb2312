/*
 * Confirm listener that opens the recharge center screen, using the context it was given when it
 * was built.
 */
package com.cyvaza.aichat.dialog;

import android.content.Context;

import com.cyvaza.aichat.ui.activity.goods.RechargeCenterActivity;
import com.cyvaza.common.base.CommonConfirmDialog;

public final class RechargeCenterOpener implements CommonConfirmDialog.ConfirmListener {

    /**
     * Held for the listener's whole lifetime; it must be able to start an activity.
     */
    public final Context context;

    public RechargeCenterOpener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(CommonConfirmDialog dialog) {
        RechargeCenterActivity.Companion.start(context);
    }

}
