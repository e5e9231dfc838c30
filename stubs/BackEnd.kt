// A stand-in for the ad back end, which is not rebuilt.
package stubs

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Answers 200 with the request's method, path, Content-Type and X-Request-ID, then its body. */
fun startBackEnd(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") {
        val headers = it.requestHeaders
        val line = "${it.requestMethod} ${it.requestURI.path} ${headers.getFirst("Content-Type")} ${headers.getFirst("X-Request-ID")}\n"
        val answer = line.toByteArray() + it.requestBody.readBytes()
        it.sendResponseHeaders(200, answer.size.toLong())
        it.responseBody.use { body -> body.write(answer) }
    }
    start()
}
