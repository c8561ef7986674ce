package com.dorromex.libs.net

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.Response
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import java.lang.reflect.Type

/**
 * Reads the server's reply envelope `{"code": 1, "msg": "...", "data": ...}`: code [SUCCESS] gives
 * `data` as T (an anonymous subclass names T), any other code fails with the server's code and msg.
 */
open class ResponseParser<T> protected constructor() : TypeParser<T>() {

    /**
     * The anonymous subclass fixes T, which TypeParser exposes as types[0] and the last line
     * converts `data` into.
     */
    override fun onParse(response: Response): T {
        // A missing body becomes "", which is not a JSON object, so it fails in the catch below.
        val body = response.body?.string().orEmpty()
        val envelope = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: RuntimeException) {
            // A body that is not a JSON object fails with the HTTP status as its code.
            throw ParseException(response.code.toString(), response.message.ifEmpty { "服务器数据异常" }, response)
        }
        // A missing or null code reads as "", which never equals SUCCESS, so such a reply fails.
        val code = envelope.get("code")?.takeIf { !it.isJsonNull }?.asString ?: ""
        val msg = envelope.get("msg")?.takeIf { !it.isJsonNull }?.asString ?: ""
        if (code != SUCCESS) throw ParseException(code, msg, response)
        return convert(envelope.get("data"), types[0])
    }

    @Suppress("UNCHECKED_CAST")
    private fun convert(data: JsonElement?, type: Type): T {
        // For String, null gives "", a primitive its own text, and an object or array its JSON
        // text.
        if (type == String::class.java) {
            val text = when {
                data == null || data.isJsonNull -> ""
                data.isJsonPrimitive -> data.asString
                else -> data.toString()
            }
            return text as T
        }
        return gson.fromJson<T>(data, type)
    }

    companion object {
        const val SUCCESS = "1"
        private val gson = Gson()
    }
}
