/*
 * Walks the JsonElement tree recursively: null stays null, arrays become Lists, and objects become
 * LinkedHashMaps in their key order. Booleans and strings keep their type, and each number is
 * checked against its exact BigDecimal value to pick Int, Long or Double. A top-level element that
 * is not an object makes deserialize return null.
 */
package com.cyvaza.common.utils.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.math.BigDecimal

/**
 * Reads a JSON object into a Map the way Gson does, except that whole numbers become Int (or Long
 * when too large) instead of Double: {"id": 3} gives 3, not 3.0.
 */
class MapDeserializerDoubleAsIntFix : JsonDeserializer<Map<String?, Any?>?> {

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Map<String?, Any?>? {
        return read(json) as? Map<String?, Any?>
    }

    private fun read(element: JsonElement): Any? {
        return when {
            element.isJsonNull -> null
            element.isJsonArray -> element.asJsonArray.map { read(it) }
            element.isJsonObject -> {
                val map = LinkedHashMap<String?, Any?>()
                for ((key, value) in element.asJsonObject.entrySet()) {
                    map[key] = read(value)
                }
                map
            }
            else -> {
                val primitive = element.asJsonPrimitive
                when {
                    primitive.isBoolean -> primitive.asBoolean
                    primitive.isString -> primitive.asString
                    else -> {
                        val number = primitive.asNumber
                        val value = number.toDouble()
                        val exact = primitive.asBigDecimal
                        val whole = exact.toLong()
                        when {
                            // compareTo ignores scale, so 3.0 counts as whole and becomes 3, while
                            // 2.5 stays a Double. A value beyond the Long range, such as 1e20, is
                            // truncated by toLong, fails the comparison and also stays a Double.
                            exact.compareTo(BigDecimal.valueOf(whole)) != 0 -> value
                            whole in Int.MIN_VALUE..Int.MAX_VALUE -> whole.toInt()
                            else -> whole
                        }
                    }
                }
            }
        }
    }
}
