// Stand-in for PanelSwitchHelper's com.effective.android.panel.view.panel.PanelView (library not served):
// a plain container view for one input panel; callers only test its type and read its id.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout implements IPanelView {

    private int bindingTriggerViewId = NO_ID;

    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The id of the view that opens this panel; NO_ID until set.
     */
    @Override
    public int getBindingTriggerViewId() {
        return bindingTriggerViewId;
    }

    public void setBindingTriggerViewId(int id) {
        bindingTriggerViewId = id;
    }
}
