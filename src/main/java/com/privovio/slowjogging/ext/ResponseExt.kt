package com.privovio.slowjogging.ext

import com.privovio.slowjogging.model.HttpErrorBodyException
import com.google.gson.JsonSyntaxException
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * Handles a Retrofit [Response] without content: returns if successful,
 * or reads the error body and throws an [HttpErrorBodyException] if unsuccessful.
 *
 * @throws HttpErrorBodyException if the response is not successful.
 */
@Throws(JsonSyntaxException::class, HttpException::class, IOException::class)
inline fun <reified T : Response<Unit>> T.handleNoContent() {
    when {
        isSuccessful -> {
            // On success the body is never read.
            return
        }
        else -> {
            // string() consumes the error body, so it can be read only once. A missing error body
            // gives an empty message.
            val errorMessage = errorBody()?.string() ?: ""
            throw HttpErrorBodyException(this, errorMessage)
        }
    }
}

/**
 * Handles a Retrofit [Response] by extracting its body if successful,
 * or reading the error body and throwing an [HttpErrorBodyException] if unsuccessful.
 *
 * @return The body of the response if successful.
 * @throws EmptyBodyException if the response body is null.
 * @throws HttpErrorBodyException if the response is not successful.
 */
@Throws(HttpException::class, JsonSyntaxException::class, EmptyBodyException::class, IOException::class)
inline fun <reified T : Response<T1>, reified T1> T.checkResponseBody(): T1 {
    when {
        isSuccessful -> {
            // A successful but empty response, such as 204, throws instead of returning null.
            return body() ?: throw EmptyBodyException()
        }
        else -> {
            val errorMessage = errorBody()?.string() ?: ""
            throw HttpErrorBodyException(this, errorMessage)
        }
    }
}
