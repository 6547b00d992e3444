/*
 * Pairs a display name with an Int icon value and has no behaviour.
 */
package com.tv.qsmart.model

data class SettingDetail(
    val name: String,
    val icon: Int
)
