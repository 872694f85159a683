// Stand-in for the app's own servers (chat socket server, REST API, avatar file host), for examples and tests on 127.0.0.1 only.
package backend

import com.corundumstudio.socketio.AuthorizationListener
import com.corundumstudio.socketio.AuthorizationResult
import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts both servers on free ports when constructed. The avatar is served only to requests whose
 * Cookie header equals [cookie].
 */
class Backend(val cookie: String) : Closeable {

    data class Decision(val userID: Int, val hmsRole: Int, val action: String)

    /** Authorisation decisions by resource id. */
    val decisions = ConcurrentHashMap<Int, Decision>()

    /** App tokens issued by /login, by loginID. */
    val tokens = ConcurrentHashMap<String, String>()

    /** Stored COMMENT payloads by room. */
    val comments = ConcurrentHashMap<String, MutableList<Map<*, *>>>()

    private val gson = Gson()
    private val avatar = Backend::class.java.getResourceAsStream("/backend/avatar.png")!!.use { it.readBytes() }
    private val chat: SocketIOServer
    private val http: HttpServer

    val chatUrl: String
    val appUrl: String
    val avatarUrl: String

    init {
        val config = Configuration().apply {
            hostname = HOST
            port = ServerSocket(0).use { it.localPort }
            context = "/io"
            authorizationListener = AuthorizationListener {
                AuthorizationResult(!it.getSingleUrlParam("token").isNullOrEmpty())
            }
        }
        chat = SocketIOServer(config)
        chat.addConnectListener { client ->
            val room = roomOf(client)
            client.joinRoom(room)
            // Not to the joiner: this runs before its connect packet, and socket.io-client 2.1.0 hands
            // events buffered before connect to listeners with the event name as args[0].
            chat.getRoomOperations(room).sendEvent(NOTIFICATION, client, mapOf("type" to "MEMBER_JOINED", "groupID" to room))
        }
        chat.addDisconnectListener { client ->
            val room = roomOf(client)
            chat.getRoomOperations(room).sendEvent(NOTIFICATION, client, mapOf("type" to "MEMBER_LEFT", "groupID" to room))
        }
        chat.addEventListener("broadcast", Map::class.java) { client, msg, ack ->
            val room = roomOf(client)
            val ops = chat.getRoomOperations(room)
            when (msg["type"]) {
                "COMMENT" -> {
                    comments.getOrPut(room) { mutableListOf() }.let { synchronized(it) { it.add(msg) } }
                    ops.sendEvent(NOTIFICATION, msg)
                }
                "GET_COMMENTS" -> {
                    val all = comments[room]?.let { synchronized(it) { it.toList() } } ?: emptyList()
                    val page = msg["data"] as? Map<*, *>
                    val limit = (page?.get("limit") as? Number)?.toInt() ?: all.size
                    val end = (all.size - ((page?.get("pageNumber") as? Number)?.toInt() ?: 0) * limit).coerceIn(0, all.size)
                    val records = all.subList((end - limit).coerceAtLeast(0), end)
                        .map { mapOf("from" to asInt(it["senderID"]), "payload" to it["data"]) }
                    client.sendEvent(NOTIFICATION, mapOf("type" to "GET_COMMENTS", "groupID" to room, "data" to mapOf("records" to records)))
                }
                "MEMBER_COUNT" -> {
                    val count = ops.clients.size
                    val reply = mapOf("type" to "MEMBER_COUNT", "groupID" to room, "data" to mapOf("count" to count))
                    client.sendEvent(NOTIFICATION, reply)
                    if (ack.isAckRequested) ack.sendAckData(reply, count)
                }
                else -> ops.sendEvent(NOTIFICATION, client, msg)
            }
        }
        chat.start()
        chatUrl = "http://$HOST:${config.port}"

        http = HttpServer.create(InetSocketAddress(HOST, 0), 0)
        http.createContext("/live/authorise/") { ex -> ex.serve { authorise(it) } }
        http.createContext("/login") { ex -> ex.serve { login(it) } }
        http.createContext("/files/avatar.png") { ex ->
            ex.serve { if (it.requestHeaders.getFirst("Cookie") == cookie) reply(it, 200, avatar, "image/png") else reply(it, 403) }
        }
        http.start()
        appUrl = "http://$HOST:${http.address.port}/"
        avatarUrl = appUrl + "files/avatar.png"
    }

    private fun authorise(ex: HttpExchange) {
        val id = ex.requestURI.path.removePrefix("/live/authorise/").toIntOrNull()
        val h = ex.requestHeaders
        when {
            ex.requestMethod != "PUT" || id == null -> reply(ex, 404)
            h.getFirst("app-token").isNullOrEmpty() || h.getFirst("token").isNullOrEmpty() -> json(ex, 401, mapOf("statusCode" to 401))
            else -> {
                val body = gson.fromJson(ex.requestBody.reader().readText(), Map::class.java) ?: emptyMap<Any, Any>()
                decisions[id] = Decision(asInt(body["userID"]) ?: -1, asInt(body["hmsRole"]) ?: 0, body["action"] as? String ?: "")
                json(ex, 200, mapOf("statusCode" to 200))
            }
        }
    }

    private fun login(ex: HttpExchange) {
        val body = gson.fromJson(ex.requestBody.reader().readText(), Map::class.java)
        val loginID = body?.get("loginID") as? String
        if (ex.requestMethod != "POST" || loginID.isNullOrEmpty()) return json(ex, 400, mapOf("statusCode" to 400))
        val token = UUID.randomUUID().toString()
        tokens[loginID] = token
        json(ex, 200, mapOf("statusCode" to 200, "token" to token))
    }

    private fun json(ex: HttpExchange, code: Int, body: Any) =
        reply(ex, code, gson.toJson(body).toByteArray(), "application/json")

    private fun reply(ex: HttpExchange, code: Int, body: ByteArray = ByteArray(0), type: String? = null) {
        type?.let { ex.responseHeaders.set("Content-Type", it) }
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }

    private fun roomOf(client: SocketIOClient) = client.handshakeData.getSingleUrlParam("roomID") ?: ""

    /** Whole numbers stay Ints, whether Jackson or Gson parsed them (Gson gives 2.0). */
    private fun asInt(v: Any?) = (v as? Number)?.toInt()

    override fun close() {
        http.stop(0)
        chat.stop()
    }

    private inline fun HttpExchange.serve(block: (HttpExchange) -> Unit) = try { block(this) } finally { close() }

    private companion object {
        const val HOST = "127.0.0.1"
        const val NOTIFICATION = "notification"
    }
}
