// Stand-in for RxHttp's global settings (rxhttp.RxHttpPlugins, not served): client, default domain, common params, cancel by tag.
package rxhttp

import okhttp3.OkHttpClient
import rxhttp.wrapper.param.RxHttp

object RxHttpPlugins {
    private var client: OkHttpClient? = null
    private var domain: () -> String = { "" }
    private var assembly: (RxHttp) -> Unit = {}

    @JvmStatic
    fun init(client: OkHttpClient): RxHttpPlugins = apply { this.client = client }

    /** Where relative request paths go. */
    fun setDefaultDomain(domain: () -> String): RxHttpPlugins = apply { this.domain = domain }

    /** Runs on each request before it is sent, e.g. to add common headers. */
    fun setOnParamAssembly(assembly: (RxHttp) -> Unit): RxHttpPlugins = apply { this.assembly = assembly }

    @JvmStatic
    fun getOkHttpClient(): OkHttpClient = client ?: OkHttpClient().also { client = it }

    internal fun defaultDomain(): String = domain()

    internal fun onParamAssembly(param: RxHttp) = assembly(param)

    /** Cancels the running and waiting requests tagged [tag]. */
    @JvmStatic
    fun cancelAll(tag: Any?) {
        val dispatcher = getOkHttpClient().dispatcher
        (dispatcher.runningCalls() + dispatcher.queuedCalls())
            .filter { it.request().tag(Any::class.java) == tag }
            .forEach { it.cancel() }
    }
}
