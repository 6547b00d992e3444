/*
 * Moshi qualifier that routes a String through the adapter methods annotated with it.
 */
package com.tv.qsmart.model

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NullToEmpty
