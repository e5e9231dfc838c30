/*
 * Sends one HTTP request per call on the IO dispatcher and passes its status and body to a
 * caller-supplied handler. Any exception becomes a failed Result. The Endpoints holder is a
 * mutable var that clients can share, so a change applies to connections opened afterwards.
 */
package com.appodeal.ads.network.httpclients

import com.appodeal.ads.network.HttpClient
import com.appodeal.ads.network.NetworkResponse
import com.appodeal.ads.network.NetworkResponseHandler
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Where the transports send to. */
internal class Endpoints(var activeEndpoint: String)

/** Sends a transport's requests over HttpURLConnection. */
internal class RequestHttpClient(
    val endpoints: Endpoints,
    private val mediaType: String,
    private val encode: (ByteArray) -> ByteArray = { it }
) {
    suspend fun <Response : NetworkResponse> enqueue(
        method: HttpClient.Method,
        path: String,
        body: ByteArray?,
        connectTimeout: Long,
        readTimeout: Long,
        responseHandler: NetworkResponseHandler<Response>,
        useUniqueRequestId: Boolean,
        overrideUrl: String?
    ): Result<Response> = withContext(Dispatchers.IO) {
        runCatching {
            with(URL(overrideUrl ?: endpoints.activeEndpoint + path).openConnection() as HttpURLConnection) {
                requestMethod = method.name
                this.connectTimeout = connectTimeout.toInt()
                this.readTimeout = readTimeout.toInt()
                setRequestProperty("Content-Type", mediaType)
                if (useUniqueRequestId) setRequestProperty("X-Request-ID", UUID.randomUUID().toString())
                if (body != null) {
                    doOutput = true
                    // A null body sends no content and skips encode; use closes the stream before
                    // the response is read.
                    outputStream.use { it.write(encode(body)) }
                }
                // Reading responseCode completes the request and waits for the status line.
                val code = responseCode
                // Codes of 400 and above are read from errorStream, which can be null. A missing
                // stream gives the handler an empty array, and an exception from the handler
                // yields a failed Result.
                responseHandler.handle(code, (if (code >= 400) errorStream else inputStream)?.use { it.readBytes() } ?: ByteArray(0))
            }
        }
    }
}
