package com.dorromex.libs.net

import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Error code of a failed request: the server's code, or "-1" when no reply was read. */
val Throwable.code: String
    /**
     * The JVM name differs from getCode() below, which would otherwise compile to the same static
     * method.
     */
    @JvmName("code")
    get() = if (this is ParseException) errorCode else "-1"

/** Message of a failed request, fit to show to the user. */
val Throwable.msg: String
    /**
     * Renamed for the same reason as code: getMsg() below has the same JVM signature.
     */
    @JvmName("msg")
    get() = when (this) {
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        is SocketTimeoutException -> "网络连接超时"
        is ParseException -> message ?: ""
        else -> message ?: toString()
    }

fun Throwable.getCode(): String = code

fun Throwable.getMsg(): String = msg
