package app.epg

import com.tv.qsmart.model.EpgData
import com.tv.qsmart.model.EpgTimeArchive
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.fullvideo.FullScreenViewModel
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import app.live.callbacks.PortalDate

suspend fun initPortalEpgCoroutine(
    viewModel: FullScreenViewModel,
    playList: PlayList,
    epgSource: String
) = coroutineScope {
    val repo = viewModel.epgRepository
    val app = viewModel.app

    // Step 1: get portal dates (empty when the portal cannot be authenticated or queried)
    val portalDates: List<PortalDate> = repo.getPortalDates(app, playList)

    // Step 2: build time archives using real portal dates
    val listOfEpgTimeArchive = arrayListOf<EpgTimeArchive>()
    // 6 is the index of today in the fallback range -6..1, so it stays the default when no portal
    // date has isToday == 1.
    var cacheIndex = 6
    // When there are no portal dates, dateCache stays empty, so later lookups by index find
    // nothing.
    viewModel.dateCache.clear()

    val mysqlSdf = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val displaySdf = java.text.SimpleDateFormat("EEEE dd MMMM", Locale.getDefault())

    if (portalDates.isNotEmpty()) {
        portalDates.forEachIndexed { index, portalDate ->
            // Format display date nicely if possible
            val displayDate = try {
                val parsed = mysqlSdf.parse(portalDate.f_mysql)
                if (parsed != null) displaySdf.format(parsed) else portalDate.f_human
            } catch (_: Exception) {
                portalDate.f_human
            }

            listOfEpgTimeArchive.add(EpgTimeArchive(displayDate, ArrayList<EpgData>()))
            viewModel.dateCache[index] = portalDate.f_mysql

            if (portalDate.is_today == 1) {
                cacheIndex = index
            }
        }
    } else {
        // Fallback: generate static dates if portal dates unavailable
        for (i in -6..1) {
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, i)
            val displayDate = displaySdf.format(cal.time)
            listOfEpgTimeArchive.add(EpgTimeArchive(displayDate, ArrayList<EpgData>()))
        }
        cacheIndex = 6
    }

    // The empty day groups and the current index are set on the main thread before the day is
    // loaded (which reads them), so the day list shows up before its rows are filled.
    withContext(Dispatchers.Main) {
        viewModel.epgArchives.value = ResponseState.Success(listOfEpgTimeArchive)
        viewModel.currentIndex.value = cacheIndex
    }

    // Step 3: fetch EPG rows for the current (today) index
    viewModel.loadPortalEpgForDate(playList, epgSource, cacheIndex)
}
