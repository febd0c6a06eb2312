/*
 * A centered dialog with two text buttons, both of which close it. The "next" button also
 * broadcasts a "next_better" event on LiveEventBus, so observers registered elsewhere on that key
 * can react to the choice.
 */
package com.cyvaza.aichat.ui.activity.im.dialog;

import android.content.Context;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

import kotlin.jvm.internal.Lambda;
import unnamed.ViewExtensions;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import unnamed.ViewIds;

public final class RemindLikeBeRefusedDialog extends BaseBottomDialog {
    public RemindLikeBeRefusedDialog(Context context) {
        super(context);
        ViewExtensions.setSingleClick((TextView) findViewById(ViewIds.btnOk), 0L, new OkClickAction());
        ViewExtensions.setSingleClick((TextView) findViewById(ViewIds.btnNext), 0L, new NextClickAction());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_im_think_layout;
    }

    @Override
    public int getGravity() {
        // 17 is Gravity.CENTER, which centers the dialog instead of pinning it to the bottom.
        return 17;
    }

    public final class OkClickAction extends Lambda implements Function1 {
        public OkClickAction() {
            super(1);
        }

        public final void onClick(TextView textView) {
            RemindLikeBeRefusedDialog.this.dismiss();
        }

        @Override
        public Object invoke(Object o) {
            onClick((TextView) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Unlike OkClickAction, this action does more than dismiss.
     */
    public final class NextClickAction extends Lambda implements Function1 {
        public NextClickAction() {
            super(1);
        }

        public final void onClick(TextView textView) {
            RemindLikeBeRefusedDialog.this.dismiss();
            // The dialog is dismissed before the event is posted. The payload is an empty string:
            // only the arrival of the event carries meaning, not its value.
            LiveEventBus.get("next_better").post("");
        }

        @Override
        public Object invoke(Object o) {
            onClick((TextView) o);
            return Unit.INSTANCE;
        }
    }
}
