/*
 * Sends form-encoded POST requests for a BaseViewModel and reports results through callbacks. Each
 * call builds an RxHttp form post from the pairs, wraps the awaited parse in a one-value flow, and
 * routes failures to onError as message and code and success to onSuccess.
 */
package com.dorromex.libs.core

import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.getCode
import com.dorromex.libs.net.getMsg
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

object HttpExt {

    /**
     * The body is parsed as String and then dropped, so onSuccess only signals completion.
     */
    suspend fun BaseViewModel.okRequest(
        url: String,
        vararg params: Pair<String, Any>,
        onStart: () -> Unit = {},
        onSuccess: () -> Unit = {},
        onError: (msg: String, code: String) -> Unit = { msg, code -> },
    ) {
        // anonymous subclass keeps the response type for parsing
        val await = RxHttp.postForm(url).addAll(params.toMap())
            .toParser(object : ResponseParser<String>() {})
        // The request runs only once collect starts, so onStart fires before it.
        flow { emit(await.await()) }.onStart {
            onStart()
        }.catch { e ->
            onError(e.getMsg(), e.getCode())
        }.collect {
            onSuccess()
        }
    }

    /**
     * Reified T lets the anonymous parser subclass capture the concrete type; the callbacks are
     * noinline because the flow lambdas capture them.
     */
    suspend inline fun <reified T : Any> BaseViewModel.request(
        url: String,
        vararg params: Pair<String, Any>,
        noinline onStart: () -> Unit,
        noinline onSuccess: (T) -> Unit,
        noinline onError: (msg: String, code: String) -> Unit,
    ) {
        // anonymous subclass keeps the reified response type for parsing
        val await = RxHttp.postForm(url).addAll(params.toMap())
            .toParser(object : ResponseParser<T>() {})
        flow { emit(await.await()) }.onStart {
            onStart()
        }.catch { e ->
            onError(e.getMsg(), e.getCode())
        }.collect {
            onSuccess(it)
        }
    }
}
