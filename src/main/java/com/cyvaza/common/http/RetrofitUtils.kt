/*
 * Creates a Retrofit instance over the given client and base URL. It uses a lenient Gson whose
 * String adapter maps JSON null to an empty string. A scalars converter sits in front of it so
 * plain String or primitive bodies are handled before Gson sees them.
 */
package com.cyvaza.common.http

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal object RetrofitUtils {

    fun createRetrofit(client: OkHttpClient, baseUrl: String): Retrofit {
        val gson = GsonBuilder()
            .registerTypeAdapter(String::class.java, StringNullAdapter())
            .setLenient()
            .create()

        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * Retrofit/Gson解析String为null时，在java平台默认被转为null。
     * 此处统一转为空字符串。
     */
    class StringNullAdapter : TypeAdapter<String>() {

        override fun read(reader: JsonReader): String {
            return when {
                reader.peek() == JsonToken.NULL -> {
                    reader.nextNull()
                    return ""
                }
                else -> reader.nextString()
            }
        }

        override fun write(out: JsonWriter, value: String?) {
            // Outgoing nulls also become "", so a null String field is sent as an empty string.
            out.value(value ?: "")
        }
    }
}
