/*
 * Holds the epg_listings array read by Gson; the field is null unless the JSON supplies it.
 */
package com.tv.qsmart.model

import com.google.gson.annotations.SerializedName

data class SimpleDataTable(
    @field:SerializedName("epg_listings") val epg_listings: List<EpgData>? = null
)
