package unnamed

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.utils.gson.MapDeserializerDoubleAsIntFix

/**
 * HTML escaping is disabled, so characters such as < and & are written unescaped.
 */
private val GSON: Gson = GsonBuilder()
    .registerTypeAdapter(object : TypeToken<Map<String?, Any?>?>() {}.type, MapDeserializerDoubleAsIntFix())
    .disableHtmlEscaping()
    .create()

val gson: Gson = GSON


/**
 * A null collection counts as empty.
 */
fun <T> isNotEmpty(collection: Collection<T>?): Boolean = collection != null && collection.isNotEmpty()

fun toJson(obj: Any?): String = GSON.toJson(obj)

fun Int.dpToPx(): Int = dpToPx(GlobalContext.getContext(), this)

fun Int.spToPx(): Int = pxToDp(GlobalContext.getContext(), this)
