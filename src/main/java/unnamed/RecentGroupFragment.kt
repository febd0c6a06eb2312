package unnamed

import androidx.fragment.app.Fragment

/**
 * MyGroupActivity's "近期浏览" page (other version). No version holds its list or an endpoint for
 * recently viewed groups, so the page shows nothing.
 */
class RecentGroupFragment : Fragment()
