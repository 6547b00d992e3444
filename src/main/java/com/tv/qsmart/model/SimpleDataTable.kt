package com.tv.qsmart.model

import naming.FieldName

/**
 * A null epg_listings means the key was absent, which is not the same as an empty list.
 */
data class SimpleDataTable(
    @field:FieldName("epg_listings") val epg_listings: List<EpgData>? = null
)
