/*
 * Result callback for one request: onSuccess gets the typed response and onError gets the failure.
 */
package com.tv.qsmart.network

/**
 * Receives the result of one request made through the network service.
 */
interface ResponseCallback<in T> {
    fun onSuccess(response: T)
    fun onError(throwable: Throwable)
}
