// Stand-in for the checker, logger and user server that the app talks to (apps_v3/...), run on
// this machine at the address of the app's server_url setting. The checker answers what the data
// file keeps for the bundle asked about; the logger and user_create record what they are sent.
package com.jaltanex.ker.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class StubServer(port: Int, private val dataFile: File) {
    val requests = CopyOnWriteArrayList<String>()
    val logs = CopyOnWriteArrayList<Map<String, String>>()
    val users = CopyOnWriteArrayList<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/apps_v3/checker") { answer(it) { q -> checker(q["bundle"]) } }
        server.createContext("/apps_v3/logger/") { answer(it) { q -> log(q) } }
        server.createContext("/apps_v3/data/user_create.php") { answer(it) { q -> userCreate(q) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun checker(bundle: String?): JsonObject {
        val data = Gson().fromJson(dataFile.readText(), JsonObject::class.java)
        return data.getAsJsonObject(bundle) ?: JsonObject().apply { addProperty("user", false) }
    }

    private fun log(query: Map<String, String>) = JsonObject().apply {
        logs += query
        addProperty("answer", "Logged ${query.size} fields as entry ${logs.size}")
    }

    private fun userCreate(query: Map<String, String>) = JsonObject().apply {
        val pushId = query["onesignal_id"].orEmpty()
        addProperty("status", pushId.isNotEmpty())
        if (pushId.isEmpty()) return@apply
        synchronized(users) {
            if (users.none { it["onesignal_id"] == pushId && it["bundle_id"] == query["bundle_id"] }) users += query
            addProperty("user", "${users.map { it["onesignal_id"] }.distinct().indexOf(pushId) + 1}")
            addProperty("app", "${users.map { it["bundle_id"] }.distinct().indexOf(query["bundle_id"]) + 1}")
            addProperty("users_apps", "${users.indexOfFirst { it["onesignal_id"] == pushId && it["bundle_id"] == query["bundle_id"] } + 1}")
        }
    }

    private fun answer(exchange: HttpExchange, handle: (Map<String, String>) -> JsonObject) {
        requests += exchange.requestURI.path
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val pair = it.split("=", limit = 2)
            URLDecoder.decode(pair[0], "UTF-8") to URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
        }
        val body = handle(query).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
