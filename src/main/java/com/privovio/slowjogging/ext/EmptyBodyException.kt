/*
 * Thrown by checkResponseBody when a successful response carries no body.
 */
package com.privovio.slowjogging.ext

class EmptyBodyException : Exception("No response body from server")
