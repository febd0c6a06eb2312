/*
 * Holds the host passed at construction. Subclasses use it to ask for permissions directly, say
 * whether a rationale is due, and supply a context and a fragment manager.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Asks for permissions on behalf of a host (a fragment, an activity); each kind of host says how.
 */
public abstract class PermissionRequester<T> {

    private final T host;

    public PermissionRequester(T host) {
        this.host = host;
    }

    public T getHost() {
        return host;
    }

    public abstract void directRequestPermissions(int requestCode, String... permissions);

    public abstract Context getContext();

    public abstract boolean shouldShowRationale(String perm);

    public abstract FragmentManager getFragmentManager();
}
