// Part of the stand-in server (see StubServer.kt): stands in for the SMS sign-in service, which
// can't be had here. POST auth/send-code {phone, app} issues a code for that phone and prints it on
// the console (System.out) in place of the SMS; POST auth/login {phone, code, app} trades that code
// for a new random token and the user's display data (code 1), anything else is a failure with a
// message.
package stubs

import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

object AuthEndpoints {
    /** phone -> the last code issued for it */
    private val codes = ConcurrentHashMap<String, String>()

    fun register(server: HttpServer) {
        server.createContext("/auth/send-code") { ex ->
            val phone = body(ex)?.get("phone")?.asString.orEmpty()
            if (!validPhone(phone)) return@createContext StubServer.reply(ex, 1002, "手机号格式不正确")
            val code = Random.nextInt(100_000, 1_000_000).toString()
            codes[phone] = code
            println("[SMS] $phone 验证码 $code")
            StubServer.reply(ex, 1, "验证码已发送")
        }
        server.createContext("/auth/login") { ex ->
            val req = body(ex)
            val phone = req?.get("phone")?.asString.orEmpty()
            val code = req?.get("code")?.asString.orEmpty()
            if (!validPhone(phone)) return@createContext StubServer.reply(ex, 1002, "手机号格式不正确")
            if (code.isEmpty() || codes[phone] != code) return@createContext StubServer.reply(ex, 1001, "验证码错误")
            codes.remove(phone)
            val data = JsonObject().apply {
                addProperty("token", UUID.randomUUID().toString())
                addProperty("nickname", "花友" + phone.takeLast(4))
                addProperty("phone", phone)
            }
            StubServer.reply(ex, 1, "登录成功", data)
        }
    }

    private fun validPhone(phone: String) = phone.length == 11 && phone.all { it.isDigit() }

    private fun body(ex: HttpExchange): JsonObject? = runCatching {
        StubServer.gson.fromJson(ex.requestBody.reader(Charsets.UTF_8).readText(), JsonObject::class.java)
    }.getOrNull()
}
