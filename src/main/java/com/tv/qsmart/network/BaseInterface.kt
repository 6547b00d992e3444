/*
 * A single-method contract. BaseCoroutineApi implements clear by cancelling its Job.
 */
package com.tv.qsmart.network

interface BaseInterface {
    fun clear()
}
