/*
 * Centered dialog that starts a SpreadCircleView animation as soon as it is built. Its single
 * button closes the dialog and starts HurlFoodGameActivity with the same context.
 */
package com.cyvaza.aichat.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cyvaza.aichat.ui.activity.im.HurlFoodGameActivity;
import com.cyvaza.aichat.widget.home.SpreadCircleView;
import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

import unnamed.CommonExtensions;
import unnamed.ViewExtensions;
import unnamed.ViewIds;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class NoFindFriendSkillDialog extends BaseBottomDialog {

    public NoFindFriendSkillDialog(final Context context) {
        super(context);
        ((SpreadCircleView) findViewById(ViewIds.btnSpreadCircleView)).startSpread(1, CommonExtensions.dp(12), 2000);
        ViewExtensions.setOnClick((TextView) findViewById(ViewIds.btnOk), 0L, new Function1() {
            @Override
            public Object invoke(Object textView) {
                // The dialog is dismissed before the activity starts, so it is gone when the game
                // screen opens.
                dismiss();
                HurlFoodGameActivity.Companion.start(context);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_no_find_friend_skill_layout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
