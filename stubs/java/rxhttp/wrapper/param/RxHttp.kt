// Stand-in for RxHttp's request builder (rxhttp.wrapper.param.RxHttp, not served): form POST and GET over OkHttp.
package rxhttp.wrapper.param

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import rxhttp.RxHttpPlugins

/**
 * One request: method, URL (absolute, or relative to the default domain), form fields, headers
 * and a tag that RxHttpPlugins.cancelAll can cancel it by.
 */
class RxHttp private constructor(private val method: String, private val url: String) {
    private val params = LinkedHashMap<String, Any?>()
    private val headers = LinkedHashMap<String, String>()
    private var tag: Any? = null

    fun add(key: String, value: Any?): RxHttp = apply { params[key] = value }

    fun addAll(map: Map<String, *>): RxHttp = apply { params.putAll(map) }

    fun addHeader(name: String, value: String): RxHttp = apply { headers[name] = value }

    fun tag(tag: Any): RxHttp = apply { this.tag = tag }

    /** The OkHttp request, after the plugins' assembly hook (common headers) has run. */
    fun buildRequest(): Request {
        RxHttpPlugins.onParamAssembly(this)
        val builder = Request.Builder().url(absoluteUrl())
        headers.forEach { (name, value) -> builder.header(name, value) }
        tag?.let { builder.tag(Any::class.java, it) }
        if (method == "POST") {
            val form = FormBody.Builder()
            params.forEach { (key, value) -> if (value != null) form.add(key, value.toString()) }
            builder.post(form.build())
        } else {
            val query = builder.build().url.newBuilder()
            params.forEach { (key, value) -> if (value != null) query.addQueryParameter(key, value.toString()) }
            builder.url(query.build()).get()
        }
        return builder.build()
    }

    private fun absoluteUrl(): String {
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        val domain = RxHttpPlugins.defaultDomain().trimEnd('/')
        return (domain + "/" + url.trimStart('/')).toHttpUrl().toString()
    }

    companion object {
        @JvmStatic
        fun postForm(url: String): RxHttp = RxHttp("POST", url)

        @JvmStatic
        fun get(url: String): RxHttp = RxHttp("GET", url)
    }
}
