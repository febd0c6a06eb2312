/*
 * Adapts a lambda to a LiveData Observer, calling it with each value.
 */
package unnamed

import androidx.lifecycle.Observer

class LambdaObserver<T>(
    private val action: (T) -> Unit
) : Observer<T> {

    override fun onChanged(t: T) {
        action(t)
    }
}
