// The app server's sockets (part of the backend stand-in), on org.java-websocket's server: `/websocket` (reading: the client sends {"book_id": n} for the book it opens) and `/websocket/question` (new Q&A messages are sent to the user's sockets).
package backend

import com.google.gson.JsonParser
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A socket opens with the user's `token` header; one without a valid token is closed. */
class SocketServer(port: Int, private val store: Store, private val books: BookApi) :
    WebSocketServer(InetSocketAddress("127.0.0.1", port)) {

    private class Session(val user: Store.User, val path: String)

    private val started = CountDownLatch(1)

    init {
        isReuseAddr = true
    }

    /** Starts and waits until the port is bound. */
    fun open(): SocketServer {
        start()
        started.await(10, TimeUnit.SECONDS)
        return this
    }

    val url: String get() = "ws://127.0.0.1:$port"

    /** The user's open sockets. */
    fun openOf(userId: Int): Int = connections.count { it.getAttachment<Session>()?.user?.id == userId }

    /** Sends [text] to every question socket of the user. */
    fun pushQuestion(userId: Int, text: String) {
        connections.filter { it.getAttachment<Session>()?.let { s -> s.user.id == userId && s.path == QUESTION } == true }
            .forEach { it.send(text) }
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val user = store.userByToken(handshake.getFieldValue("token").orEmpty())
        val path = handshake.resourceDescriptor.substringBefore('?').trimEnd('/')
        if (user == null || (path != READING && path != QUESTION)) {
            conn.close(4401, "请登录后操作")
            return
        }
        conn.setAttachment(Session(user, path))
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val session = conn.getAttachment<Session>() ?: return
        if (session.path != READING) return
        val bookId = runCatching { JsonParser.parseString(message).asJsonObject.get("book_id").asInt }.getOrNull() ?: return
        books.startReading(session.user, bookId)
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

    override fun onError(conn: WebSocket?, ex: Exception) {}

    override fun onStart() = started.countDown()

    private companion object {
        const val READING = "/websocket"
        const val QUESTION = "/websocket/question"
    }
}
