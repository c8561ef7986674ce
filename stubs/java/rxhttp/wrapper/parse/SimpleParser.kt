// Stand-in for RxHttp's SimpleParser (rxhttp.wrapper.parse, not served): the whole response body as T (JSON).
package rxhttp.wrapper.parse

import com.google.gson.Gson
import okhttp3.Response
import rxhttp.wrapper.exception.ParseException

open class SimpleParser<T> protected constructor() : TypeParser<T>() {
    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T {
        val body = response.body?.string().orEmpty()
        // A failing status gives ParseException here, where RxHttp throws HttpStatusCodeException.
        if (!response.isSuccessful) throw ParseException(response.code.toString(), response.message, response)
        if (types[0] == String::class.java) return body as T
        return Gson().fromJson<T>(body, types[0])
            ?: throw ParseException(response.code.toString(), "empty response", response)
    }
}
