/*
 * Writing emits null for null or empty text, which Gson leaves out of objects unless
 * serializeNulls is on.
 */
package com.cyvaza.common.utils.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Leaves a null or empty string out of the JSON written; reads a number or boolean as its text.
 */
class StringIgnoreEmptyAdapter : TypeAdapter<String>() {

    override fun write(out: JsonWriter, value: String?) {
        if (value.isNullOrEmpty()) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }

    override fun read(`in`: JsonReader): String? {
        return when (`in`.peek()) {
            JsonToken.NULL -> {
                `in`.nextNull()
                null
            }
            JsonToken.BOOLEAN -> `in`.nextBoolean().toString()
            else -> `in`.nextString()
        }
    }
}
