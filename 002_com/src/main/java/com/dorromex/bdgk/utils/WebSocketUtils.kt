package com.dorromex.bdgk.utils

import com.dorromex.libs.net.Url
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The reading socket: while a book is open it stays connected to the server (the socket URL,
 * path `/websocket`) and tells it which book the signed-in user reads; closing the
 * reader closes it. One socket at a time: a new book replaces the previous socket.
 */
class WebSocketUtils private constructor() {
    private val client = OkHttpClient()
    private var socket: WebSocket? = null

    fun initSocket(id: Int) {
        // Closing first keeps one socket: the previous book's connection ends before the new one
        // opens.
        closeSocket()
        val url = Url.socketUrl + "/websocket"
        val request = Request.Builder().url(url).header("token", AccountUtils.getToken()).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // The book id goes out only once the connection is open; e.g. id 42 sends
                // {"book_id":42}.
                webSocket.send("{\"book_id\":$id}")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // The field is cleared only if the failed socket is still the current one, so a
                // late failure of a replaced socket leaves its successor alone.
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
        private val shared by lazy { WebSocketUtils() }

        @JvmStatic
        fun getInstance(): WebSocketUtils = shared
    }
}
