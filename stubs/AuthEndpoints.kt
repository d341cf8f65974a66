// Part of the stand-in server (see StubServer.kt): the SMS sign-in service. FIRST FORM: to be
// completed.
package stubs

import com.sun.net.httpserver.HttpServer

object AuthEndpoints {
    fun register(server: HttpServer) {
    }
}
