/*
 * STAND-IN FLOW SERVER - not part of the SDK.
 *
 * The real flow backend cannot be had here, so this small replacement serves the four calls of
 * io.tormera.android.data.network.FetchApi on 127.0.0.1 for local runs and tests. It really runs
 * the flows of a data file (stubs/server/flows.json): per session it keeps the node history and
 * every collected input, moves to the next node when userInputs arrive (a node may choose it by
 * an input's value), goes back, records ratings and stores uploaded files.
 *
 *   POST /api/v1/self-serve/execute    BodyParams -> ContentData of the session's current node
 *   POST /api/v1/self-serve/goback     BodyParams -> ContentData of the previous node, or 400
 *   POST /api/v1/crud/analytics/rating RatingBody -> {"success":true}
 *   POST /api/v1/upload/user-file      multipart, one part -> {"success":true,"payload":{"url":...}}
 *   GET  /files/<id>/<name>            the stored part (files/sample/logo.png is built in)
 *
 * In a screen (and in the flow's zendesk context) {{name}} is replaced by the session's collected
 * input or initial param of that name (empty when unknown); {{serverUrl}} and {{session}} are
 * built in. With sessionTtlSeconds > 0 a session idle for longer answers HTTP 401.
 *
 * Run: kotlin flowserver.FlowServerKt [port] [--ttl seconds] [--flows file]
 */
package flowserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.nio.file.Files
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class FlowServer(
    port: Int = 0,
    flowsFile: File = File("stubs/server/flows.json"),
    private val sessionTtlSeconds: Long = 0
) {
    /** One rating as received from RatingBody. */
    data class Rating(val sessionId: String?, val nodeUuid: String?, val type: String?, val value: Int)

    private class Session(val flowUuid: String) {
        val history = mutableListOf<String>()
        val inputs = linkedMapOf<String, String>()
        val initialParams = linkedMapOf<String, String>()
        var lastSeen = System.currentTimeMillis()
    }

    private class StoredFile(val file: File, val contentType: String)

    private class Reply(val code: Int, val body: JsonObject)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val flows: JsonObject = flowsFile.reader().use { JsonParser().parse(it).asJsonObject.getAsJsonObject("flows") }

    init {
        // Check the data file once: every flow has nodes, and every first / next id exists.
        for ((uuid, flow) in flows.entrySet()) {
            val ids = flow.asJsonObject.getAsJsonArray("nodes").map { it.asJsonObject["id"].asString }
            val targets = listOfNotNull(flow.asJsonObject["first"]?.asString) + flow.asJsonObject.getAsJsonArray("nodes").flatMap { n ->
                when (val next = n.asJsonObject["next"]) {
                    null, is JsonNull -> listOf()
                    is JsonObject -> next.getAsJsonObject("cases").entrySet().map { it.value.asString } + listOfNotNull(next["default"]?.asString)
                    else -> listOf(next.asString)
                }
            }
            require(ids.isNotEmpty() && ids.containsAll(targets)) { "flow $uuid: unknown node in ${targets - ids.toSet()}" }
        }
    }

    private val sessions = HashMap<String, Session>()
    private val expired = HashSet<String>()
    private val files = HashMap<String, StoredFile>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
    private val executor = Executors.newCachedThreadPool { r -> Thread(r, "flow-server").apply { isDaemon = true } }

    /** Every rating received, in order. */
    val ratings = CopyOnWriteArrayList<Rating>()

    /** Temp directory that holds the uploaded parts. */
    val uploadDir: File = Files.createTempDirectory("flow-server-uploads").toFile()

    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port"

    init {
        // A built-in 1x1 PNG, so image widgets have something to load without the internet.
        val logo = File(uploadDir, "sample/logo.png").apply { parentFile.mkdirs() }
        logo.writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="))
        files["sample/logo.png"] = StoredFile(logo, "image/png")
        server.executor = executor
        server.createContext("/") { ex -> handle(ex) }
    }

    fun start() = server.start()

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
        uploadDir.deleteRecursively()
    }

    /** The node ids the session has passed through, current last (empty for an unknown session). */
    @Synchronized
    fun history(session: String): List<String> = sessions[session]?.history?.toList() ?: listOf()

    /** Every input the session has sent so far. */
    @Synchronized
    fun inputs(session: String): Map<String, String> = sessions[session]?.inputs?.toMap() ?: mapOf()

    /** Expires a session at once, as the TTL would; its next request answers 401. */
    @Synchronized
    fun expire(session: String) {
        sessions.remove(session)
        expired.add(session)
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.path
            when {
                ex.requestMethod == "GET" && path.startsWith("/files/") -> return serveFile(ex, path.removePrefix("/files/"))
                ex.requestMethod != "POST" -> failure(405, "Method not allowed")
                path == "/api/v1/self-serve/execute" -> step(readJson(ex), goBack = false)
                path == "/api/v1/self-serve/goback" -> step(readJson(ex), goBack = true)
                path == "/api/v1/crud/analytics/rating" -> rating(readJson(ex))
                path == "/api/v1/upload/user-file" -> upload(ex)
                else -> failure(404, "Not found: $path")
            }
        } catch (e: Exception) {
            failure(400, "Bad request: ${e.message}")
        }
        send(ex, reply.code, "application/json; charset=utf-8", gson.toJson(reply.body).toByteArray())
    }

    @Synchronized
    private fun step(body: JsonObject, goBack: Boolean): Reply {
        val sessionId = body.text("session")
        val flowUuid = body.text("flowUuid")
        if (flowUuid.isNullOrEmpty()) return failure(400, "Missing flowUuid")
        val flow = flows[flowUuid] as? JsonObject ?: return failure(400, "Unknown flow: $flowUuid")
        if (sessionId.isNullOrEmpty()) return failure(400, "Missing session")
        val now = System.currentTimeMillis()
        val known = sessions[sessionId]
        if (known != null && sessionTtlSeconds > 0 && now - known.lastSeen > sessionTtlSeconds * 1000) expire(sessionId)
        if (sessionId in expired) return failure(401, "Session expired")

        var session = known?.takeIf { it.flowUuid == flowUuid }
        val isNew = session == null
        if (session == null) {
            if (goBack) return failure(400, NO_PREVIOUS)
            session = Session(flowUuid)
            session.history += flow["first"]?.asString ?: flow.getAsJsonArray("nodes")[0].asJsonObject["id"].asString
            sessions[sessionId] = session
        }
        session.lastSeen = now
        session.initialParams += strings(body["initialParams"])

        if (goBack) {
            if (session.history.size < 2) return failure(400, NO_PREVIOUS)
            session.history.removeAt(session.history.size - 1)
        } else {
            val inputs = strings(body["userInputs"])
            session.inputs += inputs
            if (!isNew && inputs.isNotEmpty()) {
                nextNode(node(flow, session.history.last()), session.inputs)?.let { session.history += it }
            }
        }
        return answer(flow, session, sessionId)
    }

    /** The next node id by the node's rule: an id, {"by","cases","default"}, or none (stay). */
    private fun nextNode(node: JsonObject, inputs: Map<String, String>): String? =
        when (val next = node["next"]) {
            null, is JsonNull -> null
            is JsonObject -> next.getAsJsonObject("cases")[inputs[next["by"].asString] ?: ""]?.asString ?: next["default"]?.asString
            else -> next.asString
        }

    private fun node(flow: JsonObject, id: String): JsonObject =
        flow.getAsJsonArray("nodes").map { it.asJsonObject }.first { it["id"].asString == id }

    private fun answer(flow: JsonObject, session: Session, sessionId: String): Reply {
        val values = session.initialParams + session.inputs + mapOf("serverUrl" to url, "session" to sessionId)
        val screen = fill(gson.toJson(node(flow, session.history.last())["screen"]), values)
        val context = JsonObject().apply { add("zendesk", JsonParser().parse(fill(gson.toJson(flow["zendesk"] ?: JsonObject()), values))) }
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("manifests", JsonArray().apply { add(JsonObject().apply { addProperty("type", "COMMON"); addProperty("json", screen) }) })
            add("lineage", JsonArray().apply { session.history.forEach { id -> add(JsonObject().apply { addProperty("nodeUuid", id) }) } })
            addProperty("context", gson.toJson(context))
        })
    }

    /** Replaces {{name}} in JSON text by the value, escaped for use inside a JSON string. */
    private fun fill(json: String, values: Map<String, String>): String =
        Regex("""\{\{\s*([\w.-]+)\s*\}\}""").replace(json) { m -> gson.toJson(values[m.groupValues[1]] ?: "").removeSurrounding("\"") }

    private fun rating(body: JsonObject): Reply {
        val value = body["value"]?.takeIf { it.isJsonPrimitive }?.asInt ?: return failure(400, "Missing rating value")
        val rating = Rating(body.text("sessionId"), body.text("nodeUuid"), body.text("type"), value)
        ratings += rating
        println("[flow-server] rating session=${rating.sessionId} node=${rating.nodeUuid} type=${rating.type} value=${rating.value}")
        return Reply(200, JsonObject().apply { addProperty("success", true) })
    }

    /** Stores the first part of a multipart/form-data body, parsed by hand. */
    private fun upload(ex: HttpExchange): Reply {
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1)
            ?: return failure(400, "Expected multipart/form-data with a boundary")
        val bytes = ex.requestBody.readBytes()
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val start = indexOf(bytes, delimiter, 0).takeIf { it >= 0 } ?: return failure(400, "No part in the multipart body")
        val headerEnd = indexOf(bytes, "\r\n\r\n".toByteArray(), start).takeIf { it >= 0 } ?: return failure(400, "Part without headers")
        val dataEnd = indexOf(bytes, "\r\n".toByteArray() + delimiter, headerEnd + 4).takeIf { it >= 0 } ?: return failure(400, "Unterminated part")
        val headers = String(bytes, start + delimiter.size, headerEnd - start - delimiter.size, Charsets.UTF_8)
        val rawName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            ?: Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
        // Keep only the last path segment, so a name cannot leave the upload directory.
        val name = rawName?.substringAfterLast('/')?.substringAfterLast('\\')?.takeUnless { it.isBlank() || it == "." || it == ".." } ?: "file"
        val partType = Regex("(?im)^Content-Type:\\s*(.+)$").find(headers)?.groupValues?.get(1)?.trim() ?: "application/octet-stream"
        val id = UUID.randomUUID().toString().substring(0, 8)
        val file = File(uploadDir, "$id/$name").apply { parentFile.mkdirs() }
        file.writeBytes(bytes.copyOfRange(headerEnd + 4, dataEnd))
        synchronized(this) { files["$id/$name"] = StoredFile(file, partType) }
        val fileUrl = "$url/files/$id/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")
        println("[flow-server] upload $name (${file.length()} bytes, $partType) -> $fileUrl")
        return Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("payload", JsonObject().apply { addProperty("url", fileUrl) })
        })
    }

    private fun serveFile(ex: HttpExchange, key: String) {
        val stored = synchronized(this) { files[key] }
        if (stored == null) {
            send(ex, 404, "application/json; charset=utf-8", gson.toJson(failure(404, "No file $key").body).toByteArray())
        } else {
            send(ex, 200, stored.contentType, stored.file.readBytes())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun readJson(ex: HttpExchange): JsonObject =
        JsonParser().parse(String(ex.requestBody.readBytes(), Charsets.UTF_8)).asJsonObject

    private fun failure(code: Int, message: String) = Reply(code, JsonObject().apply {
        addProperty("success", false)
        addProperty("errorMessage", message)
    })

    private fun JsonObject.text(name: String): String? = this[name]?.takeIf { it.isJsonPrimitive }?.asString

    /** A JSON object's entries as strings: primitives as their text, anything else as JSON. */
    private fun strings(element: JsonElement?): Map<String, String> =
        (element as? JsonObject)?.entrySet()?.filter { !it.value.isJsonNull }
            ?.associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else gson.toJson(v)) } ?: mapOf()

    private fun indexOf(bytes: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..bytes.size - pattern.size) {
            for (j in pattern.indices) if (bytes[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    companion object {
        const val NO_PREVIOUS = "Cannot go back, no previous node"
    }
}

fun main(args: Array<String>) {
    var port = 0
    var ttl = 0L
    var flows = File("stubs/server/flows.json")
    var i = 0
    while (i < args.size) {
        when (args[i]) {
            "--ttl" -> ttl = args[++i].toLong()
            "--flows" -> flows = File(args[++i])
            else -> port = args[i].toInt()
        }
        i++
    }
    val server = FlowServer(port, flows, ttl)
    server.start()
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Flow server stand-in listening on ${server.url}")
    Thread.currentThread().join()
}
