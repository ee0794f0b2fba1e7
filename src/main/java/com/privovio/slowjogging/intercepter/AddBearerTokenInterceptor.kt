/*
 * An OkHttp interceptor that rebuilds each outgoing request with a fixed set of Authorization,
 * accept, project and OS headers, then passes it down the chain.
 */
package com.privovio.slowjogging.intercepter

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AddBearerTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()

        val headers = Headers.Builder()
        headers.addUnsafeNonAscii("Authorization", "Bearer \$555")
            .addUnsafeNonAscii("accept", "text/plain")
            .addUnsafeNonAscii("project", "platform")
            .addUnsafeNonAscii("OS", "Android")

        // headers() replaces the whole header set, so any header the original request carried is
        // dropped.
        requestBuilder.headers(headers.build())

        val request: Request = requestBuilder.build()
        return chain.proceed(request)
    }

}
