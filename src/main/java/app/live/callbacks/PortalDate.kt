/*
 * Holds one portal date in two text forms plus an integer is_today flag.
 */
package app.live.callbacks

data class PortalDate(
    val f_human: String,
    val f_mysql: String,
    val is_today: Int
)
