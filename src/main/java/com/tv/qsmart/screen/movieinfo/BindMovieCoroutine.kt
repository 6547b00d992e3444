/*
 * Binds one movie stream to the info screen. It settles a TMDB id, normalises the rating and added
 * fields, and fills the poster, the backdrop and the media, cast and trailer rows, then saves the
 * adjusted stream. run() suspends on Dispatchers.IO for each lookup, one after another, and
 * touches views between them, so it must be resumed on the main thread. When no id can be found,
 * the rows are emptied and hidden instead of loaded. After saving, either the caller's onComplete
 * runs or focus goes back to the selected row of the main list.
 */
package com.tv.qsmart.screen.movieinfo

import common.SelectableAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.tv.qsmart.model.MovieStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.movieinfo.FadeInRunnable
import app.movieinfo.PortalLayoutListener
import app.movieinfo.PortalResolveTmdbId
import app.movieinfo.PortalTmdbDetailsTask
import com.bumptech.glide.request.target.Target
import app.movieinfo.PortalPosterLoadListener
import app.movieinfo.saveMovieStreamCoroutine

/**
 * focusOnBind and onComplete decide how run() ends: a non-null onComplete always wins, and focus
 * is restored only when it is absent.
 */
class BindMovieCoroutine(
    private val focusOnBind: Boolean,
    private val info: PortalMovieInfo,
    private val stream: MovieStream,
    private val year: String,
    private val onComplete: (() -> Unit)?
) {
    suspend fun run() {
        // Captured before any suspension, so it reflects whether the list had focus when binding
        // began, not after the network calls.
        val hasFocusRecyclerView = focusOnBind && !info.suppressFocus && info.binding.rv.hasFocus()
        // A stored id is used first; a missing or non-numeric value gives null and falls through
        // to the name lookup.
        var tmdbId = stream.portalTmdbId?.toIntOrNull()
        if (tmdbId == null) {
            // Look the id up by name, trying a second time if the first search finds nothing
            tmdbId = withContext(Dispatchers.IO, PortalResolveTmdbId(info, stream.name ?: "", year, null) as suspend CoroutineScope.() -> Int?)
            if (tmdbId == null) {
                tmdbId = withContext(Dispatchers.IO, PortalResolveTmdbId(info, stream.name ?: "", year, null) as suspend CoroutineScope.() -> Int?)
            }
        }

        val ratingStr = stream.rating_5based
        var finalRating = "0.0"
        // Empty, "0" and "n/a" keep "0.0"; unparsable text becomes 0.0f as well, so "abc" also
        // yields "0.0".
        if (ratingStr != null && ratingStr.isNotEmpty() && ratingStr != "0" && ratingStr != "n/a") {
            try {
                val floatVal = ratingStr.toFloatOrNull() ?: 0.0f
                // Values above 5 are taken as a 10-point rating
                val string = when {
                    // For example "7.6" gives "3.8" and "4" gives "4.0"; Locale.US keeps the
                    // decimal separator a dot.
                    floatVal > 5.0f -> String.format(Locale.US, "%.1f", floatVal / 2.0f)
                    else -> String.format(Locale.US, "%.1f", floatVal)
                }
                finalRating = string
            } catch (exception: Exception) {
            }
        }

        val addedStr = stream.added
        var finalAdded = "0"
        if (addedStr != null && addedStr.isNotEmpty() && addedStr != "0") {
            // All-digit values are taken as already being seconds and kept unchanged; empty or "0"
            // values stay "0".
            val isAllDigits = Pattern.compile("\\d+").matcher(addedStr).matches()
            if (!isAllDigits) {
                // Date strings are converted to Unix seconds
                try {
                    val dateFormat1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    dateFormat1.timeZone = TimeZone.getTimeZone("UTC")
                    val parsedDate1 = dateFormat1.parse(addedStr)
                    val timestampSeconds = parsedDate1?.time?.div(1000) ?: 0L
                    finalAdded = timestampSeconds.toString()
                } catch (exception1: Exception) {
                    // Date-only strings fail the first pattern and are read here as midnight UTC;
                    // if both patterns fail, finalAdded stays "0".
                    try {
                        val dateFormat2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        dateFormat2.timeZone = TimeZone.getTimeZone("UTC")
                        val parsedDate2 = dateFormat2.parse(addedStr)
                        val timestampSeconds = parsedDate2?.time?.div(1000) ?: 0L
                        finalAdded = timestampSeconds.toString()
                    } catch (exception2: Exception) {
                    }
                }
            } else {
                finalAdded = addedStr
            }
        }

        // When no id was resolved, the stream's existing tmdb_id is kept rather than cleared.
        val updatedStream = stream.copy(
            rating_5based = finalRating,
            added = finalAdded,
            tmdb_id = tmdbId?.toString() ?: stream.tmdb_id
        )
        // Without an id only the stream icon is shown, and every row gets an empty adapter and is
        // hidden (8 is View.GONE).
        if (tmdbId == null) {
            // Glide refuses a destroyed activity, so image loads are skipped once the screen is
            // closing.
            if (!info.isDestroyed && !info.isFinishing) {
                val glide = Glide.with(info)
                val load = glide.load(stream.stream_icon)
                val loadWithTransform = load.transition(DrawableTransitionOptions.withCrossFade())
                loadWithTransform.into(info.binding.ivPoster)
            }
            val emptyAdapter = MediaListAdapter(emptyList())
            info.binding.rvMedia.adapter = emptyAdapter
            val castAdapter = CastListAdapter(emptyList())
            info.binding.rvCast.adapter = castAdapter
            val trailersAdapter = TrailerAdapter()
            info.binding.rvTrailers.adapter = trailersAdapter
            info.binding.sectionMedia.visibility = 8
            info.binding.sectionCast.visibility = 8
            info.binding.sectionTrailers.visibility = 8
        } else {
            val movieId: Int = tmdbId

            // The first list from the images call is stored in info.castMembers. It feeds the
            // media row below, and its first entry's profile becomes the poster, falling back to
            // the stream icon when the list is empty.
            val (mediaList, backdropUrl) = withContext(Dispatchers.IO, TmdbImagesCoroutine(info, movieId, null) as suspend CoroutineScope.() -> Pair<List<MediaListAdapter.Media>, String?>)
            info.castMembers = mediaList
            if (backdropUrl != null && backdropUrl.isNotEmpty()) {
                // Loaded at full source size rather than scaled to the view.
                Glide.with(info).load(backdropUrl).override(Target.SIZE_ORIGINAL)
                    .listener(PortalPosterLoadListener(info))
                    .into(info.binding.ivBackdrop)
            }
            if (mediaList.isNotEmpty()) {
                if (!info.isDestroyed && !info.isFinishing) {
                    Glide.with(info).load(mediaList[0].profile)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(info.binding.ivPoster)
                }
            } else if (!info.isDestroyed && !info.isFinishing) {
                Glide.with(info).load(stream.stream_icon)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(info.binding.ivPoster)
            }
            info.binding.rvMedia.adapter = MediaListAdapter(info.castMembers)
            info.updateSectionVisibility(info.binding.sectionMedia, info.binding.rvMedia)
            info.refreshRecycler(info.binding.rvMedia)
            // Sections start shifted 50px right and transparent and are faded in, unless the keys
            // are navigating (as the texts in animateText).
            if (!info.keyNavigating) {
                val section = info.binding.sectionMedia
                section.alpha = 0.0f
                section.translationX = 50.0f
                section.post(FadeInRunnable(section, 100L, 0))
            }

            // Each IO call finishes before the next begins, so the rows fill in the order media,
            // cast, trailers, then details.
            val castList = withContext(Dispatchers.IO) { PortalCreditsLoader(info, movieId).load() }
            info.binding.rvCast.adapter = CastListAdapter(castList)
            info.updateSectionVisibility(info.binding.sectionCast, info.binding.rvCast)
            info.refreshRecycler(info.binding.rvCast)
            if (!info.keyNavigating) {
                val section = info.binding.sectionCast
                section.alpha = 0.0f
                section.translationX = 50.0f
                section.post(FadeInRunnable(section, 100L, 0))
            }

            val trailerList = withContext(Dispatchers.IO) { PortalTrailersLoader(info, movieId).load() }
            info.binding.rvTrailers.adapter = TrailerAdapter(trailerList) { index ->
                info.trailerIndex = index
                info.openTrailer()
            }
            info.updateSectionVisibility(info.binding.sectionTrailers, info.binding.rvTrailers)
            info.refreshRecycler(info.binding.rvTrailers)
            if (!info.keyNavigating) {
                val section = info.binding.sectionTrailers
                section.alpha = 0.0f
                section.translationX = 50.0f
                section.post(FadeInRunnable(section, 100L, 0))
            }

            // Details come last, so certification, genres and runtime may appear after the rows.
            val (certification, genres, runtime) = withContext(Dispatchers.IO) { PortalTmdbDetailsTask(info, movieId).fetchDetails() }
            // A blank or missing certification leaves the current text untouched.
            if (certification != null && !certification.isBlank()) {
                info.binding.tvCertification.text = certification
            }
            if (genres != null && genres.isNotEmpty()) {
                var text: String = genres
                // Genres are appended to whatever the release-date view already shows: "X" becomes
                // "X • Drama", and a blank view gets the genres alone.
                val current = info.binding.tvReleaseDate.text.toString()
                if (!current.isBlank()) {
                    text = "$current \u2022 $genres"
                }
                info.animateText(info.binding.tvReleaseDate, text)
            }
            // Runtime is in minutes: 135 becomes "2h 15m" and 45 becomes "0h 45m". It is also kept
            // on the current stream if there is one.
            if (runtime != null && runtime > 0) {
                info.currentStream?.portalRuntime = runtime
                val text = "${runtime / 60}h ${runtime % 60}m"
                info.animateText(info.binding.tvRuntime, text)
            }
        }

        // Saving happens in both branches, after all view updates, with the adjusted rating, added
        // and id fields.
        saveMovieStreamCoroutine(info.viewModel, updatedStream)
        val callback = onComplete
        if (callback != null) {
            callback()
        } else if (focusOnBind && hasFocusRecyclerView && !info.suppressFocus) {
            val rv: RecyclerView = info.binding.rv
            val adapter = rv.adapter as? SelectableAdapter
            if (adapter != null) {
                // Adapters that are not a SelectableAdapter, and negative positions, skip focus
                // restoration.
                val position = adapter.selectedPosition
                if (position >= 0) {
                    // Restore focus on the selected row once the list is laid out again
                    rv.viewTreeObserver.addOnGlobalLayoutListener(PortalLayoutListener(rv, position, info))
                    // Forces a layout pass so the global layout listener just added gets to run.
                    rv.requestLayout()
                }
            }
        }
    }
}
