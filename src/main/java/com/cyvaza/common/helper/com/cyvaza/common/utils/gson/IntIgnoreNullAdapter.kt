/*
 * Gson adapter for Int that reads a JSON null, or any value nextInt cannot parse, as 0; writing
 * passes nulls and numbers through unchanged.
 */
package com.cyvaza.common.helper.com.cyvaza.common.utils.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 将 null 或无法解析的值读取为 0
 */
internal class IntIgnoreNullAdapter : TypeAdapter<Int>() {

    override fun write(out: JsonWriter?, value: Int?) {
        when (value) {
            null -> out?.nullValue()
            else -> out?.value(value)
        }
    }

    override fun read(`in`: JsonReader?): Int? {
        if (`in`?.peek() == JsonToken.NULL) {
            `in`?.nextNull()
            return 0
        }
        return runCatching { `in`?.nextInt() ?: 0 }.getOrElse {
            // skipValue consumes the rejected value, such as a non-numeric string or an object, so
            // the reader stays in step for the next field.
            `in`?.skipValue()
            0
        }
    }
}
