// Stand-in for BGARefreshLayout's cn.bingoogolapple.refreshlayout.BGAStickyNavLayout (the served 1.1.7 is
// pre-AndroidX): a vertical layout holding a header, the sticky navigation and the content, scrolled by its owner.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A plain vertical LinearLayout here, without the library's sticky scrolling.
 */
public class BGAStickyNavLayout extends LinearLayout {

    public BGAStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
