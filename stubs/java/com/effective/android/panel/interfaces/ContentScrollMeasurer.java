// Stand-in for PanelSwitchHelper's ContentScrollMeasurer (library not served): how far the content
// view with the given id moves up when the keyboard or a panel opens.
package com.effective.android.panel.interfaces;

public interface ContentScrollMeasurer {
    int getScrollDistance(int defaultDistance);

    int getScrollViewId();
}
