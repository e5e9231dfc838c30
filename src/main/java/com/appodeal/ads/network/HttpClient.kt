/*
 * Routes network requests through one of three fixed transports, each a singleton that holds a
 * RequestHttpClient from HttpClientProvider and forwards host lookups and enqueue calls to it
 * unchanged. Callers choose a transport by choosing the object, and the Method enum names the verb
 * passed through. Beyond that client reference, the objects keep no state of their own.
 */
package com.appodeal.ads.network

import com.appodeal.ads.network.httpclients.HttpClientProvider
import com.appodeal.ads.network.httpclients.RequestHttpClient

/**
 * Abstraction over the HTTP transports. Each implementation forwards to its own
 * request client.
 */
internal sealed interface HttpClient : Networking {

    /**
     * Its client is read from HttpClientProvider.fileClient once, when this object is first
     * initialized, and is then reused for every request.
     */
    object File : HttpClient {
        @JvmField
        val client: RequestHttpClient = HttpClientProvider.fileClient.value

        /**
         * Computed on each access, so it follows whatever endpoint the client currently marks
         * active rather than a value captured earlier.
         */
        override val host: String
            get() = client.endpoints.activeEndpoint

        /**
         * Passes every argument through in the same order, and the Result, success or failure,
         * comes straight from the client.
         */
        override suspend fun <Response : NetworkResponse> enqueue(
            method: HttpClient.Method,
            path: String,
            body: ByteArray?,
            connectTimeout: Long,
            readTimeout: Long,
            responseHandler: NetworkResponseHandler<Response>,
            useUniqueRequestId: Boolean,
            overrideUrl: String?
        ): Result<Response> = client.enqueue(
            method,
            path,
            body,
            connectTimeout,
            readTimeout,
            responseHandler,
            useUniqueRequestId,
            overrideUrl
        )
    }

    /**
     * Only these four verbs can be passed to enqueue.
     */
    enum class Method {
        GET, POST, PUT, DELETE
    }

    /**
     * Forwards the same way as File, but is backed by HttpClientProvider.protoClient.
     */
    object Proto : HttpClient {
        @JvmField
        val client: RequestHttpClient = HttpClientProvider.protoClient.value

        override val host: String
            get() = client.endpoints.activeEndpoint

        override suspend fun <Response : NetworkResponse> enqueue(
            method: HttpClient.Method,
            path: String,
            body: ByteArray?,
            connectTimeout: Long,
            readTimeout: Long,
            responseHandler: NetworkResponseHandler<Response>,
            useUniqueRequestId: Boolean,
            overrideUrl: String?
        ): Result<Response> = client.enqueue(
            method,
            path,
            body,
            connectTimeout,
            readTimeout,
            responseHandler,
            useUniqueRequestId,
            overrideUrl
        )
    }

    /**
     * Forwards the same way as File, but is backed by HttpClientProvider.zipBase64Client.
     */
    object ZipBase64 : HttpClient {
        @JvmField
        val client: RequestHttpClient = HttpClientProvider.zipBase64Client.value

        override val host: String
            get() = client.endpoints.activeEndpoint

        override suspend fun <Response : NetworkResponse> enqueue(
            method: HttpClient.Method,
            path: String,
            body: ByteArray?,
            connectTimeout: Long,
            readTimeout: Long,
            responseHandler: NetworkResponseHandler<Response>,
            useUniqueRequestId: Boolean,
            overrideUrl: String?
        ): Result<Response> = client.enqueue(
            method,
            path,
            body,
            connectTimeout,
            readTimeout,
            responseHandler,
            useUniqueRequestId,
            overrideUrl
        )
    }
}
