/*
 * A closed set of singleton failure kinds for API calls: no network, HTTP error or unknown.
 */
package com.tv.qsmart.network

sealed class ApiException : Exception() {
    object NoInterNetException : ApiException()
    object HttpException : ApiException()
    object UnknownException : ApiException()
}
