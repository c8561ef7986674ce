package com.dorromex.bdgk.utils

import com.blankj.utilcode.util.LogUtils
import com.dorromex.libs.net.Url
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One reading session at a time: a reader screen opens a socket for the item being read
 * ([initSocket]) and closes it when it is left ([closeSocket]). The server is the setting
 * `bdgk.socketUrl` (default: the base URL's host, path `/socket`), with the user's token and the
 * item id as query parameters.
 */
class WebSocketUtils private constructor() {

    private val client = OkHttpClient()
    private var socket: WebSocket? = null

    fun initSocket(id: Int) {
        closeSocket()
        val base = System.getProperty("bdgk.socketUrl") ?: (Url.baseUrl.replaceFirst("http", "ws") + "/socket")
        val request = Request.Builder()
            .url("$base?token=${AccountUtils.getToken()}&id=$id")
            .build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                LogUtils.e("socket: ${t.message}")
            }
        })
    }

    fun closeSocket() {
        socket?.close(1000, null)
        socket = null
    }

    companion object {
        private val shared by lazy { WebSocketUtils() }

        @JvmStatic
        fun getInstance(): WebSocketUtils = shared
    }
}
