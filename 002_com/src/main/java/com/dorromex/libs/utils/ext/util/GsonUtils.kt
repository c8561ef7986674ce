package com.dorromex.libs.utils.ext.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

/** JSON to objects and back, with one shared Gson. */
class GsonUtils private constructor() {
    /**
     * One Gson for all calls; Gson is thread-safe.
     */
    val gson = Gson()

    /** [json] as [type]; null for empty or malformed JSON. */
    fun <T> fromJson(json: String?, type: Class<T>): T? = fromJson(json, type as Type)

    fun <T> fromJson(json: String?, type: Type): T? {
        // null and "" give null without parsing.
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    fun toJson(any: Any?): String = gson.toJson(any)

    companion object {
        @JvmField
        val INSTANCE = GsonUtils()
    }
}

/**
 * null gives "null".
 */
fun Any?.toJson(): String = GsonUtils.INSTANCE.toJson(this)
