package app.live.callbacks

import android.content.Context
import androidx.room.Room
import app.movie.PortalMovieRepository
import app.series.PortalSeriesRepository
import com.tv.qsmart.db.AppDatabase
import com.tv.qsmart.model.PlayList
import com.tv.qsmart.network.PortalAuthState
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import qsmart.stub.StandInServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The three portal clients (live, movie, series) against the stand-in portal, whose pages hold two
 * items so that every list really spans pages. (app.episode.PortalSeasonListParser is not in the
 * build yet, so the seasons are read from getEpisodes' raw answer here.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PortalClientsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The in-memory database gets the app's migrations. Main-thread queries are allowed because
     * runBlocking runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .addMigrations(*AppDatabase.migrations).allowMainThreadQueries().build()
    private lateinit var dataDir: Path
    private lateinit var server: StandInServer
    private lateinit var playList: PlayList

    @Before
    fun setUp() {
        dataDir = Files.createTempDirectory("portal")
        // Copying keeps the page-size rewrite away from the shared stubs/data files.
        Files.list(Paths.get("stubs/data")).use { files -> files.forEach { Files.copy(it, dataDir.resolve(it.fileName)) } }
        val portal = dataDir.resolve("portal.json")
        // The regex sets every pageSize value, whatever its spacing or number, to 2. A category of
        // three items then spans two pages.
        Files.writeString(portal, Files.readString(portal).replace(Regex("\"pageSize\":\\s*\\d+"), "\"pageSize\": 2"))
        server = StandInServer.start(0, dataDir)
        playList = PlayList(url = server.baseUrl() + "/stalker_portal/c/", userName = "", password = "", nick = "P", type = "portal")
        // PortalAuthState is shared state, so a token or base URL left by an earlier test would
        // skip the handshake.
        PortalAuthState.token = null
        PortalAuthState.baseUrl = null
        PortalAuthState.cookies = ""
        PortalUrlResolver.cache.clear()
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
        dataDir.toFile().deleteRecursively()
    }

    /**
     * Returns only the HTTP status code; use closes the response body.
     */
    private fun status(url: String): Int =
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code }

    @Test
    fun liveHandshakeGenresAndChannelsOfAGenreAcrossPages() = runBlocking {
        val live = PortalLiveRepository(context, db.tvDao())
        assertTrue(live.authenticate(context, playList))
        // A successful handshake stores the session cookie.
        assertTrue(PortalAuthState.cookies.startsWith("PHPSESSID="))
        val genres = live.loadCategories(context, playList).associate { it.category_id to it.category_name }
        assertEquals("Adult XXX", genres["3"])
        assertTrue(genres.keys.containsAll(listOf("1", "2")))
        val news = live.getChannelsByCategory(context, playList, "1")
        // Three ids, read across two pages of two, show that the pages are joined in order.
        assertEquals(listOf("101", "102", "103"), news.map { it.stream_id })
        assertTrue(news.all { it.playlistUrl == playList.url })
        // Genre "3" holds a single channel.
        assertEquals(listOf("107"), live.getChannelsByCategory(context, playList, "3").map { it.stream_id })
    }

    @Test
    fun liveCreateLinkGivesAPlayableStandInUrl() = runBlocking {
        val live = PortalLiveRepository(context, db.tvDao())
        val channel = live.getChannelsByCategory(context, playList, "2").first()
        val url = live.getStreamUrl(context, playList, channel.cmd!!)
        assertNotNull(url)
        // The URL is passed as the assertion message, so a failure prints it.
        assertTrue(url!!, url.startsWith(server.baseUrl() + "/live/") && url.endsWith("/${channel.stream_id}.ts"))
        assertEquals(200, status(url))
    }

    @Test
    fun liveStaleTokenLeadsToOneNewHandshake() = runBlocking {
        val live = PortalLiveRepository(context, db.tvDao())
        // A stale token for this same base URL is preset, so the repository first tries it instead
        // of handshaking.
        PortalAuthState.token = "STALE"
        PortalAuthState.baseUrl = playList.url
        assertEquals(3, live.getChannelsByCategory(context, playList, "2").size)
        val token = PortalAuthState.token
        // The rejected token was replaced by a new handshake.
        assertNotEquals("STALE", token)
        assertEquals(3, live.getChannelsByCategory(context, playList, "1").size)
        // The second call keeps the same token, so only one new handshake took place.
        assertEquals(token, PortalAuthState.token)
    }

    @Test
    fun moviesOfACategoryArePagedAndSearched() = runBlocking {
        val movies = PortalMovieRepository(db.tvDao())
        // Asks for category "10", page 1. The Pair holds the items and whether more pages follow.
        val first = movies.getMoviePage(context, playList, "10", false, null, 1)!!
        assertEquals(listOf(203, 202), first.first.map { it.stream_id })
        assertTrue(first.second)
        // The total count is published through a flow: three movies, although the page holds two.
        assertEquals(3, movies.totalCountFlow.value)
        val last = movies.getMoviePage(context, playList, "10", false, null, 2)!!
        assertEquals(listOf(201), last.first.map { it.stream_id })
        assertFalse(last.second)
        // A search passes a null category and the term "lantern", and it matches the title
        // regardless of case.
        val found = movies.getMoviePage(context, playList, null, false, "lantern", 1)!!
        assertEquals(listOf("The Lantern Keeper"), found.first.map { it.name })
    }

    @Test
    fun seriesCategoriesSeasonsEpisodesAndEpisodeLink() = runBlocking {
        val series = PortalSeriesRepository(db.tvDao())
        assertEquals(listOf("20", "21", "22"), series.getSeriesCategories(context, playList).map { it.category_id })
        // getEpisodes for series 301, page 1, returns raw JSON. The seasons sit under js.data,
        // with ids of the form "series:season".
        val seasons = JSONObject(series.getEpisodes(context, playList, 301, 1)).getJSONObject("js").getJSONArray("data")
        assertEquals(listOf("301:1", "301:2"), (0 until seasons.length()).map { seasons.getJSONObject(it).getString("id") })
        // Episodes of season "301:1" come back as a JSON array, read here by series_number.
        val episodes = series.getPortalSeasonEpisodes(context, playList, "301:1", 1)
        assertEquals(listOf(1, 2, 3), (0 until episodes.length()).map { episodes.getJSONObject(it).getInt("series_number") })
        // Creates the playback link from the second episode's cmd.
        val playback = series.createVodLink(context, playList, episodes.getJSONObject(1).getString("cmd"))
        assertNotNull(playback)
        assertTrue(playback!!.url, playback.url.startsWith(server.baseUrl() + "/series/"))
        assertEquals(200, status(playback.url))
        // The link carries the current bearer token and a cookie that includes the mac, both
        // needed to request the stream.
        assertEquals("Bearer ${PortalAuthState.token}", playback.headers["Authorization"])
        assertTrue(playback.headers["Cookie"]!!.contains("mac="))
    }
}
