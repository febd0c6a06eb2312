/*
 * Looks up a fragment by the tag "android:switcher:<resId>:<position>", which is the format
 * FragmentPagerAdapter gives its pages. For example, position 2 gives
 * "android:switcher:<resId>:2", and null comes back when no fragment has that tag.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * ViewPager中Fragment查找工具类
 */
object ViewPagerFragmentFinder {

    /**
     * 根据ViewPager资源ID和Fragment位置，获取Fragment
     */
    fun findSwitcherFragment(fragmentManager: FragmentManager, resId: Int, position: Int): Fragment? {
        return fragmentManager.findFragmentByTag("android:switcher:${resId}:${position}")
    }
}
