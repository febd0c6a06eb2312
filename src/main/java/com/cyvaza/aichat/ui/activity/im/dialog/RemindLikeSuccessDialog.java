/*
 * A centered dialog that only shows its layout; it wires no buttons and has no behavior of its own
 * beyond what BaseBottomDialog provides.
 */
package com.cyvaza.aichat.ui.activity.im.dialog;

import android.content.Context;

import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

public final class RemindLikeSuccessDialog extends BaseBottomDialog {
    public RemindLikeSuccessDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_im_remind_like_layout;
    }

    @Override
    public int getGravity() {
        return 17;
    }
}
