/*
 * Shows a centered, heavily dimmed menu with two entries. One opens the chat session list on its
 * message tab and the other opens it on its friend tab, and either choice closes the menu. At
 * build time the message entry shows a count that combines new likes with unread IM messages.
 */
package com.cyvaza.aichat.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.aichat.data.db.IMManager;
import com.cyvaza.aichat.data.sp.MarsStatNumSp;
import com.cyvaza.aichat.ui.activity.im.ChatSessionListActivity;
import com.cyvaza.common.base.BaseBottomDialog;
import com.wetoo.aichat.R;

import unnamed.ViewExtensions;
import unnamed.ViewIds;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class MainEyesDialog extends BaseBottomDialog {

    public MainEyesDialog(final Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            // 0.9 darkens almost all of what is behind the dialog; the null check covers a dialog
            // with no window.
            window.setDimAmount(0.9f);
        }
        ViewExtensions.setOnClick((LinearLayout) findViewById(ViewIds.btnMessage), new Function1() {
            @Override
            public Object invoke(Object linearLayout) {
                ChatSessionListActivity.Companion.startMessageTab(context);
                dismiss();
                return Unit.INSTANCE;
            }
        });
        ViewExtensions.setOnClick((LinearLayout) findViewById(ViewIds.btnFriend), new Function1() {
            @Override
            public Object invoke(Object linearLayout) {
                ChatSessionListActivity.Companion.startFriendTab(context);
                dismiss();
                return Unit.INSTANCE;
            }
        });
        int likeNewNum = MarsStatNumSp.INSTANCE.getLikeNewNum();
        // The badge adds new likes to unread chats; for example, 3 likes and 5 unread show "(8)",
        // while a total of 0 hides the badge.
        int totalUnreadCount = likeNewNum + IMManager.INSTANCE.getTotalUnreadCount();
        if(totalUnreadCount > 0) {
            ViewExtensions.visible((TextView) findViewById(ViewIds.tvMessageUnreadNum));
            ((TextView) findViewById(ViewIds.tvMessageUnreadNum)).setText("(" + totalUnreadCount + ")");
        }else{
            ViewExtensions.gone((TextView) findViewById(ViewIds.tvMessageUnreadNum));
        }
        // The friend "new" icon is hidden every time, whatever the counts are.
        ViewExtensions.gone((ImageView) findViewById(ViewIds.ivFriendNewIcon));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_main_eyes_layout;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
