/*
 * Fills the series details screen for one stream. It first resolves a TMDB id, either from the
 * stream or through a name lookup on the IO dispatcher. Without an id, it shows the stream cover
 * and resets the media, cast and trailer sections to empty and hidden. With an id, it loads TMDB
 * images, details, credits and trailers into those sections, and unless horizontalNavigation is
 * set each section is made transparent and offset before a FadeInRunnable is posted. Afterwards
 * onFinish runs if given; otherwise focus can be restored to the series list's selected row after
 * the next layout.
 */
package com.tv.qsmart.screen.seriesinfo

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.seriesinfo.listeners.SeriesInfoTmdbIdLookup
import app.seriesinfo.listeners.TmdbDetailsContinuation
import com.tv.qsmart.model.SeriesStream
import app.movieinfo.FadeInRunnable
import app.series3.SeriesAdapter
import app.seriesinfo.listeners.SeriesInfoImageListener
import app.seriesinfo.listeners.SeriesInfoLayoutListener

internal suspend fun SeriesInfo.bindSeries(
    isSelected: Boolean,
    seriesStream: SeriesStream,
    onFinish: (() -> Unit)?,
) {
    // Captured before the suspending lookups so it reflects focus at call time; for example,
    // isSelected true while rv lacks focus gives false and skips the restore at the end.
    val preserveFocus = isSelected && binding.rv.hasFocus()
    // Fall back to a lookup by name when the stream carries no usable TMDB id.
    val tmdbId = seriesStream.tmdb_id?.toIntOrNull()?.takeIf { it > 0 }
        ?: withContext(Dispatchers.IO) {
            // The lookup result is cast to Int?, so a null result leaves tmdbId null and takes the
            // empty branch below.
            SeriesInfoTmdbIdLookup(this@bindSeries, seriesStream.name.orEmpty(), null, null).invokeSuspend(Unit) as Int?
        }

    // A stored tmdb_id of "0" or "abc" was already dropped above; this check also rejects a
    // missing or non-positive id from the lookup.
    if (tmdbId == null || tmdbId <= 0) {
        // Glide.with throws for a destroyed activity, so the cover is only loaded while the
        // activity is alive.
        if (!isDestroyed && !isFinishing) {
            Glide.with(this)
                .load(seriesStream.cover)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivBack)
        }

        // Empty adapters clear whatever a previously bound series left in the three lists before
        // their sections are hidden.
        binding.rvMedia.adapter = MediaAdapter(emptyList(), null)
        binding.rvCast.adapter = CastAdapter(emptyList(), null)
        binding.rvTrailers.adapter = TrailerAdapter()
        binding.sectionMedia.visibility = View.GONE
        binding.sectionCast.visibility = View.GONE
        binding.sectionTrailers.visibility = View.GONE
        binding.tvRuntime.text = ""
        binding.ivTitleLogo.visibility = View.GONE
        binding.ivTitleLogo.setImageDrawable(null)
    } else {
        val (mediaList, logoUrl) = tmdbImages(tmdbId)
        // Stored on the screen so the media click handler below reads the current list at click
        // time.
        trailers = mediaList

        // Without a logo URL the logo view is hidden and cleared, so an earlier series' logo does
        // not stay visible.
        if (!logoUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(logoUrl)
                .override(Target.SIZE_ORIGINAL)
                .listener(SeriesInfoImageListener(this))
                .into(binding.ivTitleLogo)
        } else {
            binding.ivTitleLogo.visibility = View.GONE
            binding.ivTitleLogo.setImageDrawable(null)
        }

        // The first media item's profile becomes the backdrop; the stream cover is used only when
        // the media list is empty.
        if (mediaList.isNotEmpty()) {
            Glide.with(this)
                .load(mediaList.first().profile)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivBack)
        } else if (!isDestroyed && !isFinishing) {
            Glide.with(this)
                .load(seriesStream.cover)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivBack)
        }

        binding.rvMedia.adapter = MediaAdapter(
            items = trailers,
            onItemClick = { position ->
                trailers.getOrNull(position)?.profile?.let { selectedProfile ->
                    categoryName = selectedProfile
                    // Removing the pending callback before reposting debounces clicks: three
                    // clicks within 250 ms run mediaRunnable once, with categoryName set to the
                    // last clicked profile.
                    mainHandler.removeCallbacks(mediaRunnable)
                    mainHandler.postDelayed(mediaRunnable, 250)
                }
            }
        )
        SeriesInfo.updateVisibility(this, binding.sectionMedia, binding.rvMedia)
        binding.rvMedia.requestLayoutLater()

        // Skipped under horizontal navigation, where sections keep their current alpha and offset.
        if (!horizontalNavigation) {
            binding.sectionMedia.apply {
                alpha = 0f
                translationX = 50f
                post(FadeInRunnable(this, 100, 0))
            }
        }

        // The pair holds an episode count and a release-year string.
        val (episodeCount, releaseYear) = withContext(Dispatchers.IO) { TmdbDetailsContinuation(this@bindSeries, tmdbId).invoke() }
        // A null or zero count clears the runtime text instead of showing "0 Episodes".
        if (episodeCount != null && episodeCount > 0) {
            animateText(binding.tvRuntime, "$episodeCount Episodes")
        } else {
            animateText(binding.tvRuntime, "")
        }

        if (!releaseYear.isNullOrEmpty()) {
            val releaseDate = seriesStream.releaseDate.orEmpty()
            // For example, releaseDate "2019-05-01" with year "2019" shows "2019-05-01 • 2019",
            // and an empty date shows just "2019"; an empty year leaves tvReleaseDate unchanged.
            val combinedValue = if (releaseDate.isNotEmpty()) {
                "$releaseDate • $releaseYear"
            } else {
                releaseYear
            }
            animateText(binding.tvReleaseDate, combinedValue)
        }

        // The empty lambda makes cast clicks do nothing.
        binding.rvCast.adapter = CastAdapter(tmdbCredits(tmdbId)) {}
        SeriesInfo.updateVisibility(this, binding.sectionCast, binding.rvCast)
        binding.rvCast.requestLayoutLater()

        if (!horizontalNavigation) {
            binding.sectionCast.apply {
                alpha = 0f
                translationX = 50f
                post(FadeInRunnable(this, 100, 0))
            }
        }

        // These rows come from tmdbTrailers, separate from the media list held in trailers above.
        binding.rvTrailers.adapter = TrailerAdapter(tmdbTrailers(tmdbId)) { position ->
            trailerPosition = position
            openTrailer()
        }
        SeriesInfo.updateVisibility(this, binding.sectionTrailers, binding.rvTrailers)
        binding.rvTrailers.requestLayoutLater()

        if (!horizontalNavigation) {
            binding.sectionTrailers.apply {
                alpha = 0f
                translationX = 50f
                post(FadeInRunnable(this, 100, 0))
            }
        }
    }

    // onFinish takes precedence: when it is given, focus is not restored here even if
    // preserveFocus is true.
    if (onFinish != null) {
        onFinish()
    } else if (preserveFocus) {
        // Bring focus back to the selected row once the list has been laid out again.
        val adapter = binding.rv.adapter as? SeriesAdapter
        // A missing adapter, or one that is not a SeriesAdapter, yields -1 and skips the restore.
        val selectedPosition = adapter?.selectedPosition ?: -1
        if (selectedPosition >= 0) {
            // The listener is added before requestLayout so it is already registered when the
            // forced layout pass runs.
            binding.rv.viewTreeObserver.addOnGlobalLayoutListener(
                SeriesInfoLayoutListener(selectedPosition, binding.rv, this)
            )
            binding.rv.requestLayout()
        }
    }
}
