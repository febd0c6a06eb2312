/*
 * Context element with a mutable enabled flag, found through its Key companion.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class TaskDispatcher : AbstractContextElement(Key) {
    var enabled: Boolean = false
    companion object Key : CoroutineContext.Key<TaskDispatcher>
}
