/*
 * Contract for a ListView-backed popup that can be shown, dismissed and checked for visibility.
 */
package unnamed;

import android.widget.ListView;

public interface ListPopup {

    void show();

    void dismiss();

    boolean isShowing();

    ListView getListView();

}
