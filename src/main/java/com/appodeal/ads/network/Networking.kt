package com.appodeal.ads.network

/** A transport: its host, and the sending of a request. */
internal interface Networking {
    val host: String

    suspend fun <Response : NetworkResponse> enqueue(
        method: HttpClient.Method,
        path: String,
        body: ByteArray?,
        connectTimeout: Long,
        readTimeout: Long,
        responseHandler: NetworkResponseHandler<Response>,
        useUniqueRequestId: Boolean,
        overrideUrl: String?
    ): Result<Response>
}

/** What a [NetworkResponseHandler] makes of an answer. */
internal interface NetworkResponse

/** Turns an answer's status code and body into a [Response]. */
internal fun interface NetworkResponseHandler<Response : NetworkResponse> {
    fun handle(code: Int, body: ByteArray): Response
}
