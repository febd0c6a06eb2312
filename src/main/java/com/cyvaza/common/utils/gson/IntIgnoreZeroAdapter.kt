/*
 * Writing emits null for 0, which Gson leaves out of objects unless serializeNulls is on.
 */
package com.cyvaza.common.utils.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Leaves 0 (and null) out of the JSON written; reads null or a value that is not a number as 0.
 */
class IntIgnoreZeroAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter, value: Int?) {
        if (value == null || value == 0) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(`in`: JsonReader): Int {
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return 0
        }
        return try {
            `in`.nextInt()
        } catch (e: NumberFormatException) {
            // nextInt throws NumberFormatException for text that is not an int and for numbers
            // outside the int range; the value is then skipped so reading goes on. Example: "12"
            // gives 12, while 1.5 and 3000000000 give 0.
            `in`.skipValue()
            0
        }
    }
}
