/*
 * A plain Fragment with no views or state of its own; refresh has an empty body, so calling it
 * changes nothing.
 */
package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Content of EnenMarsActivity, which asks it to refresh when the screen is shown again. It holds
 * no data of its own, so there is nothing to reload.
 */
public final class EnenMarsFragment extends Fragment {

    public final void refresh() {
    }
}
