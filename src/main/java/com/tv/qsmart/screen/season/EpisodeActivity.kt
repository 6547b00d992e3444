/*
 * Shows a series' seasons and episodes on a TV screen and opens the player for the chosen episode.
 * onCreate reads the series id and an optional TMDB id from the intent, asks the view model for
 * the series info, and fills the header, the season list and the first season's episodes from the
 * response. Episode images are taken out of that response into movieImageCache, then either
 * restored from it or fetched from TMDB, depending on whether tmdbId is known. The D-pad moves the
 * highlight inside the focused panel, and viewState (0 for seasons, 1 for episodes) decides which
 * panel that is; enter on the episode panel starts EpisodePlayerActivity.
 */
package com.tv.qsmart.screen.season

import episodes.EpisodeAdapter
import episodes.SeasonAdapter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import binding.SeasonBinding
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStreamInfo
import com.tv.qsmart.network.ResponseState
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import app.episode.EpisodeBaseActivity
import app.episode.TmdbEpisodeImageFetch
import app.episode.resolveSeriesIdFromEpisodeId
import app.net.ServerSetting
import app.helper.AppUtils
import app.episode.getSeriesInfoUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.repository.SessionPlayList
import okhttp3.OkHttpClient
import java.io.Serializable

class EpisodeActivity : EpisodeBaseActivity() {

    val viewModel: EpisodeViewModel by viewModels()
    lateinit var binding: SeasonBinding
    var playList: PlayList? = null
    /**
     * Series id from the intent; it stays 0 until onCreate reads it, and it is passed on to the
     * player.
     */
    var seriesId = 0
    lateinit var sessionPlayList:SessionPlayList
    /**
     * Set only from a value that is neither empty nor "0". A series-level id from the response
     * replaces the one from the intent, and whether it is set decides if episode images come from
     * TMDB or from the cache.
     */
    var tmdbId: String? = null
    val httpClient by lazy { OkHttpClient() }
    val tmdbBaseUrl = ServerSetting.resolve("https://media-api.example:8080/v1/tmdb")
    /**
     * Maps an episode id to the image URL removed from that episode in the series response; it is
     * filled when the response arrives and read by restoreMovieImages.
     */
    val movieImageCache = mutableMapOf<String, String>()

    /**
     * Puts a cached image back only into episodes whose image is now null or empty, so an image
     * set in the meantime, for example by a TMDB fetch, is kept; the adapter is refreshed once,
     * and only when something changed.
     */
    fun restoreMovieImages(episodes: List<Episode?>) {
        var changed = false
        episodes.forEach { ep ->
            val key = ep?.id ?: ""
            if (key in movieImageCache) {
                val current = ep?.info?.movie_image
                if (current.isNullOrEmpty()) {
                    ep?.info?.movie_image = movieImageCache[key]
                    changed = true
                }
            }
        }
        if (changed) binding.rvEpisode.adapter?.notifyDataSetChanged()
    }
    /**
     * Season id, episode count and cover of the current selection, kept so the player intent can
     * carry them.
     */
    var seasonNumber = ""
    var totalEpisodes = 0
    var seriesCover = ""


    /**
     * Center and enter are handled here rather than in onKeyDown because dispatchKeyEvent sees the
     * key first; returning true stops the key from reaching onKeyDown. Other keys, and enter on
     * the season panel, take the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // Only navigate to episode player when episode panel is focused (viewState == 1)
                    if (viewModel.viewState.value == 1) {
                        // Until an episode adapter exists (series info still loading), the key
                        // takes the default path.
                        val adapter = binding.rvEpisode.adapter as? EpisodeAdapter ?: return super.dispatchKeyEvent(event)
                        val episodes = adapter.listOfUser
                        val selectedIndex = adapter.selectedPosition
                        val intent = Intent(this, EpisodePlayerActivity::class.java).apply {
                            // The whole season's episode list goes with the index of the
                            // highlighted one, so the player gets the full season; for example
                            // index 2 of 10 opens the third episode.
                            putExtra("episode", episodes.toTypedArray() as Serializable)
                            putExtra("episodeIndex", selectedIndex)
                            putExtra("season_number", seasonNumber)
                            putExtra("total_episodes", totalEpisodes)
                            putExtra("series_cover", seriesCover)
                            putExtra("series_id", seriesId)
                        }
                        startActivity(intent)
                        // Used here: the key goes no further.
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SeasonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnReturn?.setOnClickListener { finish() }
        playList = sessionPlayList.currentPlayList

        // Populate profile header
        playList?.let { pl ->
            binding.tvProfileName.text = pl.nick
            val profileIcons = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )
            // indexOfFirst gives -1 when the current playlist is not in the saved list, which
            // coerceAtLeast turns into 0; the modulo wraps higher positions, so position 7 picks
            // icon_user2.
            val idx = sessionPlayList.playLists?.indexOfFirst {
                it.url == pl.url && it.nick == pl.nick
            }?.coerceAtLeast(0) ?: 0
            binding.ivProfileIcon.setImageResource(profileIcons[idx % profileIcons.size])
            binding.ivProfileIcon.visibility = View.VISIBLE
        }

        // Get series from intent
        val bundle = intent.extras
        if (bundle != null) {
            // getInt returns 0 when the extra is missing.
            val id = bundle.getInt("series_id")
            seriesId = id
            val se = bundle.getString("tmdb_id")
            if (!se.isNullOrEmpty() && se != "0") {
                tmdbId = se
            }

            // The request URL is built from the current playlist and the series id; the result
            // arrives through the seriesStreamInfo observer below.
            viewModel.loadSeriesInfo(
                AppUtils.getSeriesInfoUrl(playList!!, id)
            )
        }

        // Observe series info
        viewModel.seriesStreamInfo.observe(this) { response ->
            when(response){
                is ResponseState.Success<*> -> {
                    val streamInfo = (response).response as SeriesStreamInfo

                    // Update series banner
                    val seriesCluster = streamInfo.info
                    seriesCover = seriesCluster?.cover ?: ""

                    // Pick up tmdbId from series_info if present
                    val seriesTmdbId = seriesCluster?.tmdb_id?.toString()
                    if (!seriesTmdbId.isNullOrEmpty() && seriesTmdbId != "0") {
                        tmdbId = seriesTmdbId
                    }

                    Glide.with(this).load(seriesCover).into(binding.ivSeriesPoster)
                    // The year is the first four characters of the release date: "2019-05-01"
                    // gives "2019", while a shorter value such as "19" gives an empty year.
                    val seriesYear =
                        seriesCluster?.releaseDate?.let { if (it.length < 4) "" else it.substring(0, 4) } ?: ""
                    binding.tvSeriesYear.text = seriesYear
                    binding.tvSeriesGenre.text = seriesCluster?.genre ?: ""
                    binding.tvSeriesTitle.text = seriesCluster?.name ?: ""

                    // Set up season adapter — strip individual ep images, store for later restore
                    streamInfo.episodeList?.forEach { season ->
                        season.episodeList?.forEach { ep ->
                            val img = ep?.info?.movie_image
                            // Only non-empty images are cached and then cleared, keyed by episode
                            // id, so no episode shows a response image until it is restored from
                            // the cache or replaced by a TMDB image.
                            val key = ep?.id ?: ""
                            if (!img.isNullOrEmpty()) {
                                movieImageCache[key] = img
                                ep?.info?.movie_image = ""
                            }
                        }
                    }
                    // The season adapter gets a click handler over the same season list; it is
                    // only built when the response has seasons.
                    streamInfo.episodeList?.let { seasons ->
                        binding.rvSeason.adapter = SeasonAdapter(
                            seasons,
                            SeasonClickHandler(this, seasons)
                        )
                    }

                    // Load episodes for selected season
                    val selectedSeason = (binding.rvSeason.adapter as SeasonAdapter).getSelectedItem()
                    // These are the same steps as the season-change observer below, done once for
                    // the season the adapter selects first.
                    selectedSeason?.let { s ->
                        viewModel.loadEpisodes(s.episodeList)
                        binding.tvSeasonNumberDisplay.text = "Season ${s.id}"
                        binding.tvTotalEpisodesDisplay.text = "${s.episodeList?.size ?: 0} Episodes"
                        seasonNumber = s.id
                        totalEpisodes = s.episodeList?.size ?: 0

                        // With a known series TMDB id the season's images come from TMDB; without
                        // one, the first episode's own TMDB id is tried, and failing that a search
                        // by cleaned series name and year.
                        if (tmdbId != null) {
                            applySeasonEpisodes(this, s.id, s.episodeList ?: emptyList())
                        } else {
                            // ── Path A: No series-level TMDB ID — use per-episode TMDB ID directly ──
                            val firstEpisode = s.episodeList?.firstOrNull()
                            // Going through toString and then toIntOrNull accepts the id whether
                            // it is stored as a number or as text; a non-numeric, zero or negative
                            // value falls through to the name search.
                            val ep1TmdbId = firstEpisode?.info?.tmdb_id?.toString()?.toIntOrNull()

                            if (ep1TmdbId != null && ep1TmdbId > 0) {
                                lifecycleScope.launch(Dispatchers.IO) { resolveSeriesIdFromEpisodeId(ep1TmdbId, s.id, s.episodeList ?: listOf()) }
                            } else {
                                // No episode TMDB IDs either — fall back to a search by series name
                                // Strip country prefixes, VOD/SERIES tags and a trailing parenthesised part
                                val cleanName = (streamInfo.info?.name ?: "")
                                    .replace(Regex("^[A-Z]{2,3}\\s*[|:-]\\s*"), "")
                                    .replace(Regex("^(VOD|SERIES)\\s*[|:-]?\\s*", RegexOption.IGNORE_CASE), "")
                                    .replace(Regex("\\s*\\([^)]*\\)$"), "")
                                    .trim()
                                // For example, "US | Some Show (2019)" becomes "Some Show" once
                                // the prefix and the trailing parenthesised part are removed; the
                                // year is passed separately.
                                lifecycleScope.launch { EpisodeSeasonLoader(this@EpisodeActivity, cleanName, seriesYear, s).load() }
                            }
                        }
                    }
                }

                else -> {}
            }
        }

        // Observe episodes in current season
        viewModel.episodes.observe(this) { episodes ->
            binding.rvEpisode.adapter = EpisodeAdapter(
                episodes,
                EpisodeClickHandler(this, episodes)
            )

            // Each new episode list gets a new adapter, whose highlight is hidden unless the
            // episode panel currently has focus.
            val isEpisodeSelected = viewModel.viewState.value == 1
            (binding.rvEpisode.adapter as? EpisodeAdapter)?.setSelectionCleared(!isEpisodeSelected)
        }

        // Shows the highlight only in the focused panel; values other than 0 and 1 change nothing.
        viewModel.viewState.observe(this){
            when(it){
                0 ->{
                    (binding.rvSeason.adapter as? SeasonAdapter)?.setSelectionCleared(false)
                    (binding.rvEpisode.adapter as? EpisodeAdapter)?.setSelectionCleared(true)
                }
                1 -> {
                    (binding.rvSeason.adapter as? SeasonAdapter)?.setSelectionCleared(true)
                    (binding.rvEpisode.adapter as? EpisodeAdapter)?.setSelectionCleared(false)
                }
            }
        }

        // Observe season selection changes
        viewModel.selectedSeasonIndex.observe(this) { _ ->
            val seasonAdapter = binding.rvSeason.adapter as? SeasonAdapter
            // The season is read from the adapter, not from the posted index, so callers must set
            // selectedPosition before posting. Unlike the first load, a season change without a
            // series TMDB id only restores cached images and starts no TMDB lookup.
            seasonAdapter?.let { adapter ->
                adapter.getSelectedItem()?.let { s ->
                    viewModel.loadEpisodes(s.episodeList)
                    seasonNumber = s.id
                    totalEpisodes = s.episodeList?.size ?: 0
                    binding.tvSeasonNumberDisplay.text = "Season ${s.id}"
                    binding.tvTotalEpisodesDisplay.text = "${s.episodeList?.size ?: 0} Episodes"

                    if (tmdbId != null) {
                        applySeasonEpisodes(this, s.id, s.episodeList ?: emptyList())
                    } else {
                        restoreMovieImages(s.episodeList ?: emptyList())
                    }
                }
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // UP and DOWN move the highlight within the focused panel and stop at either end; LEFT and
        // RIGHT move focus between panels, kept between 0 and spanCount - 1. All four keys are
        // consumed even when nothing moves.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                when (viewModel.viewState.value) {
                    0 -> {
                        val seasonAdapter = binding.rvSeason.adapter as? SeasonAdapter ?: return true
                        val from = seasonAdapter.selectedPosition
                        if (from > 0) {
                            // Only the season panel posts the new index, which loads that season's
                            // episodes; moving within the episodes only changes the highlight.
                            seasonAdapter.selectedPosition = from - 1
                            seasonAdapter.notifyDataSetChanged()
                            binding.rvSeason.smoothScrollToPosition(from - 1)
                            // Notify season selection change
                            viewModel.selectedSeasonIndex.postValue(from - 1)
                        }
                    }
                    // A null viewState means no focus state has been set yet; the key is still
                    // consumed.
                    null -> {}
                    else -> {
                        val episodeAdapter = binding.rvEpisode.adapter as? EpisodeAdapter ?: return true
                        val from = episodeAdapter.selectedPosition
                        if (from > 0) {
                            episodeAdapter.selectedPosition = from - 1
                            episodeAdapter.notifyDataSetChanged()
                            binding.rvEpisode.smoothScrollToPosition(from - 1)
                        }
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> {
                when (viewModel.viewState.value) {
                    0 -> {
                        val seasonAdapter = binding.rvSeason.adapter as? SeasonAdapter ?: return true
                        val from = seasonAdapter.selectedPosition
                        // On the last season (index size - 1), DOWN does nothing.
                        if (from < seasonAdapter.listOfUser.size - 1) {
                            seasonAdapter.selectedPosition = from + 1
                            seasonAdapter.notifyDataSetChanged()
                            // Notify season selection change
                            viewModel.selectedSeasonIndex.postValue(from + 1)
                        }
                    }
                    null -> {}
                    else -> {
                        val episodeAdapter = binding.rvEpisode.adapter as? EpisodeAdapter ?: return true
                        val from = episodeAdapter.selectedPosition
                        if (from < episodeAdapter.listOfUser.size - 1) {
                            episodeAdapter.selectedPosition = from + 1
                            episodeAdapter.notifyDataSetChanged()
                            binding.rvEpisode.scrollToPosition(from + 1)
                        }
                    }
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // postValue delivers the change later on the main thread, so the viewState
                // observer and later key presses see the new panel only after that.
                var row = viewModel.viewState.value
                if (row != null && row > 0) {
                    row--
                    viewModel.viewState.postValue(row)
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                var row = viewModel.viewState.value
                if (row != null && row < viewModel.spanCount - 1) {
                    row++
                    viewModel.viewState.postValue(row)
                }
                return true
            }
        }
        // Keys not handled above go to the default handling.
        return super.onKeyDown(keyCode, event!!)
    }

    override fun onRestart() {
        super.onRestart()
        // Reload the episodes of the selected season
        val seasonAdapter = binding.rvSeason.adapter as? SeasonAdapter
        val currentSeason = seasonAdapter?.getSelectedItem()
        currentSeason?.episodeList?.let { viewModel.loadEpisodes(it) }
    }

    companion object{
        const val  DEFAULT_VALUE = 0

        // Fetches season episode images when a series TMDB id is known; otherwise restores cached images
        @JvmStatic
        fun applySeasonEpisodes(activity: EpisodeActivity, seasonId: String, episodes: List<Episode>) {
            val tmdbId = activity.tmdbId
            if (tmdbId == null) {
                activity.restoreMovieImages(episodes)
            } else {
                // A season id that is not a number, such as "Specials", cannot name a TMDB season,
                // so cached images are restored instead; "3" gives season 3.
                val seasonNumber = seasonId.toIntOrNull()
                if (seasonNumber != null) {
                    // An empty season starts no fetch and restores nothing.
                    if (episodes.isNotEmpty()) {
                        // The fetch runs on the IO dispatcher inside the activity's lifecycle
                        // scope, so it is cancelled when the activity is destroyed.
                        activity.lifecycleScope.launch(Dispatchers.IO) { TmdbEpisodeImageFetch(seasonNumber, activity = activity, tvId = tmdbId, episodes = episodes).fetchTmdbEpisodeImages() }
                    }
                } else {
                    activity.restoreMovieImages(episodes)
                }
            }
        }
    }
}
