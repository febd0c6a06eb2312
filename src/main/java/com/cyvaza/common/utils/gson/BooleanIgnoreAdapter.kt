/*
 * Writing emits null, which Gson leaves out of objects unless serializeNulls is on; reading skips
 * the value whatever its shape, object or array included, and yields null.
 */
package com.cyvaza.common.utils.gson

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * For a flag that only the app keeps: it is never written to JSON, and a value found in JSON is
 * skipped and read as null.
 */
class BooleanIgnoreAdapter : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        out.nullValue()
    }

    override fun read(`in`: JsonReader): Boolean? {
        `in`.skipValue()
        return null
    }
}
