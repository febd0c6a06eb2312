// Stand-in for PanelSwitchHelper's com.effective.android.panel.view.panel.PanelView (library not served):
// a plain container view for one input panel, opened by the view its panel_triggerView attribute names.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout implements IPanelView {

    private int bindingTriggerViewId = NO_ID;

    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the trigger attribute is read; the library's PanelView also takes a layout to
        // inflate and a toggle flag.
        TypedArray array = context.obtainStyledAttributes(attrs, com.wetoo.aichat.R.styleable.PanelView);
        bindingTriggerViewId = array.getResourceId(com.wetoo.aichat.R.styleable.PanelView_panel_triggerView, NO_ID);
        array.recycle();
    }

    /**
     * The id of the view that opens this panel (panel_triggerView); NO_ID when none.
     */
    @Override
    public int getBindingTriggerViewId() {
        return bindingTriggerViewId;
    }

    public void setBindingTriggerViewId(int id) {
        bindingTriggerViewId = id;
    }
}
