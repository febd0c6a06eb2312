/*
 * Connects an OkHttp Call to a coroutine continuation: callback results resume it with the
 * response or the IOException, and invoking it as a function cancels the call and swallows
 * anything the cancel throws.
 */
package unnamed

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import unnamed.Response

private class CallContinuation(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>,
) : Callback, (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (ignore: Throwable) {
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A failure on a cancelled call is not forwarded to the continuation.
        if (call.isCanceled()) {
            return
        }
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}
