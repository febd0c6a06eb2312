/*
 * Declares a context element whose update returns a state value. Restore later receives that value
 * as oldState, so update must run first.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@ExperimentalCoroutinesApi
public interface ThreadContextElement<S> : CoroutineContext.Element {

    public fun updateThreadContext(context: CoroutineContext): S

    public fun restoreThreadContext(context: CoroutineContext, oldState: S)
}
