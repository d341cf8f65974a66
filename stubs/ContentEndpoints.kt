// Part of the stand-in server (see StubServer.kt): the handbook's content API, answered from
// stubs/content.json. FIRST FORM: to be completed.
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File

object ContentEndpoints {
    fun register(server: HttpServer, dataFile: File) {
    }
}
