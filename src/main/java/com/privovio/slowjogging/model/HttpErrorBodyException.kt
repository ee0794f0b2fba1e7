package com.privovio.slowjogging.model

import retrofit2.Response

/**
 * An [Exception] for a failed response from the server, carrying the error body.
 */
class HttpErrorBodyException : RuntimeException {
    private val response: Response<*>
    private val code: Int
    private val errorMessage: String
    private val errorBody: String

    /**
     * The exception message is fixed here; for example, code 404 with message Not Found gives
     * "HTTP 404 Not Found".
     */
    constructor(response: Response<*>, errorBody: String) : super(getMessage(response)) {
        this.response = response
        code = response.code()
        errorMessage = response.message()
        this.errorBody = errorBody
    }

    /**
     * HTTP status code.
     */
    fun code(): Int {
        return code
    }

    /**
     * HTTP status message.
     */
    fun message(): String {
        return errorMessage
    }

    /**
     * The full HTTP response.
     */
    fun response(): Response<*> {
        return response
    }

    /**
     * The HTTP error body.
     */
    fun errorBody(): String {
        return errorBody
    }

    companion object {
        private fun getMessage(response: Response<*>): String {
            return "HTTP " + response.code() + " " + response.message()
        }
    }
}
