/*
 * Handles the OK button of a part's confirm dialog by routing to the part's URL through the
 * activity ActivityTracker reports on top, doing nothing if there is none.
 */
package com.cyvaza.aichat.ui.activity.dressup.widget;

import android.app.Activity;

import com.cyvaza.aichat.data.bo.dresup.PreviewSuitPartBo;
import com.cyvaza.common.base.CommonConfirmDialog;

import unnamed.ActivityTracker;
import unnamed.UrlRouter;
import kotlin.jvm.internal.Intrinsics;

public final class PartConfirmListener implements CommonConfirmDialog.ConfirmListener {
    /**
     * The part whose URL is opened; fixed when the listener is built.
     */
    public final PreviewSuitPartBo part;

    @Override
    public void onClick(CommonConfirmDialog dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Activity activity = ActivityTracker.Companion.getTopActivity();
        if (activity != null) {
            UrlRouter.INSTANCE.navigateToUrl(activity, this.part.getGetUrl());
        }

    }

    public PartConfirmListener(PreviewSuitPartBo part) {

        this.part = part;
    }

}
