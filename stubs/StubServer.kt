// Stand-in for the app's remote servers, which can't be had here: the handbook's content server
// (ContentEndpoints.kt, answering from stubs/content.json) and the SMS sign-in service
// (AuthEndpoints.kt). A small HTTP server on 127.0.0.1; the app reaches it through the system
// property that NetworkManager reads (NetworkManager.BASE_URL_PROPERTY).
package stubs

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer private constructor(private val server: HttpServer) {

    /** The root address to give the app, ending in "/". */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    companion object {
        val gson = Gson()

        /** Starts on [port] (0: any free port) with the content of [dataFile]. */
        fun start(port: Int = 0, dataFile: File = File("stubs/content.json")): StubServer {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            ContentEndpoints.register(server, dataFile)
            AuthEndpoints.register(server)
            server.start()
            return StubServer(server)
        }

        fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split("&")
            .filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

        /** Answers the app's envelope: {"code": .., "message": .., "data": ..}. */
        fun reply(ex: HttpExchange, code: Int, message: String, data: JsonElement? = null, status: Int = 200) {
            val body = gson.toJson(mapOf("code" to code, "message" to message, "data" to data)).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.firstOrNull()?.toInt() ?: 8080)
            println("stub server at ${s.baseUrl}")
        }
    }
}
