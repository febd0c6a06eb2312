/*
 * SmartTabLayout calls createTabView once per page, and that call records each tab's badge view by
 * position. setBadgeCount later writes to that recorded view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wetoo.aichat.R;

/**
 * Tabs with a title and an unread count badge; a count of 0 hides the badge.
 */
public class BadgeTabProvider implements SmartTabLayout.TabProvider {
    public final String[] titles;
    public final TextView[] badgeViews;

    public BadgeTabProvider(String[] titles) {
        this.titles = titles;
        this.badgeViews = new TextView[titles.length];
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View tabView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_tab_item_layout, container, false);
        ((TextView) tabView.findViewById(R.id.custom_text)).setText(titles[position]);
        badgeViews[position] = tabView.findViewById(R.id.unCountTv);
        return tabView;
    }

    /**
     * A count set before the tab view exists is dropped, not stored. A position outside titles
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setBadgeCount(int position, int count) {
        TextView badge = badgeViews[position];
        if (badge == null) {
            return;
        }
        badge.setText(String.valueOf(count));
        // A count of 3 shows "3". A count of 0 or below hides the badge, though its text is still
        // set.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
