/*
 * Keeps two lists and rebuilds every child TextView whenever either one is set. The two setters
 * can therefore come in any order, and the last state wins.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.aichat.data.bo.dressup.DressUpBackpackBo;
import com.cyvaza.aichat.data.bo.dressup.DressUpTabBo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dress-up page of DressUpActivity: each tab's name, followed by the names of the backpack props
 * of that tab's category (pcyId).
 */
public class DressUpShowView extends LinearLayout {

    /**
     * Both lists start empty, so showItems can run before both setters have been called.
     */
    private List<DressUpTabBo> tabs = new ArrayList<>();

    private List<DressUpBackpackBo> backpackList = new ArrayList<>();

    public DressUpShowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setDressUpTabs(List<DressUpTabBo> tabs) {
        this.tabs = tabs;
        showItems();
    }

    public void setBackpackList(List<DressUpBackpackBo> backpackList) {
        this.backpackList = backpackList;
        showItems();
    }

    private void showItems() {
        // Clearing first stops repeated calls from stacking duplicate rows.
        removeAllViews();
        for (DressUpTabBo tab : tabs) {
            addText(tab.getName());
            // A nested scan of tabs by items. A prop whose pcyId matches no tab is never shown,
            // and a prop matching two tabs shows under each.
            for (DressUpBackpackBo item : backpackList) {
                if (item.getProps().getPcyId() == tab.getPcyId()) {
                    addText(item.getProps().getName());
                }
            }
        }
    }

    private void addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView);
    }
}
