// Stand-in for PanelSwitchHelper's com.effective.android.panel.window.PanelDialog (library not served):
// a dialog that inflates the subclass's layout as its content, full width at the bottom of the screen.
package com.effective.android.panel.window;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class PanelDialog extends Dialog {

    protected View rootView;

    public PanelDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(activity).inflate(getDialogLayout(), null, false);
        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /** The layout the dialog shows. */
    public abstract int getDialogLayout();
}
