/*
 * Shows one portal series as two D-pad columns, seasons on the left and that season's episodes on
 * the right, and starts the player for the chosen episode. onCreate loads and parses the season
 * list through the portal repository, fills both lists and requests TMDB series details and
 * last-played progress. dispatchKeyEvent changes focusColumn, seasonIndex and episodeIndex, which
 * the highlight and header methods read, and swaps the episodes list whenever the season changes.
 * OK on an episode authenticates, rebuilds the episode's play command, asks the portal for a link
 * and hands it, with headers and the season's episodes, to EpisodePlayerActivity.
 */
package com.tv.qsmart.screen.season

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.stb.qsmart.R
import app.episode.EpisodeFocusCallback
import app.episode.EpisodeSelectCallback
import app.episode.LastPlayedCallback
import app.episode.PortalEpisodeBaseActivity
import app.episode.SeasonMetaCallback
import app.episode.FetchTmdbSeasonLambda
import app.episode.FetchTmdbSeriesDetailsLambda
import app.episode.LoadTmdbEpisodeLambda
import app.episode.PortalSeasonListParser
import app.episode.setTmdbSeriesDetails
import app.net.ServerSetting
import app.helper.StreamHolder
import app.repository.NetworkService
import app.repository.SessionPlayList
import app.series.PortalSeriesRepository
import binding.SeasonBinding
import com.tv.qsmart.model.Episode
import com.tv.qsmart.model.EpisodeMeta
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.model.SeriesStream
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.screen.epidsode_player.EpisodePlayerActivity
import episodes.EpisodeAdapter
import episodes.SeasonAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.Serializable
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Response

class PortalEpisodeActivity : PortalEpisodeBaseActivity() {

    companion object{
        /**
         * Also used as the fallback profile-icon index in onCreate when the current playlist
         * cannot be found in the saved list.
         */
        const val DEFAULT_SEASON = 0
    }
    lateinit var binding: SeasonBinding

    @Inject
    lateinit var sessionPlayList: SessionPlayList

    @Inject
    lateinit var networkService: NetworkService

    private val viewModel: PortalEpisodeViewModel by viewModels()

    /**
     * Taken from the session in onCreate; playPortalEpisode asserts it is non-null.
     */
    private var playList: PlayList? = null
    var seriesStream: SeriesStream? = null
    var tmdbId: Int? = null

    /**
     * 0 means the season column has focus and 1 means the episode column; no other value is
     * assigned.
     */
    var focusColumn = 0
    /**
     * seasonIndex indexes seasons and episodeIndex indexes episodes; episodeIndex goes back to 0
     * on every season change.
     */
    var seasonIndex = 0
    var episodeIndex = 0

    private val portalClient = PortalSeriesRepository(null)
    var seasons = listOf<EpisodeMeta>()
    /**
     * After loading, this holds the episodeList of seasons[seasonIndex], and the episode adapter
     * is rebuilt from it on each season switch.
     */
    var episodes = listOf<Episode>()

    val episodeCache = mutableMapOf<Int, Float>()


    val client by lazy {
        OkHttpClient()
    }

    private val baseUrl = ServerSetting.resolve("https://media-proxy.example:8080/v1/tmdb")

    /**
     * The lookup runs on the IO dispatcher, and any exception, including a failed cast of the
     * result, yields null instead of propagating.
     */
    suspend fun fetchSeasonJson(seriesId: Int, seasonNumber: Int): JSONObject? {
        val url = "$baseUrl/tv/$seriesId/season/$seasonNumber?language=en-US"
        return try {
            withContext(Dispatchers.IO) {
                FetchTmdbSeasonLambda(this@PortalEpisodeActivity, url, null).invokeSuspend(Unit) as JSONObject?
            }
        } catch (e: Exception) {
            null
        }
    }

    suspend fun loadSeriesDetails(tmdbId: Int) {
        val url = "$baseUrl/tv/$tmdbId?language=en-US"
        try {
            val json = withContext(Dispatchers.IO) {
                FetchTmdbSeriesDetailsLambda(this@PortalEpisodeActivity, url, null).invokeSuspend(Unit) as JSONObject?
            } ?: return

            val firstAirDate = json.optString("first_air_date")
            // Keeps only the first four characters of first_air_date; a missing or shorter value
            // gives an empty year.
            val year = if (firstAirDate.length >= 4) firstAirDate.substring(0, 4) else ""
            val genresArray = json.optJSONArray("genres")
            val genres = mutableListOf<String>()
            genresArray?.let {
                for (i in 0 until it.length()) {
                    // Each genre object adds its name, so two genres named Drama and Crime become
                    // "Drama, Crime".
                    genres.add(it.getJSONObject(i).optString("name"))
                }
            }
            val genreText = genres.joinToString(", ")

            // The header views are touched only on the main dispatcher, after parsing has finished
            // off it.
            withContext(Dispatchers.Main) {
                setTmdbSeriesDetails(
                    yearText = year,
                    genreText = genreText
                )
            }
        } catch (e: Exception) {
            // series details are optional, failures are ignored
        }
    }

    suspend fun fetchEpisodeDetails(episode: Episode) {

        // The season meta id and the episode number must both parse as integers; these conversions
        // run before the try block.
        val season = seasons[seasonIndex].id.toInt()
        val episodeNumber = episode.episode_num.toInt()

        val url = "$baseUrl/tv/$tmdbId/season/$season/episode/$episodeNumber"

        try {
            withContext(Dispatchers.IO) {
                (LoadTmdbEpisodeLambda(this@PortalEpisodeActivity, url, null).invokeSuspend(Unit) as Response).close()
            }
        } catch (e: Exception) {
            // episode details are optional, failures are ignored
        }
    }

    // Stable positive id for a portal episode, used as the player's stream id
    fun buildStreamId(seriesId: Int, season: String, episode: String): Int {
        val key = "portal_${seriesId}_s${season}_e${episode}"
        // Masking with Int.MAX_VALUE clears the sign bit, so a hash of -5 becomes 2147483643; two
        // different keys can still produce the same id.
        return key.hashCode() and Int.MAX_VALUE
    }

    /**
     * Besides marking and scrolling to the row, each call launches a new episode-details request
     * for the highlighted episode.
     */
    private fun highlightEpisode() {
        val adapter = binding.rvEpisode.adapter as? EpisodeAdapter
        adapter?.let {
            it.selectedPosition = episodeIndex
            it.notifyDataSetChanged()
        }
        binding.rvEpisode.smoothScrollToPosition(episodeIndex)
        episodes.getOrNull(episodeIndex)?.let {
            lifecycleScope.launch { fetchEpisodeDetails(it) }
        }
    }

    private fun highlightSeason() {
        val adapter = binding.rvSeason.adapter as? SeasonAdapter
        adapter?.let {
            it.selectedPosition = seasonIndex
            it.notifyDataSetChanged()
        }
        binding.rvSeason.smoothScrollToPosition(seasonIndex)
    }

    /**
     * A null episode stops with a toast before any network work starts.
     */
    fun playPortalEpisode(episode: Episode?) {
        if (episode == null) {
            showToast("Episode missing")
            return
        }

        lifecycleScope.launch {
            try {

                // Authentication must succeed before a link is requested; false ends the coroutine
                // with a toast.
                val ok = portalClient.ensureAuthenticated(this@PortalEpisodeActivity,playList!!, false)
                if (!ok) {
                    showToast("Portal authentication failed")
                    return@launch
                }
                // episode.id must be Base64 text of a JSON object; the episode number and type are
                // added to it, and it is re-encoded with NO_WRAP so the command has no line
                // breaks. A malformed id throws and lands in the catch below.
                val json = org.json.JSONObject(String(Base64.decode(episode.id, Base64.DEFAULT), Charsets.UTF_8)).apply {
                    put("episode", episode.episode_num.toInt())
                    put("type", "series")
                }
                val finalCmd= Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                val playback = portalClient.createVodLink(this@PortalEpisodeActivity,playList!!,finalCmd)


                // A null playback or an empty URL both end with a toast and nothing is launched.
                if (playback == null || playback.url.isEmpty()) {
                    showToast("Unable to play episode")
                    return@launch
                }
                // Every occurrence of "ffmpeg " is removed, so "ffmpeg X" becomes "X".
                val finalUrl = playback.url.replace("ffmpeg ", "")
                // The same series, season and episode always map to the same stream id, so the
                // player sees a repeatable id for each portal episode.
                val tempId = buildStreamId(seriesStream!!.series_id, seasons[seasonIndex].id, episode.episode_num)
                val intent = Intent(this@PortalEpisodeActivity, EpisodePlayerActivity::class.java).apply {
                    putExtra("portal_mode", true)
                    putExtra("portal_final_url", finalUrl)
                    putExtra("portalName", episode.title ?: "")
                    putExtra("portalPoster", seriesStream?.cover ?: "")
                    putExtra("stream_id", tempId)
                    putExtra("portal_series_id", seriesStream!!.series_id)
                    putExtra("portal_season_id", seasons[seasonIndex].id)
                    seasons.getOrNull(seasonIndex)?.let { meta ->
                        putExtra("season_number", meta.id)
                        putExtra("total_episodes", meta.episodeList?.size ?: 0)
                    }
                    // Request headers from the playback result travel as one JSON string, since
                    // the intent only carries them as an extra.
                    putExtra("portal_headers_json", JSONObject(playback.headers).toString())
                    // Seconds are turned into milliseconds, so 1500 becomes 1500000.
                    putExtra("duration", episode.info.duration_secs * 1000L)
                    // The whole current season list and the selected index are passed together, so
                    // the player receives the episode's position within its season.
                    putExtra("episode",episodes.toTypedArray() as Serializable)
                    putExtra("episodeIndex",episodeIndex)
                }

                startActivity(intent)

            } catch (e: Exception) {
                showToast("Error playing episode")
            }
        }
    }

    /**
     * A fresh adapter is needed on each season change because the adapter is built from the
     * episodes list reference held at that moment.
     */
    fun setupEpisodeList() {
        val layoutManager = LinearLayoutManager(this)
        binding.rvEpisode.layoutManager = layoutManager
        binding.rvEpisode.adapter = EpisodeAdapter(episodes, EpisodeFocusCallback(this))
    }

    // Redraws the episode rows after their progress changed.
    fun refreshEpisodes() {
        binding.rvEpisode.adapter?.notifyDataSetChanged()
    }

    /**
     * If seasonIndex is out of range, both header texts keep their previous values.
     */
    fun updateSeasonHeader() {
        val meta = seasons.getOrNull(seasonIndex)

        meta?.let {
            binding.tvSeasonNumberDisplay.text =
                "Season ${it.id}"

            val count = it.episodeList?.size ?: 0

            binding.tvTotalEpisodesDisplay.text =
                "$count Episodes"
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled; key-up events and unlisted keys fall through to the
        // default dispatch.
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)

        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // UP in the season column moves to the previous season and reloads its episodes;
                // at the first season nothing changes but the key is still consumed.
                if (focusColumn == 0) {
                    if (seasonIndex > 0) {
                        seasonIndex--
                        episodeIndex = 0
                        // Every season must carry a non-null episodeList, or this assertion
                        // throws.
                        episodes = seasons[seasonIndex].episodeList!!
                        setupEpisodeList()
                        highlightSeason()
                        updateSeasonHeader()
                    }
                } else {
                    if (episodeIndex > 0) {
                        episodeIndex--
                        highlightEpisode()
                    }
                }
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (focusColumn == 0) {
                    // DOWN stops at the last season or the last episode, so indexes never pass the
                    // list ends.
                    if (seasonIndex < seasons.size - 1) {
                        seasonIndex++
                        episodeIndex = 0
                        episodes = seasons[seasonIndex].episodeList!!
                        setupEpisodeList()
                        highlightSeason()
                        updateSeasonHeader()
                    }
                } else {
                    if (episodeIndex < episodes.size - 1) {
                        episodeIndex++
                        highlightEpisode()
                    }
                }
            }

            // Both casts need the adapters to be set, which happens once the season list has
            // loaded in onCreate.
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                focusColumn = 0
                highlightSeason()
                (binding.rvEpisode.adapter as EpisodeAdapter).setSelectionCleared(true)
                (binding.rvSeason.adapter as SeasonAdapter).setSelectionCleared(false)

            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                focusColumn = 1

                // Moving right also triggers an episode-details request through highlightEpisode.
                highlightEpisode()
                (binding.rvEpisode.adapter as EpisodeAdapter).setSelectionCleared(false)
                (binding.rvSeason.adapter as SeasonAdapter).setSelectionCleared(true)

            }

            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> {

                // RIGHT column OK (episode)
                if (focusColumn == 1) {
                    // getOrNull turns an empty or out-of-range list into a null episode, which
                    // playPortalEpisode reports with a toast.
                    playPortalEpisode(episodes.getOrNull(episodeIndex))
                }
            }

            else -> return super.dispatchKeyEvent(event)
        }

        // Every handled key is consumed, even when the index could not move.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SeasonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnReturn?.setOnClickListener { finish() }
        playList = sessionPlayList.currentPlayList
        playList?.let { currentPlayList ->
            binding.tvProfileName.text = currentPlayList.nick

            val iconArray = listOf(
                R.drawable.icon_user,
                R.drawable.icon_user1,
                R.drawable.icon_user2,
                R.drawable.icon_user3,
                R.drawable.icon_user4
            )

            // Finds the current playlist by url and nick; a null list gives 0 and a miss gives -1,
            // which takeIf also maps to 0.
            val index = sessionPlayList.playLists
                ?.indexOfFirst { it.url == currentPlayList.url && it.nick == currentPlayList.nick }
                ?: DEFAULT_SEASON

            // The index wraps over the five icons, so index 7 picks icon_user2.
            binding.ivProfileIcon.setImageResource(iconArray[(index.takeIf { it >= 0 } ?: DEFAULT_SEASON) % iconArray.size])
            binding.ivProfileIcon.visibility = View.VISIBLE
        }
        // A missing extra, or one of another type, ends the screen right away.
        seriesStream = intent.getSerializableExtra("seriesData") as? SeriesStream
        if (seriesStream == null) {
            showToast("Series not found")
            finish()
            return
        }
        // A non-numeric or missing tmdb_id leaves tmdbId null, which skips the series-details
        // request.
        tmdbId = seriesStream?.tmdb_id?.toIntOrNull()

        Glide.with(this).load(seriesStream?.cover ?:"").into(binding.ivSeriesPoster)
        binding.tvSeriesTitle.text = seriesStream?.name ?:""
        binding.tvSeriesYear.text = seriesStream?.releaseDate ?:""
        binding.tvSeriesGenre.text = seriesStream?.genre ?:""

        lifecycleScope.launch {
            // If there is no current playlist, the load is abandoned without a message.
            val json = portalClient.getEpisodes(this@PortalEpisodeActivity,playList ?: return@launch, seriesStream!!.series_id, 1)

            seasons = StreamHolder.execute {
                PortalSeasonListParser(this@PortalEpisodeActivity, json).parse()
            }
            tmdbId?.let { tmdbId ->
                loadSeriesDetails(tmdbId)
            }
            if (seasons.isEmpty()) {
                showToast("No episodes found")
                return@launch
            }


            episodes = seasons.firstOrNull()?.episodeList ?: emptyList()
            // Progress for all episodes is requested once the first season's list is in place.
            networkService.getAllStreamLastPlayed(StreamType.EPISODE, LastPlayedCallback(this@PortalEpisodeActivity))

            binding.rvSeason.adapter = SeasonAdapter(seasons, SeasonMetaCallback(this@PortalEpisodeActivity))
            // This adapter uses EpisodeSelectCallback, but setupEpisodeList below replaces it with
            // one using EpisodeFocusCallback.
            binding.rvEpisode.adapter = EpisodeAdapter(episodes, EpisodeSelectCallback(this@PortalEpisodeActivity))

            seasons.firstOrNull()?.let {
                episodes = it.episodeList!!
                setupEpisodeList()
                updateSeasonHeader()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Progress is re-requested on return from the player, but only once episodes have loaded.
        if (episodes.isNotEmpty()) {
            networkService.getAllStreamLastPlayed(
                StreamType.EPISODE,
                LastPlayedCallback(this)
            )
        }
    }
}
