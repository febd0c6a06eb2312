/*
 * A concurrent map keyed by dialogKey. putSession replaces any earlier entry for the same key, and
 * getSession returns null until one has been put.
 */
package unnamed

import com.cyvaza.aichat.data.db.entities.DBSession
import java.util.concurrent.ConcurrentHashMap

/**
 * Sessions already read from the database, by dialogKey, so message rows need not query it for
 * every bind.
 */
object DBSessionCache {

    private val sessions = ConcurrentHashMap<String, DBSession>()

    fun getSession(dialogKey: String): DBSession? = sessions[dialogKey]

    fun putSession(session: DBSession) {
        sessions[session.dialogKey] = session
    }
}
