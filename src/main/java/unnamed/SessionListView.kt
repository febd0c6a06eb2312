/*
 * A BaseView callback that receives the loaded list of database sessions.
 */
package unnamed

import com.cyvaza.aichat.data.db.entities.DBSession

interface SessionListView : BaseView {
    fun onSessionsLoaded(sessions: List<DBSession>)
}
