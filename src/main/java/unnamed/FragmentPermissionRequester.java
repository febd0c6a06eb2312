/*
 * Binds the permission-request flow of PermissionRequester to a support Fragment, delegating each
 * request, rationale check and context lookup to that fragment.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionRequester extends PermissionRequester<Fragment> {

    public FragmentPermissionRequester(Fragment target) {
        super(target);
    }

    @Override
    public void directRequestPermissions(int requestCode, String... permissions) {
        getHost().requestPermissions(permissions, requestCode);
    }

    @Override
    public Context getContext() {
        // Fragment.getActivity returns null while the fragment is detached, so callers get no
        // context then.
        return getHost().getActivity();
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager keeps helper fragments scoped to the host fragment rather than its
        // activity.
        return getHost().getChildFragmentManager();
    }

}
