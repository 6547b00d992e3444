/*
 * Fills the live screen's programme panel from an EPG listing: it finds the entry airing now and
 * shows its decoded title, description, start and end times and a 0–100 progress, or placeholder
 * text when none matches, then lists up to four entries that start later. Both the match and the
 * upcoming list use the same shifted clock.
 */
package app.live.callbacks

import app.helper.AppUtils
import com.tv.qsmart.model.EpgListing
import com.tv.qsmart.screen.live.Live
import p6.EpgListAdapter

class EpgProgressUpdater(private val live: Live) : (EpgListing?) -> Unit {
    override fun invoke(epg: EpgListing?) {
        if (epg == null) return
        // Epoch seconds minus epgTime hours, where a non-numeric epgTime counts as 0; e.g. epgTime
        // "2" subtracts 7200 seconds.
        val now = System.currentTimeMillis() / 1000 - (live.liveViewModel.epgTime.toIntOrNull() ?: 0) * 3600
        // Searching the reversed list returns the last matching entry, so with overlapping entries
        // the later one in the list wins; entries missing a start or end are skipped.
        val current = epg.epgListings.asReversed().find {
            val start = it.start?.let { start -> AppUtils.parseToEpochSecond(start) } ?: return@find false
            val end = it.end?.let { end -> AppUtils.parseToEpochSecond(end) } ?: return@find false
            now in start..end
        }
        if (current != null) {
            live.binding.title.text = AppUtils.decodeBase64(current.title)
            live.binding.decText.text = AppUtils.decodeBase64(current.description)
            live.binding.startTimer.text = AppUtils.toHourMinute(current.start ?: "")
            live.binding.endTimer.text = AppUtils.toHourMinute(current.end ?: "")
            // Percentage elapsed: start 1000, end 2000, now 1250 gives 250 * 100 / 1000 = 25, then
            // capped at 100.
            val progress =
                ((now - AppUtils.parseToEpochSecond(current.start!!)) * 100) / ((AppUtils.parseToEpochSecond(
                    current.end!!
                )) - (AppUtils.parseToEpochSecond(current.start!!)))
            live.binding.progress.progress = progress.toInt().coerceAtMost(100)
        } else {
            live.binding.title.text = "No Information"
            live.binding.decText.text = "No Information"
            live.binding.startTimer.text = "00:00"
            live.binding.endTimer.text = "00:00"
            live.binding.progress.progress = 0
        }

        // Keeps entries that start strictly after now, in list order; entries without a start are
        // dropped.
        val filtered = epg.epgListings.filter {
            it.start?.let { start -> val a = AppUtils.parseToEpochSecond(start); a > now } ?: false
        }.take(4)
        live.binding.epgList.adapter = EpgListAdapter(filtered)
    }
}
