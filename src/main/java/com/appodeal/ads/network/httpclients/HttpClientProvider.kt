/*
 * Builds one request client per media type on first use, all sending to one mutable endpoint
 * holder.
 */
package com.appodeal.ads.network.httpclients

import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.GZIPOutputStream

/** Each transport's request client; all share one [Endpoints]. */
internal object HttpClientProvider {
    /**
     * Changing this holder's active endpoint redirects every client here.
     */
    private val endpoints = Endpoints("http://localhost")

    val fileClient = lazy { RequestHttpClient(endpoints, "application/octet-stream") }
    val protoClient = lazy { RequestHttpClient(endpoints, "application/x-protobuf") }
    val zipBase64Client = lazy {
        // The text/plain client gzips each body, then Base64-encodes the result.
        RequestHttpClient(endpoints, "text/plain") { body ->
            val zipped = ByteArrayOutputStream()
            // use closes the gzip stream, writing its trailer, before the bytes are taken below.
            GZIPOutputStream(zipped).use { it.write(body) }
            Base64.getEncoder().encode(zipped.toByteArray())
        }
    }
}
