package com.dorromex.bdgk.utils

import com.dorromex.libs.net.Url
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The Q&A socket: while a question page is open it stays connected to the server (the socket URL,
 * path `/websocket/question`) as the signed-in user and hands each text frame (a
 * new answer) to the callback of [initSocket]. One socket at a time.
 */
class WebSocketUtilsQuestion private constructor() {
    private val client = OkHttpClient()
    private var socket: WebSocket? = null

    fun initSocket(onMessage: (String?) -> Unit) {
        // A new page replaces the previous socket and its callback.
        closeSocket()
        val url = Url.socketUrl + "/websocket/question"
        val request = Request.Builder().url(url).header("token", AccountUtils.getToken()).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                // Runs on OkHttp's socket thread, not the UI thread; the callback must switch
                // before touching views.
                onMessage(text)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) {
                // The field is cleared only if the failed socket is still current, so a replaced
                // socket's failure does not drop the new one.
                if (socket === webSocket) socket = null
            }
        })
    }

    fun closeSocket() {
        // 1000 is the normal-closure code.
        socket?.close(1000, null)
        socket = null
    }

    companion object {
        private val shared by lazy { WebSocketUtilsQuestion() }

        @JvmStatic
        fun getInstance(): WebSocketUtilsQuestion = shared
    }
}
