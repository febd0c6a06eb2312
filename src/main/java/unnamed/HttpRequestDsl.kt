/*
 * Collects the callbacks for one network call and runs them on the main thread around a loader
 * that executes on the IO dispatcher. Callers set loader and any callbacks, under whichever alias
 * they like, and then call launchRequest. It invokes onStart, awaits the loader, and routes an
 * HttpResult with a nonzero errcode to filter or onError; any other result goes to onSuccess.
 * Thrown exceptions become negative codes for onError, and onFinish runs in a finally block.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonSyntaxException
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.dsl.CoroutineLifecycleListener
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class HttpRequestDsl<T> {
    /**
     * Must be set before launchRequest; if it is not, reading it inside the deferred throws, and
     * the catch reports that as code -102.
     */
    lateinit var loader: suspend () -> T
    var onStart: (() -> Unit)? = null
    var onSuccess: ((result: T) -> Unit)? = null
    var filter: ((T) -> Boolean)? = null
    var onError: ((code: Int, msg: String) -> Unit)? = null
    var onFinish: (() -> Unit)? = null

    fun saveToken(result: HttpResult<*>) {
        updateToken(result.token)
    }

    fun loader(loader: suspend () -> T) {
        this.loader = loader
    }

    fun filter(filter: ((T) -> Boolean)?) {
        this.filter = filter
    }

    fun onSuccess(onSuccess: ((result: T) -> Unit)?) {
        this.onSuccess = onSuccess
    }

    fun onError(onError: (code: Int, msg: String) -> Unit) {
        this.onError = onError
    }

    fun onStart(onStart: () -> Unit) {
        this.onStart = onStart
    }

    fun onFinish(onFinish: () -> Unit) {
        this.onFinish = onFinish
    }

    // The same steps under the names other callers use.
    @JvmName("setLoaderBlock")
    fun setLoader(block: suspend () -> T) { loader = block }
    /**
     * Kotlin already generates setters with these names for the properties above; JvmName renames
     * these functions on the JVM so their signatures do not clash.
     */
    @JvmName("setFilterBlock")
    fun setFilter(block: (T) -> Boolean) { filter = block }
    /**
     * Every alias writes the same field, so the last one called before launchRequest is the one
     * used.
     */
    fun onLoader(block: suspend () -> T) { loader = block }
    fun onRequest(block: suspend () -> T) { loader = block }
    fun request(block: suspend () -> T) { loader = block }
    fun api(block: suspend () -> T) { loader = block }
    fun enqueue(block: suspend () -> T) { loader = block }

    @JvmName("setOnSuccessBlock")
    fun setOnSuccess(block: (result: T) -> Unit) { onSuccess = block }
    fun onCallSuccess(block: (result: T) -> Unit) { onSuccess = block }
    fun success(block: (result: T) -> Unit) { onSuccess = block }

    @JvmName("setOnErrorBlock")
    fun setOnError(block: (code: Int, msg: String) -> Unit) { onError = block }
    fun onCallFail(block: (code: Int, msg: String) -> Unit) { onError = block }
    fun onFail(block: (code: Int, msg: String) -> Unit) { onError = block }
    fun failed(block: (code: Int, msg: String) -> Unit) { onError = block }
    fun failure(block: (code: Int, msg: String) -> Unit) { onError = block }

    @JvmName("setOnStartBlock")
    fun setOnStart(block: () -> Unit) { onStart = block }

    @JvmName("setOnFinishBlock")
    fun setOnFinish(block: () -> Unit) { onFinish = block }
    fun doOnFinally(block: () -> Unit) { onFinish = block }

    open fun launchRequest(
        lifecycleOwner: LifecycleOwner?,
        showLoading: Boolean,
        loadingType: Int,
        needLogin: Boolean,
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        if (showLoading) {
            GlobalState.gameState?.onSessionStart()
        }
        onStart?.invoke()
        try {
            // Because the deferred is LAZY, the loader does not start until await below, which
            // runs after the lifecycle observer has been registered.
            val async = GlobalScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
                loader.invoke()
            }
            lifecycleOwner?.lifecycle?.addObserver(CoroutineLifecycleListener(async, lifecycleOwner.lifecycle))
            val result = async.await()
            var isInterrupt = false
            // Only HttpResult responses have their token saved and their errcode checked; any
            // other result goes straight to onSuccess.
            if (result is HttpResult<*>) {
                saveToken(result)
                if (result.errcode != 0) {
                    // A filter that returns true sends the code to roomInfo instead of onError,
                    // and a null filter counts as false. Either way isInterrupt is then forced to
                    // true, so onSuccess never runs for a nonzero errcode. For example, errcode 5
                    // with no filter calls only onError(5, errmsg or empty string).
                    isInterrupt = filter?.invoke(result) ?: false
                    if (!isInterrupt) {
                        onError?.invoke(result.errcode, result.errmsg ?: "")
                    } else {
                        GlobalState.roomInfo?.onErrorCode(result.errcode)
                    }
                    isInterrupt = true
                    if (result.errcode == 100011 || result.errcode == 200001) {
                        // these error codes force a logout
                        logoutUser()
                    }
                }
            } else {
                Logger.log("HttpRequest\u975eHttpResult\u8bf7\u6c42")
            }
            if (!isInterrupt) {
                onSuccess?.invoke(result)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            // IOException already covers UnknownHostException and SocketTimeoutException, so every
            // IO failure becomes -101; TimeoutException is a separate type that this branch also
            // maps to -101.
            when (e) {
                is UnknownHostException, is TimeoutException, is SocketTimeoutException, is IOException -> {
                    onError?.invoke(-101, "\u7f51\u7edc\u9519\u8bef")
                }
                is JsonSyntaxException -> {
                    onError?.invoke(-102, "\u6570\u636e\u89e3\u6790\u9519\u8bef")
                }
                is CancellationException -> {
                    // On the JVM, coroutine cancellation uses this same class, so a cancelled
                    // deferred comes out of await here and is reported as -103.
                    onError?.invoke(-103, "\u5185\u90e8\u9519\u8bef: ${e.message}")
                }
                else -> {
                    // Unmatched exceptions share code -102 with JSON parse failures; only the
                    // message tells them apart.
                    onError?.invoke(-102, "\u5185\u90e8\u9519\u8bef: ${e.message}")
                }
            }
        } finally {
            // Runs after a success, an error code or a caught exception; onSessionEnd is called
            // only when showLoading also triggered onSessionStart.
            onFinish?.invoke()
            if (showLoading) {
                GlobalState.gameState?.onSessionEnd(0, true)
            }
        }

    }
}
