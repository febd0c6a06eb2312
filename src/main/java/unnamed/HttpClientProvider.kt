/*
 * The client is built lazily once, and its interceptor calls getApiHeaders for every request, so a
 * token saved after it was built still goes out later. Headers are set rather than added, so a
 * header a caller already put on a request under the same name is replaced.
 */
package unnamed

import android.os.Build
import com.cyvaza.common.sp.CommonLoginSp
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The app's one OkHttp client. Every request carries the API headers: the login token and the
 * common params.
 */
object HttpClientProvider {

    /**
     * The host used while InstallSp holds none. The app has no built-in backend address: the host
     * is set with InstallSp.putHostUrl.
     */
    const val DEFAULT_HOST_URL = ""

    val client: OkHttpClient by lazy { createClient() }

    fun createClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            getApiHeaders().forEach { (name, value) -> builder.header(name, value) }
            chain.proceed(builder.build())
        }
        .build()

    fun getDeviceName(): String = Build.MODEL ?: ""

    fun getApiHeaders(): TreeMap<String, String> {
        val headers = TreeMap<String, String>()
        CommonParams.getEventParams().forEach { (name, value) -> headers[name] = value.toString() }
        // Written after the common params, so a common param also named token is overwritten; with
        // no token, an empty header is sent.
        headers["token"] = CommonLoginSp.token ?: ""
        return headers
    }
}
