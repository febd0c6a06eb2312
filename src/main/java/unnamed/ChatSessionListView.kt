/*
 * Two callbacks that a view model calls when its loads finish, one for each data source.
 */
package unnamed

import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.common.bo.HttpListBo

/**
 * What ChatSessionListViewModel reports to the messages tab: the local sessions and the
 * recommended contacts.
 */
interface ChatSessionListView : BaseView {
    /**
     * list is nullable, so handle null as well as an empty list.
     */
    fun onSessionsLoaded(list: MutableList<DBSession>?)

    fun onContactRecommendLoaded(result: HttpListBo<ContactRecommendBo>)
}
