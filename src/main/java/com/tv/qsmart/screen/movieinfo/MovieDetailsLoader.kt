/*
 * Fills the movie details screen for one stream. Each network fetch runs on Dispatchers.IO, and
 * the results are applied to the MovieInfo binding between fetches. It first settles a TMDB id
 * from the stream, then from the screen's current stream, then by a lookup from the cleaned title.
 * With no id it shows only an NR certification. With an id it loads images and backdrop, then
 * details, cast and trailers in that order, showing each section as its data arrives. Finally it
 * loads the background poster and may restore the main list's selection.
 */
package com.tv.qsmart.screen.movieinfo

import android.view.View
import adapter.MovieRowAdapter
import app.movieinfo.MovieInfoImageCallback
import app.movieinfo.MovieLayoutListener
import app.movieinfo.MovieResolveTmdbId
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.CoroutineScope
import app.movieinfo.TmdbDetailsFetcher
import app.movieinfo.ViewFadeInRunnable
import com.bumptech.glide.Glide
import com.tv.qsmart.model.ConvertMovieStream
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class MovieDetailsLoader(
    private val movieInfo: MovieInfo,
    private val movieStream: ConvertMovieStream,
    private val title: String?,
    private val locale: String?
) {
    suspend fun load() {
        val binding = movieInfo.binding
        val isFocused = binding.rv.hasFocus()

        // Accepts ids stored as doubles: "550.0" becomes "550" and parses to 550, while a
        // non-number or a value of 0 or below gives null.
        val tmdbId = movieStream.tmdb_id?.toString()?.replace(".0", "")?.trim()?.toIntOrNull()?.takeIf { it > 0 }
        val tmdbIdCurrent = movieInfo.currentStream?.tmdb_id?.replace(".0", "")?.trim()?.toIntOrNull()?.takeIf { it > 0 }
        // The stream's own id wins, and the screen's current stream is only a fallback.
        var finalTmdbId: Int? = tmdbId ?: tmdbIdCurrent
        Objects.toString(movieStream.tmdb_id)
        movieInfo.currentStream?.tmdb_id
        Timber.Forest.javaClass
        if (finalTmdbId == null || finalTmdbId <= 0) {
            // Strips provider prefixes, trailing years and file extensions from the title
            val cleanTitle = title?.takeIf { it.isNotBlank() }?.let {
                // For "VOD - Movie (2010)" the prefix pattern leaves "Movie (2010)", the dash-year
                // pattern does not match, and the parenthesis pattern leaves "Movie". Every
                // pattern is anchored to the start or end, so text in the middle is kept.
                Pattern.compile("^(?:[A-Z]{2,3}|VOD|NEW|HD|4K)\\s*[-|:]\\s*", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                    .matcher(it).replaceAll("")
                    .let { str -> Pattern.compile("\\s*[-|:]\\s*\\d{4}$").matcher(str).replaceAll("") }
                    .let { str -> Pattern.compile("\\s*\\(\\d{4}\\)$").matcher(str).replaceAll("") }
                    .let { str -> Pattern.compile("\\s*\\[\\d{4}\\]$").matcher(str).replaceAll("") }
                    .let { str -> Pattern.compile("\\.(mp4|mkv|avi|ts)$", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE).matcher(str).replaceAll("") }
                    .trim()
            } ?: ""

            // The resolver runs on the IO dispatcher, and a null or blank title reaches it as an
            // empty string.
            val apiId = withContext(Dispatchers.IO, MovieResolveTmdbId(movieInfo, cleanTitle, locale, null) as suspend CoroutineScope.() -> Int?)

            // The lookup is tried a second time when the first attempt finds nothing
            finalTmdbId = apiId ?: withContext(Dispatchers.IO, MovieResolveTmdbId(movieInfo, cleanTitle, locale, null) as suspend CoroutineScope.() -> Int?)
        }

        var backgroundUrl: String? = null
        // Checked again because both lookups may yield null. In that case no media, cast or
        // trailer sections are filled and the certification shows NR.
        if (finalTmdbId == null || finalTmdbId <= 0) {
            Timber.Forest.javaClass

            MovieInfo.initAdapters(movieInfo)
            binding.tvCertification.text = "NR"
            binding.tvCertification.visibility = View.VISIBLE
        } else {
            Timber.Forest.javaClass
            val id = finalTmdbId

            // The images loader returns a pair, the trailer list first and the backdrop URL
            // second. The list is stored on movieInfo before any view uses it.
            val imagesReq = withContext(Dispatchers.IO) { MovieInfoImagesLoader(movieInfo, id).fetch() }
            val trailerList = imagesReq.first
            movieInfo.trailers = trailerList

            val backdropUrl: String? = imagesReq.second
            if (!backdropUrl.isNullOrEmpty()) {
                // Loads the backdrop at its full source size rather than the view size, reporting
                // to MovieInfoImageCallback.
                Glide.with(movieInfo).load(backdropUrl).override(Target.SIZE_ORIGINAL).listener(MovieInfoImageCallback(movieInfo)).into(binding.ivBackdrop)
            }

            // The first trailer's profile becomes the background candidate and takes precedence
            // over the stream's own images at the end.
            if (trailerList.isNotEmpty()) backgroundUrl = trailerList[0].profile

            binding.rvMedia.adapter = com.tv.qsmart.screen.movieinfo.MediaListAdapter(trailerList)
            MovieInfo.updateSectionVisibility(movieInfo, binding.sectionMedia, binding.rvMedia)
            MovieInfo.relayoutRecycler(binding.rvMedia, movieInfo)
            // Unless horizontal navigation is on, the section starts transparent and 50 px to the
            // right, and a ViewFadeInRunnable with 100L is posted to it.
            if (!movieInfo.isHorizontalNav) binding.sectionMedia.apply { alpha = 0f; translationX = 50f; post(ViewFadeInRunnable(this, 100L)) }

            // Details come back as a triple: certification, a date string and a rating.
            val detailsReq = withContext(Dispatchers.IO) { TmdbDetailsFetcher(movieInfo, id).fetch() }
            val ratingValue = detailsReq.third
            // The rating is scaled by ten and truncated, so 7.36 becomes 73. A null or zero rating
            // leaves the shown rating untouched.
            if (ratingValue != null && ratingValue > 0) MovieInfo.updateRating(movieInfo, (ratingValue * 10).toInt())
            
            binding.tvCertification.text = detailsReq.first?.takeIf { it.isNotBlank() } ?: "NR"
            binding.tvCertification.visibility = View.VISIBLE
            
            val date = detailsReq.second
            if (date != null && date.isNotEmpty()) {
                val d = movieStream.releaseDate ?: ""
                // A stream release date "2010" and a fetched value "D" give "2010 • D", and with
                // no stream date only "D" is shown.
                val finalDateStr = if (d.isNotEmpty()) "$d • $date" else date
                MovieInfo.setAnimatedText(movieInfo, binding.tvReleaseDate, finalDateStr)
            }

            // Credits are fetched on IO and passed straight to the cast adapter. A failed fetch
            // yields an empty list rather than an error.
            binding.rvCast.adapter = com.tv.qsmart.screen.movieinfo.CastListAdapter(withContext(Dispatchers.IO) { TmdbCreditsFetcher(movieInfo, id).fetch() })
            MovieInfo.updateSectionVisibility(movieInfo, binding.sectionCast, binding.rvCast)
            MovieInfo.relayoutRecycler(binding.rvCast, movieInfo)
            if (!movieInfo.isHorizontalNav) binding.sectionCast.apply { alpha = 0f; translationX = 50f; post(ViewFadeInRunnable(this, 100L)) }

            val apiTrailers = withContext(Dispatchers.IO) { MovieInfoTrailersLoader(movieInfo, id).fetch() }

            // A click stores the trailer's index on movieInfo before openTrailer is called.
            binding.rvTrailers.adapter = com.tv.qsmart.screen.movieinfo.TrailerAdapter(apiTrailers) { index ->
                movieInfo.trailerIndex = index
                movieInfo.openTrailer()
            }
            MovieInfo.updateSectionVisibility(movieInfo, binding.sectionTrailers, binding.rvTrailers)
            MovieInfo.relayoutRecycler(binding.rvTrailers, movieInfo)
            if (!movieInfo.isHorizontalNav) binding.sectionTrailers.apply { alpha = 0f; translationX = 50f; post(ViewFadeInRunnable(this, 100L)) }
        }

        // Background priority: the first trailer profile, then the first backdrop_path entry, then
        // movie_image.
        val finalBackgroundPath = backgroundUrl ?: if (movieStream.backdrop_path.isNotEmpty()) movieStream.backdrop_path[0] else movieStream.movie_image
        movieInfo.loadPoster(finalBackgroundPath, false)
        // isFocused was read before any suspension, so it reflects focus when loading began. The
        // selection is restored only if it held then and selectedIndex is 1.
        if (isFocused && movieInfo.viewModelLazy.selectedIndex.value == 1) {
            val rv = binding.rv
            val adapter = rv.adapter as? MovieRowAdapter
            if (adapter != null) {
                val position = adapter.selectedPosition
                // A negative selectedPosition means there is nothing to restore.
                if (position >= 0) {
                    // Restores the selection in the main list once it has been laid out again
                    rv.viewTreeObserver.addOnGlobalLayoutListener(MovieLayoutListener(rv, position, movieInfo))
                    rv.requestLayout()
                }
            }
        }
    }
}
