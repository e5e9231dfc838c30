/*
 * Checks each transport against the local back end. The back end echoes method, path, Content-Type
 * and X-Request-ID on one line, then the body as received.
 */
package com.appodeal.ads.network

import com.appodeal.consent.CmpType
import com.appodeal.consent.ConsentStatus
import example.Answer
import java.net.ServerSocket
import java.util.Base64
import java.util.zip.GZIPInputStream
import kotlin.test.*
import kotlinx.coroutines.runBlocking
import stubs.startBackEnd

/**
 * Started once, when the file loads; binding port 0 lets the system pick a free port.
 */
private val backEnd = "http://127.0.0.1:${startBackEnd().address.port}"
private val answer = NetworkResponseHandler { code, bytes -> Answer(code, String(bytes)) }

class HttpClientTest {
    /**
     * Resets the shared endpoint before every test, since one test points it at port 1 and test
     * order is not fixed.
     */
    @BeforeTest
    fun pointAtBackEnd() {
        HttpClient.File.client.endpoints.activeEndpoint = backEnd
    }

    /**
     * Posts hi to /ads with 2000 ms timeouts; by default it sends no request ID, so the echo shows
     * null.
     */
    private fun send(transport: Networking, id: Boolean = false, url: String? = null, handler: NetworkResponseHandler<Answer> = answer) =
        runBlocking { transport.enqueue(HttpClient.Method.POST, "/ads", "hi".toByteArray(), 2000, 2000, handler, id, url) }

    @Test
    fun file() = assertEquals(Answer(200, "POST /ads application/octet-stream null\nhi"), send(HttpClient.File).getOrThrow())

    @Test
    fun proto() = assertEquals(Answer(200, "POST /ads application/x-protobuf null\nhi"), send(HttpClient.Proto).getOrThrow())

    @Test
    fun zipBase64() {
        // The body arrives gzipped then Base64-encoded, so it is decoded in the reverse order.
        val (line, body) = send(HttpClient.ZipBase64).getOrThrow().text.split("\n")
        assertEquals("POST /ads text/plain null", line)
        assertEquals("hi", String(GZIPInputStream(Base64.getDecoder().decode(body).inputStream()).readBytes()))
    }

    @Test
    fun consentLabels() {
        assertEquals(listOf("UMP", "NONE"), CmpType.entries.map { it.typeName })
        assertEquals(listOf("UNKNOWN", "REQUIRED", "NOT_REQUIRED", "OBTAINED"), ConsentStatus.entries.map { it.statusName })
    }

    @Test
    fun overrideUrlWinsAndHostFollowsSwitch() {
        // Nothing listens on port 1 here, so a reply can only come through the override URL.
        HttpClient.File.client.endpoints.activeEndpoint = "http://localhost:1"
        assertEquals("http://localhost:1", HttpClient.Proto.host)
        assertTrue(send(HttpClient.File, url = "$backEnd/other").getOrThrow().text.startsWith("POST /other "))
    }

    @Test
    fun newRequestIdEachTime() {
        // Splitting on space and newline gives method, path, type and ID, so index 3 is the
        // X-Request-ID.
        val ids = List(2) { send(HttpClient.Proto, id = true).getOrThrow().text.split(" ", "\n")[3] }
        assertNotEquals(ids[0], ids[1])
    }

    @Test
    fun refusedConnectionAndThrowingHandlerFail() {
        assertTrue(send(HttpClient.File, handler = { _, _ -> error("bad") }).isFailure)
        // The port is freed before the request, so nothing listens there and the connection is
        // refused.
        assertTrue(send(HttpClient.File, url = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/").isFailure)
    }
}
