/*
 * Groups EPG entries under one date string; it carries no JSON annotations.
 */
package com.tv.qsmart.model

data class EpgTimeArchive(
    val date: String,
    val listOfEpgData: ArrayList<EpgData>
)
