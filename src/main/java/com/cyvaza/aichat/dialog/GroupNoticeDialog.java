/*
 * Builds a centered notice dialog with a title, body text, an OK button and an optional cancel
 * button. Its width is four fifths of the shorter screen side, and the window background is
 * transparent. Both buttons close the dialog first and then call their listener if one is set. The
 * setters return the dialog so calls can be chained, and each one hides its view when given empty
 * text.
 */
package com.cyvaza.aichat.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

import unnamed.LinkMovementHelper;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.ViewExtensions;
import unnamed.ViewIds;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class GroupNoticeDialog extends BaseBottomDialog {

    /**
     * Called after the dialog closes from the OK button; may stay null.
     */
    public OkCancelListener okListener;
    public OkCancelListener cancelListener;
    /**
     * Becomes true only at the end of the constructor, once the buttons and title are wired up.
     */
    public boolean ready;

    public GroupNoticeDialog(Context context) {
        super(context);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps precision: a 1080x2340 screen gives 1080*4 = 4320, and
        // 4320/5 = 864 px.
        params.width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) *4/5;
        getWindow().setAttributes(params);
        // A color of 0 is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ViewExtensions.setOnClick((TextView) findViewById(ViewIds.okTv), new Function1() {
            @Override
            public Object invoke(Object textView) {
                // Dismissing before the listener runs means the listener may show another dialog
                // without this one still on screen.
                dismiss();
                if (okListener != null) {
                    okListener.onClick(GroupNoticeDialog.this);
                }
                return Unit.INSTANCE;
            }
        });

        ViewExtensions.setOnClick((TextView) findViewById(ViewIds.cancelTv), new Function1() {
            @Override
            public Object invoke(Object textView) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(GroupNoticeDialog.this);
                }
                return Unit.INSTANCE;
            }
        });

        TextView titleTv = findViewById(ViewIds.titleTv);
        // The title gets the shared movement method from LinkMovementHelper, so it handles touch
        // through that helper instead of the default.
        titleTv.setMovementMethod(LinkMovementHelper.INSTANCE.getInstance());
        ready = true;
    }

    public GroupNoticeDialog setNoticeTitle(CharSequence title) {
        Logger.e("setTitle: " + title);
        // Empty or null titles hide the view, but the text is still set below.
        if(TextUtils.isEmpty(title)) {
            ((TextView) findViewById(ViewIds.titleTv)).setVisibility(View.GONE);
        }else{
            ((TextView) findViewById(ViewIds.titleTv)).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(ViewIds.titleTv)).setText(title);
        return this;
    }

    public GroupNoticeDialog setContent(CharSequence content) {
        // Unlike the title, empty content leaves the old text in the hidden view.
        if(TextUtils.isEmpty(content)) {
            ((TextView) findViewById(ViewIds.contentTv)).setVisibility(View.GONE);
        }else{
            ((TextView) findViewById(ViewIds.contentTv)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ViewIds.contentTv)).setText(content);
        }
        return this;
    }

    public GroupNoticeDialog setCancelVisible(boolean visible) {
        ((TextView) findViewById(ViewIds.cancelTv)).setVisibility(visible ? View.VISIBLE : View.GONE);
        // The divider shows only when both buttons are visible. It checks the OK button's state at
        // the time of the call, so the OK button's visibility must be set before this.
        findViewById(ViewIds.diliverView).setVisibility(visible && ((TextView) findViewById(ViewIds.okTv)).getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        return this;
    }

    public GroupNoticeDialog setOkText(CharSequence text) {
        ((TextView) findViewById(ViewIds.okTv)).setText(text);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_group_notice_layout;
    }

    public boolean isReady() {
        return ready;
    }

    public OkCancelListener getOkListener() {
        return okListener;
    }

    public OkCancelListener getCancelListener() {
        return cancelListener;
    }


    /**
     * Receives the dialog itself so a handler can read it or reuse it.
     */
    public interface OkCancelListener {
        void onClick(GroupNoticeDialog dialog);
    }

}
