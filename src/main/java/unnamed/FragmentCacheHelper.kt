/*
 * Returns the fragment already registered under the tag, or else a new one from the creator; that
 * new fragment is not added to the manager here.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentCacheHelper {
    fun getOrCreateFragment(
        fragmentManager: FragmentManager,
        name: String,
        fragmentCreator: () -> Fragment
    ): Fragment {
        return fragmentManager.findFragmentByTag(name).also {
            Logger.log("getCacheFragmentByTag: $name, $it")
        } ?: fragmentCreator()
    }
}
