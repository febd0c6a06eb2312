/*
 * Confirm dialog with no title that tells the user their Mars coins have run out. Its confirm
 * button opens the recharge center.
 */
package com.cyvaza.aichat.dialog;

import android.content.Context;

import com.cyvaza.common.base.CommonConfirmDialog;

public final class RechargeTipDialog extends CommonConfirmDialog {

    public RechargeTipDialog(Context context) {
        super(context);

        setDialogTitle("");
        setContent("火星币不足，请充值");
        setCancelText("暂不充值");
        setOkText("前往充值");
        setPositiveListener(new RechargeCenterOpener(context));
    }

}
