/*
 * Posts form parameters to url through RxHttp, parses the reply with ResponseParser and reports
 * the outcome through callbacks. Each function wraps the await in a cold flow, so onStart runs
 * before the response is awaited. A thrown error goes to onError with its msg and code, and
 * onSuccess is then skipped.
 */
package com.dorromex.libs.core

import com.dorromex.libs.base.BaseViewModel
import com.dorromex.libs.net.ResponseParser
import com.dorromex.libs.net.code
import com.dorromex.libs.net.msg
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * The parsed value is dropped, so onSuccess only signals that parsing finished without an
 * exception.
 */
suspend fun BaseViewModel.okRequest(
    url: String,
    vararg params: Pair<String, Any?>,
    onStart: () -> Unit = {},
    onSuccess: () -> Unit = {},
    onError: (msg: String, code: String) -> Unit = { msg, code -> }
) {
    val await =
        RxHttp.postForm(url)
            .addAll(params.toMap())
            .toParser(object : ResponseParser<String>() {})
    flow {
        emit(await.await())
    }
        .onStart {
            onStart()
        }
        .catch { e ->
            onError(e.msg, e.code)
        }
        .collect { data ->
            onSuccess()
        }
}

/**
 * Being inline and reified, each call site gets its own concrete T in the anonymous ResponseParser
 * subclass.
 */
suspend inline fun <reified T> BaseViewModel.request(
    url: String,
    vararg params: Pair<String, Any?>,
    noinline onStart: () -> Unit,
    noinline onSuccess: (T) -> Unit,
    noinline onError: (msg: String, code: String) -> Unit
) {
    val await =
        RxHttp.postForm(url)
            .addAll(params.toMap())
            .toParser(object : ResponseParser<T>() {})
    val flow = flow {
        emit(await.await())
    }
        .onStart {
            onStart()
        }
        .catch { e ->
            onError(e.msg, e.code)
        }
    // catch covers only upstream steps, so an exception thrown by onSuccess reaches the caller.
    flow.collect { onSuccess(it) }
}


suspend inline fun <reified T> BaseViewModel.requestList(
    url: String,
    vararg params: Pair<String, Any?>,
    noinline onStart: () -> Unit,
    noinline onSuccess: (List<T>) -> Unit,
    noinline onError: (msg: String, code: String) -> Unit
) {
    val await =
        RxHttp.postForm(url)
            .addAll(params.toMap())
            .toParser(object : ResponseParser<List<T>>() {})
    val flow = flow {
        emit(await.await())
    }
        .onStart {
            onStart()
        }
        .catch { e ->
            onError(e.msg, e.code)
        }
    flow.collect { onSuccess(it) }
}
