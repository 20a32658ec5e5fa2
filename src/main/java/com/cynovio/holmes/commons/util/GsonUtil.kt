package com.cynovio.holmes.commons.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

/**
 * JSON conversions through one shared Gson instance. A null or blank input gives null (or an empty
 * list) instead of a parse error; malformed JSON throws [JsonSyntaxException].
 */
object GsonUtil {
    private val gson = Gson()

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String?, type: Class<T>): T? =
            if (json.isNullOrBlank()) null else gson.fromJson(json, type)

    fun toJson(obj: Any?, type: Class<*>): String? = if (obj == null) null else gson.toJson(obj, type)

    @Throws(JsonSyntaxException::class)
    fun <T> listFromJson(json: String?, type: Class<Array<T>>): List<T> = fromJson(json, type)?.toList() ?: emptyList()
}
