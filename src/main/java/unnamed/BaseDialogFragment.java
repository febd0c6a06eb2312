/*
 * isShowing reads the live Dialog, so it is false before the dialog is created and after it is
 * gone.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialog fragments.
 */
public class BaseDialogFragment extends DialogFragment {

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Shows the dialog under its class name as tag.
     */
    public void show(FragmentManager manager) {
        // All instances of one class share this tag.
        show(manager, getClass().getSimpleName());
    }
}
