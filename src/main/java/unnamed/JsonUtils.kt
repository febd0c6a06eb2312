/*
 * Shares one Gson instance and a few collection and dp/px helpers as top-level functions. The
 * JsonUtils object forwards to the same functions as static members, so Java callers get the same
 * behaviour.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.utils.gson.MapDeserializerDoubleAsIntFix

private val GSON: Gson = GsonBuilder()
    .registerTypeAdapter(object : TypeToken<Map<String?, Any?>?>() {}.type, MapDeserializerDoubleAsIntFix())
    .disableHtmlEscaping()
    .create()

val gson: Gson = GSON


fun <T> isNotEmpty(collection: Collection<T>?): Boolean = collection != null && collection.isNotEmpty()

fun toJson(obj: Any?): String = GSON.toJson(obj)

/**
 * Takes its density from GlobalContext, so that context must be set before the first call.
 */
fun Int.dpToPx(): Int = dpToPx(GlobalContext.getContext(), this)

fun Int.pxToDp(): Int = pxToDp(GlobalContext.getContext(), this)

/**
 * Adding 0.5f rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5 + 0.5,
 * which is 28.
 */
fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Rounds the same way, for example 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10.
 */
fun pxToDp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * The same helpers for callers that name them through the object (also as ListUtils).
 */
object JsonUtils {
    @JvmField
    val gson: Gson = GSON

    @JvmStatic
    fun getGson(): Gson = GSON

    @JvmStatic
    fun <T> isNotEmpty(collection: Collection<T>?): Boolean = unnamed.isNotEmpty(collection)

    @JvmStatic
    fun <T> isNotNullOrEmpty(collection: Collection<T>?): Boolean = unnamed.isNotEmpty(collection)

    @JvmStatic
    fun toJson(obj: Any?): String = unnamed.toJson(obj)

    /**
     * Null when the text is not valid json for T.
     */
    inline fun <reified T> safeFromJson(json: String?): T? = try {
        // Any exception, including malformed json, is logged and returns null. Being inline and
        // reified, this function cannot be called from Java.
        gson.fromJson(json, T::class.java)
    } catch (e: Exception) {
        Logger.e(e)
        null
    }

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp.dpToPx()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp.dpToPx()

    @JvmStatic
    fun pxToDp(value: Int): Int = value.pxToDp()
}
