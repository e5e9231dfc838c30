/*
 * Starts the local back end, points the shared endpoint at its port, then posts each argument
 * after the first to the path given in the first argument through three transports and prints
 * every result.
 */
package example

import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.NetworkResponse
import kotlinx.coroutines.runBlocking
import stubs.startBackEnd

/** An answer's status code and body as text. */
internal data class Answer(val code: Int, val text: String) : NetworkResponse

fun main(args: Array<String>) = runBlocking {
    val backEnd = startBackEnd()
    // Set through the File transport's client; the test checks that Proto's host follows this
    // change too.
    HttpClient.File.client.endpoints.activeEndpoint = "http://127.0.0.1:${backEnd.address.port}"
    for (body in args.drop(1)) for (transport in listOf(HttpClient.File, HttpClient.Proto, HttpClient.ZipBase64)) {
        // Timeouts are 5000 ms each; true asks for an X-Request-ID, and null leaves the active
        // endpoint in use.
        val result = transport.enqueue(HttpClient.Method.POST, args[0], body.toByteArray(), 5000, 5000, { code, bytes -> Answer(code, String(bytes)) }, true, null)
        println("${transport::class.simpleName} ${transport.host}: $result")
    }
    backEnd.stop(0)
}
