/*
 * Sealed result type. `out T` together with Nothing lets Error and the Loading singleton stand for
 * any ResponseState<T>.
 */
package com.tv.qsmart.network

/**
 * What a request posts to its observers: the response, the failure, or that it is under way.
 */
sealed class ResponseState<out T> {
    data class Success<out T>(val response: T) : ResponseState<T>()
    data class Error(val throwable: Throwable) : ResponseState<Nothing>()
    object Loading : ResponseState<Nothing>()
}
