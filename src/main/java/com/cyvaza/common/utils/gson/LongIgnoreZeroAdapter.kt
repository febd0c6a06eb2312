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
class LongIgnoreZeroAdapter : TypeAdapter<Long>() {

    override fun write(out: JsonWriter, value: Long?) {
        if (value == null || value == 0L) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(`in`: JsonReader): Long {
        if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            return 0L
        }
        return try {
            `in`.nextLong()
        } catch (e: NumberFormatException) {
            // nextLong throws NumberFormatException for text that is not a whole number within
            // Long range; the value is then skipped so reading goes on. Example: "12" gives 12,
            // while 1.5 gives 0.
            `in`.skipValue()
            0L
        }
    }
}
