// Part of the stand-in server (see StubServer.kt): stands in for the handbook's content API
// (FlowerApiService: modules, categories, planting calendar, articles), answered from
// stubs/content.json, filtered and paged by each request's parameters.
package stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File

object ContentEndpoints {
    private const val OK = 1
    private const val FAIL = 404

    fun register(server: HttpServer, dataFile: File) {
        val data = JsonParser.parseString(dataFile.readText(Charsets.UTF_8)).asJsonObject
        server.createContext("/baodian/") { ex ->
            try {
                route(ex, data)
            } catch (e: NumberFormatException) {
                StubServer.reply(ex, 400, "参数错误", status = 400)
            }
        }
    }

    private fun route(ex: HttpExchange, data: JsonObject) {
        val path = ex.requestURI.path.removePrefix("/baodian/").trimEnd('/')
        val q = StubServer.query(ex)
        val modules = data.getAsJsonArray("modules").objects()
        when {
            path == "modules" -> StubServer.reply(ex, OK, "ok", array(modules.sortedBy { it["sort"].asInt }))
            path == "categories" -> {
                val module = q["module"]
                if (modules.none { it["code"].asString == module }) return fail(ex, "未知模块：$module")
                StubServer.reply(ex, OK, "ok", array(data.getAsJsonArray("categories").objects().filter { it.str("module") == module }))
            }
            path == "calendar" -> {
                val module = q["module"]
                if (modules.none { it["code"].asString == module }) return fail(ex, "未知模块：$module")
                val month = q["month"]?.toInt()
                val region = q["region"]?.takeIf { it.isNotEmpty() }
                val rows = data.getAsJsonArray("calendar").objects().filter {
                    it.str("module") == module && (region == null || it.str("region") == region) &&
                        (month == null || it["month"].asInt == month)
                }
                StubServer.reply(ex, OK, "ok", array(rows))
            }
            path == "articles" -> {
                val categoryId = q["categoryId"]?.toInt()
                if (data.getAsJsonArray("categories").objects().none { it["id"].asInt == categoryId }) {
                    return fail(ex, "分类不存在：$categoryId")
                }
                val page = (q["page"]?.toInt() ?: 1).coerceAtLeast(1)
                val size = (q["pageSize"]?.toInt() ?: 20).coerceAtLeast(1)
                val all = data.getAsJsonArray("articles").objects().filter { it["categoryId"].asInt == categoryId }
                val body = JsonObject().apply {
                    add("items", array(all.drop((page - 1) * size).take(size)))
                    addProperty("total", all.size)
                    addProperty("page", page)
                }
                StubServer.reply(ex, OK, "ok", body)
            }
            path.startsWith("articles/") -> {
                val id = path.removePrefix("articles/").toInt()
                val article = data.getAsJsonArray("articles").objects().firstOrNull { it["id"].asInt == id }
                    ?: return fail(ex, "文章不存在或已下架")
                StubServer.reply(ex, OK, "ok", article)
            }
            else -> StubServer.reply(ex, FAIL, "not found", status = 404)
        }
    }

    private fun fail(ex: HttpExchange, message: String) = StubServer.reply(ex, FAIL, message)

    private fun JsonArray.objects(): List<JsonObject> = map { it.asJsonObject }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }
}
