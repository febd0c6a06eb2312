/*
 * A centered dialog built on BaseBottomDialog that shows a fixed explanation layout. It has two
 * controls, a close icon and a text button. Each is wired in the constructor and both only dismiss
 * the dialog.
 */
package com.cyvaza.aichat.ui.activity.im.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

import kotlin.jvm.internal.Lambda;
import unnamed.ViewExtensions;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import unnamed.ViewIds;

public final class MarsTrainExplainDialog extends BaseBottomDialog {
    public MarsTrainExplainDialog(Context context) {
        super(context);
        // Both buttons go through ViewExtensions.setSingleClick rather than a plain listener, so
        // repeated taps are routed through that helper.
        ViewExtensions.setSingleClick((ImageView) findViewById(ViewIds.btnClose), 0L, new CloseClickAction());
        ViewExtensions.setSingleClick((TextView) findViewById(ViewIds.btnKnow), 0L, new KnowClickAction());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mars_train_explain_layout;
    }

    @Override
    public int getGravity() {
        // 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1), so the dialog sits in
        // the middle of the screen rather than at the bottom.
        return 17;
    }

    /**
     * A Kotlin function object of arity 1, which is why super(1) is used. It is handed to
     * setSingleClick and receives the clicked view.
     */
    public final class CloseClickAction extends Lambda implements Function1 {
        public CloseClickAction() {
            super(1);
        }

        public final void onClick(ImageView imageView) {
            MarsTrainExplainDialog.this.dismiss();
        }

        @Override
        public Object invoke(Object o) {
            // The argument is cast to ImageView, so this action only fits the close icon. invoke
            // returns Unit because Function1 must return a value.
            onClick((ImageView) o);
            return Unit.INSTANCE;
        }
    }

    public final class KnowClickAction extends Lambda implements Function1 {
        public KnowClickAction() {
            super(1);
        }

        public final void onClick(TextView textView) {
            MarsTrainExplainDialog.this.dismiss();
        }

        @Override
        public Object invoke(Object o) {
            onClick((TextView) o);
            return Unit.INSTANCE;
        }
    }
}
