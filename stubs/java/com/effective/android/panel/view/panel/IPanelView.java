// Stand-in for PanelSwitchHelper's IPanelView (library not served): a panel and the id of the view
// that opens it.
package com.effective.android.panel.view.panel;

public interface IPanelView {
    int getBindingTriggerViewId();
}
