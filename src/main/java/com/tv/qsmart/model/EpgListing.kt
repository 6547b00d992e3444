/*
 * Wraps the list of EpgData found under the JSON key epg_listings.
 */
package com.tv.qsmart.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EpgListing(
    @Json(name = "epg_listings")
    val epgListings: List<EpgData>
)
