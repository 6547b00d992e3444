/*
 * Sets the series year and genre labels, and skips any empty text so that label keeps its previous
 * value.
 */
package app.episode

import com.tv.qsmart.screen.season.PortalEpisodeActivity

internal fun PortalEpisodeActivity.setTmdbSeriesDetails(yearText: String, genreText: String) {
    if (yearText.isNotEmpty()) {
        binding.tvSeriesYear.text = yearText
    }
    if (genreText.isNotEmpty()) {
        binding.tvSeriesGenre.text = genreText
    }
}
