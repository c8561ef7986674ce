// Stand-in for the app's server (not in the repository): form-post API and object storage over HTTP on 127.0.0.1, in-memory store seeded from backend/seed.json.
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors

/**
 * Every reply is the envelope `{"code", "msg", "time", "data"}`: code 1 is success, 0 a refused
 * request (msg says why), 401 a request that needs a valid `token` header, 404 an unknown path.
 * Paths are matched without a leading slash and without regard to case.
 */
class BackendServer private constructor(val store: Store, private val server: HttpServer, private val sockets: SocketServer) {

    val port: Int get() = server.address.port

    /** The URL the app's base URL setting should hold. */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    /** The URL the app's socket setting (`bdgk.socketUrl`) should hold. */
    val socketUrl: String get() = sockets.url

    /** How many sockets the user has open (both paths). */
    fun openSockets(userId: Int): Int = sockets.openOf(userId)

    fun stop() {
        server.stop(0)
        sockets.stop(1000)
    }

    companion object {
        private val gson = GsonBuilder().serializeNulls().create()

        /**
         * Starts on 127.0.0.1:[port] (0 picks a free one), the sockets on [socketPort] (0: a free
         * one), with a store seeded from [seed].
         */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, seed: String = Store.defaultSeed(), socketPort: Int = 0): BackendServer {
            val store = Store(seed)
            ManualFiles.store(store, seed)
            val routes = Routes()
            AccountApi(store).register(routes)
            MainApi(store, MainSeed.from(seed)).register(routes)
            val courseSeed = CourseSeed.from(seed)
            val institutionSeed = InstitutionSeed.from(seed)
            val mineSeed = MineSeed.from(seed)
            val courseApi = CourseApi(store, courseSeed, institutionSeed).also { it.register(routes) }
            val mineApi = MineApi(store, mineSeed).also { it.register(routes) }
            val institutionApi = InstitutionApi(store, institutionSeed, courseSeed, courseApi, mineApi, mineSeed).also { it.register(routes) }
            DocumentApi(store, DocumentSeed.from(seed)).register(routes)
            BrandApi(store, BrandSeed.from(seed)).register(routes)
            val bookApi = BookApi(store, BookSeed.from(seed)).also { it.register(routes) }
            SearchApi(BookSeed.from(seed), courseApi).register(routes)
            val learnApi = LearnApi(store, LearnSeed.from(seed)).also { it.register(routes) }
            ShareApi(store).register(routes)
            val questionApi = QuestionApi(store, QuestionSeed.from(seed), courseApi).also { it.register(routes) }
            courseApi.questionOf = questionApi::questionOf
            HomeApi(store, HomeSeed.from(seed), mineSeed, courseApi, bookApi, mineApi, institutionApi, questionApi, learnApi).register(routes)
            val sockets = SocketServer(socketPort, store, bookApi).open()
            questionApi.push = sockets::pushQuestion
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            http.createContext("/") { exchange ->
                try {
                    handle(exchange, routes, store)
                } finally {
                    exchange.close()
                }
            }
            http.executor = Executors.newFixedThreadPool(4)
            http.start()
            return BackendServer(store, http, sockets)
        }

        private fun handle(exchange: HttpExchange, routes: Routes, store: Store) {
            if (exchange.requestMethod.equals("PUT", true) || store.hasObject(exchange.requestURI.path)) {
                serveObject(exchange, store)
                return
            }
            val path = exchange.requestURI.path.trim('/').lowercase()
            val params = LinkedHashMap<String, String>()
            parseForm(exchange.requestURI.rawQuery, params)
            if (exchange.requestMethod.equals("POST", true)) {
                parseForm(String(exchange.requestBody.readBytes(), StandardCharsets.UTF_8), params)
            }
            val token = exchange.requestHeaders.getFirst("token").orEmpty()
            val reply = routes.find(path)?.let { route ->
                try {
                    route(Request(params, token, store))
                } catch (e: Refused) {
                    Reply(e.code, e.message ?: "", null)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    Reply(500, "服务器错误", null)
                }
            } ?: Reply(404, "接口不存在", null)
            val body = gson.toJson(fullUrls(gson.toJsonTree(
                mapOf("code" to reply.code, "msg" to reply.msg, "time" to (System.currentTimeMillis() / 1000).toString(), "data" to reply.data)
            ), "http://127.0.0.1:${exchange.localAddress.port}/", store)).toByteArray(StandardCharsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (reply.code == 404 || reply.code == 500) reply.code else 200, body.size.toLong())
            exchange.responseBody.write(body)
        }

        /** The paths of files this server serves (`banner/1.png`) become their full URLs, as the app's server answers them. */
        private fun fullUrls(element: JsonElement, base: String, store: Store): JsonElement {
            when {
                element.isJsonArray -> element.asJsonArray.let { a -> for (i in 0 until a.size()) a.set(i, fullUrls(a[i], base, store)) }
                element.isJsonObject -> element.asJsonObject.entrySet().forEach { it.setValue(fullUrls(it.value, base, store)) }
                element.isJsonPrimitive && element.asJsonPrimitive.isString && store.hasObject("/" + element.asString.trimStart('/')) ->
                    return JsonPrimitive(base + element.asString.trimStart('/'))
            }
            return element
        }

        /**
         * Object storage (the OSS uploads of avatars and pictures, path style `/<bucket>/<object>`,
         * and the manuals' files): PUT stores the body, GET gives it back.
         */
        private fun serveObject(exchange: HttpExchange, store: Store) {
            val path = exchange.requestURI.path
            if (exchange.requestMethod.equals("PUT", true)) {
                val bytes = exchange.requestBody.readBytes()
                val etag = store.putObject(path, bytes, exchange.requestHeaders.getFirst("Content-Type"))
                exchange.responseHeaders.add("ETag", "\"$etag\"")
                exchange.responseHeaders.add("x-oss-request-id", etag)
                exchange.sendResponseHeaders(200, -1)
                return
            }
            val obj = store.getObject(path)!!
            exchange.responseHeaders.add("Content-Type", obj.contentType)
            exchange.sendResponseHeaders(200, obj.bytes.size.toLong())
            exchange.responseBody.write(obj.bytes)
        }

        private fun parseForm(text: String?, into: MutableMap<String, String>) {
            if (text.isNullOrEmpty()) return
            text.split('&').filter { it.isNotEmpty() }.forEach { pair ->
                val at = pair.indexOf('=')
                val key = if (at < 0) pair else pair.substring(0, at)
                val value = if (at < 0) "" else pair.substring(at + 1)
                into[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
            }
        }

        /** `backend.BackendServer [port] [seed.json]`: serves until stopped (default port 8360, sockets on the next port). */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.getOrNull(0)?.toInt() ?: System.getProperty("backend.port")?.toInt() ?: 8360
            val seedFile = args.getOrNull(1) ?: System.getProperty("backend.seed")
            val seed = if (seedFile != null) File(seedFile).readText() else Store.defaultSeed()
            val server = start(port, seed, port + 1)
            println("backend listening on ${server.baseUrl}, sockets on ${server.socketUrl} (SMS codes are printed here)")
        }
    }
}

/** One request: its form fields and the `token` header. */
class Request(val params: Map<String, String>, val token: String, private val store: Store) {
    fun param(name: String): String = params[name]?.trim().orEmpty()

    /** The user the token belongs to; refuses with 401 when there is none. */
    fun user(): Store.User = store.userByToken(token) ?: throw Refused(401, "请登录后操作")
}

class Reply(val code: Int, val msg: String, val data: Any?)

/** A request the server turns down with [code] and the message. */
class Refused(val code: Int, message: String) : RuntimeException(message)

fun ok(data: Any? = null, msg: String = "ok") = Reply(1, msg, data)

fun refuse(msg: String): Nothing = throw Refused(0, msg)

/** Path (lower case, no leading slash) to handler. */
class Routes {
    private val map = HashMap<String, (Request) -> Reply>()

    fun post(path: String, handler: (Request) -> Reply) {
        map[path.trim('/').lowercase()] = handler
    }

    fun find(path: String) = map[path]
}
