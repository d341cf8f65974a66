/*
 * Tests how AuthRepository handles results against an in-process HttpServer on a free local port,
 * which answers every request with status 200 and the current body. Before each test
 * NetworkManager is pointed at it through the base URL system property, and the server is stopped
 * after. loginError sets the body, calls login and returns the ApiException from the failed
 * Result.
 */
package com.example.androidemptyproject.ui.login

import com.example.androidemptyproject.net.api.ApiException
import com.example.androidemptyproject.net.http.NetworkManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** AuthRepository against a local server that answers a canned body. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    /**
     * Volatile because the server's handler thread reads the body while the test thread sets it.
     */
    @Volatile private var body = ""
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val bytes = body.toByteArray()
                ex.sendResponseHeaders(200, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun tearDown() = server.stop(0)

    private fun loginError(answer: String): ApiException {
        body = answer
        // The cast fails the test if login succeeded, because exceptionOrNull would then be null.
        return runBlocking { AuthRepository().login("13800138000", "123456") }.exceptionOrNull() as ApiException
    }

    @Test
    fun onlyCodeOneWithDataIsSuccess() {
        // 0 and 200 pass the loose check but not the strict one the repository uses.
        val zero = loginError("""{"code":0,"message":"","data":{"token":"t"}}""")
        assertEquals(0, zero.code)
        assertEquals("登录失败", zero.message)
        // Success code without data is a failure that keeps the code and the server's message.
        val noData = loginError("""{"code":1,"message":"无数据","data":null}""")
        assertEquals(1, noData.code)
        assertEquals("无数据", noData.message)

        // sendCode also rejects code 200 and falls back to its own message.
        body = """{"code":200,"message":""}"""
        val send = runBlocking { AuthRepository().sendCode("13800138000") }.exceptionOrNull() as ApiException
        assertEquals(200, send.code)
        assertEquals("发送验证码失败", send.message)

        body = """{"code":1,"message":"ok","data":{"token":"t","nickname":"n","phone":"p"}}"""
        assertEquals("t", runBlocking { AuthRepository().login("13800138000", "1") }.getOrThrow().token)
    }

    @Test
    fun networkFailuresGetFriendlyMessages() {
        // A body that is not JSON and a refused connection each map to their own message.
        assertEquals("服务器返回数据异常", loginError("not json").message)

        // Stopping the server first makes the next request fail to connect.
        server.stop(0)
        assertEquals("网络连接失败", loginError("").message)
    }
}
