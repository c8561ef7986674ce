package com.dorromex.libs.net

import android.app.Application
import com.dorromex.libs.MVVMLibs
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import java.util.concurrent.TimeUnit

/**
 * Sets up the HTTP client: relative paths go to [Url.baseUrl], the app's headers (token) go on
 * every request, and hosts with a `bdgk.host.<host>` setting are sent to that server.
 */
object RxHttpManager {

    fun init(context: Application) {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // Only hosts with a bdgk.host.<host> setting are rewritten; the others go out
                // unchanged.
                val target = Url.hostOverride(request.url.host)?.toHttpUrl()
                if (target == null) {
                    chain.proceed(request)
                } else {
                    // Only the scheme, host and port come from the override; the path, query,
                    // method and body stay.
                    val url = request.url.newBuilder()
                        .scheme(target.scheme).host(target.host).port(target.port).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            }
            .build()
        // httpConfig is looked up inside the callback, not at init; while it is null no headers
        // are added.
        RxHttpPlugins.init(client)
            .setDefaultDomain { Url.baseUrl }
            .setOnParamAssembly { param ->
                MVVMLibs.httpConfig?.headers()?.forEach { (name, value) -> param.addHeader(name, value) }
            }
    }
}
