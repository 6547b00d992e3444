/*
 * MovieViewModel loads movie lists from three sources (stored favorites, watch history, and a
 * full-catalogue or per-category download) and publishes each result through movieStreams, with
 * isLoading marking when a load starts and ends. getFavouriteStream, getRecentlyWatchedMovies and
 * fetchMovieStreams return at once when sessionPlayList has no current playlist. Favorites are
 * shown from the DB first, and the network result is then passed to FavouriteStreamsLoader. A
 * download is parsed as a stream of JSON objects, replaces the stored rows for the playlist or
 * category, gets its favorite flags reapplied, and, for the whole catalogue, is kept in
 * PlayListCache so loadMovieStreams can skip the network. The selected category and stream
 * positions are kept in shared preferences.
 */
package com.tv.qsmart.screen.movie

import android.content.SharedPreferences
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tv.qsmart.db.dao.TvDao
import com.tv.qsmart.model.MovieCategory
import com.tv.qsmart.model.MovieStream
import com.tv.qsmart.model.StreamType
import com.tv.qsmart.network.ResponseCallback
import app.helper.intPreference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.BufferedInputStream
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.repository.NetworkRepository
import app.repository.NetworkService
import app.repository.PlayListCache
import app.repository.SessionPlayList
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class MovieViewModel(
    networkService:      NetworkService,
    sharedPreferences:   SharedPreferences,
    val tvDao:   TvDao,
    val sessionPlayList: SessionPlayList
) : ViewModel() {

    /**
     * Holds the constructor's service under its NetworkRepository type. The cast back to
     * NetworkService in getFavouriteStream holds because this property is assigned only here.
     */
    val networkRepository: NetworkRepository = networkService
    companion object {
        /**
         * A single Gson instance is shared by every MovieViewModel and is used to decode each
         * array element in parseMovieStreams.
         */
        private val gson = Gson()
    }

    val categories = MutableLiveData<List<MovieCategory>>()
    val movieStreams = MutableLiveData<Array<MovieStream>>()
    val isLoading = MutableLiveData<Boolean>()
    /**
     * Read and written through intPreference under this key, with 0 as the default when nothing is
     * stored.
     */
    var categoryIndex: Int by sharedPreferences.intPreference("MOVIE_CATEGORY_INDEX", 0)
    var streamIndex: Int by sharedPreferences.intPreference("MOVIE_STREAM_INDEX", 0)

    fun getFavouriteStream() {
        val playListId = sessionPlayList.currentPlayList?.id ?: return
        isLoading.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            // Step 1: Get favorite IDs from DB.
            val favIdSet = tvDao.getFavoriteIds(playListId, "movie").toHashSet()

            // An empty favorite set ends the load here. Otherwise isLoading stays true until the
            // network callback runs.
            if (favIdSet.isEmpty()) {
                // No favorites — clear list immediately.
                withContext(Dispatchers.Main) {
                    movieStreams.value = arrayOf()
                    isLoading.value = false
                }
                return@launch
            }

            // Step 2: Show the stored favorites from the DB.
            val streamList = ArrayList<MovieStream>()
            // Ids are queried in groups of at most 900, so a set of 2000 ids becomes three queries
            // of 900, 900 and 200.
            for (chunk in favIdSet.chunked(900)) {
                streamList.addAll(tvDao.getMoviesByIds(playListId, chunk))
            }
            if (streamList.isNotEmpty()) {
                streamList.forEach { it.is_favorite = true }
                // Newest first by added, parsed as a number. A missing or non-numeric value counts
                // as 0, so those rows go last.
                val sorted = streamList.sortedByDescending { it.added?.toLongOrNull() ?: 0L }
                // isLoading is left true here because the network step still follows.
                withContext(Dispatchers.Main) { movieStreams.value = sorted.toTypedArray() }
            }

            // Step 3: Fetch the streams through the network repository and process the result.
            val favCallback = object : ResponseCallback<Array<MovieStream>> {
                override fun onSuccess(response: Array<MovieStream>) {
                    // The callback's thread is not known, so the loader is launched again on the
                    // IO dispatcher.
                    viewModelScope.launch(Dispatchers.IO) {
                        FavouriteStreamsLoader(response, this@MovieViewModel, favIdSet, playListId)()
                    }
                }
                // On error, whatever list step 2 showed stays in place.
                override fun onError(e: Throwable)  { isLoading.postValue(false) }
            }
            (networkRepository as NetworkService).fetchFavouriteStreams(favCallback)
        }
    }

    /**
     * Reads the movie history from the DB, looks up the matching MovieStream objects in the DB
     * and shows the ones found, in history order.
     */
    fun getRecentlyWatchedMovies() {
        val playListId = sessionPlayList.currentPlayList?.id ?: return
        isLoading.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val historyList = tvDao.getHistoryStreams(StreamType.MOVIE, playListId)

                // A playlist with no movie history shows an empty list and stops loading.
                if (historyList.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        movieStreams.value = arrayOf()
                        isLoading.value = false
                    }
                    return@launch
                }

                // Preserve order: look up each movie by ID, skip if not found in DB
                val ids = historyList.map { it.id }
                val found = ArrayList<MovieStream>()
                for (chunk in ids.chunked(900)) {
                    found.addAll(tvDao.getMoviesByIds(playListId, chunk))
                }
                // Re-order found movies to match history order
                val byId = found.associateBy { it.stream_id }
                val ordered = ids.mapNotNull { byId[it] }

                withContext(Dispatchers.Main) {
                    movieStreams.value = ordered.toTypedArray()
                    isLoading.value = false
                }
            } catch (e: Exception) {
                // Any failure in the history lookup shows an empty list rather than leaving the
                // previous one.
                withContext(Dispatchers.Main) {
                    movieStreams.value = arrayOf()
                    isLoading.value = false
                }
            }
        }
    }

    fun loadMovieStreams(url: String) {
        // SESSION CACHE: If we already have all movies in memory, use them immediately
        val cached = PlayListCache.cachedMovieStreams
        // The cache is filled only by an all-category fetch in fetchMovieStreams. A hit publishes
        // it without touching the DB or the network.
        if (cached != null) {
            movieStreams.postValue(cached)
            isLoading.postValue(false)
            return
        }
        fetchMovieStreams(url)
    }

    fun fetchMovieStreams(url: String) {
        val playListId = sessionPlayList.currentPlayList?.id ?: return
        isLoading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // A url that cannot be parsed is treated as having no category. A missing or empty
            // category_id, or "0", means the whole catalogue.
            val catId = try { Uri.parse(url).getQueryParameter("category_id") } catch (e: Exception) { null }
            val isAllCategory = catId.isNullOrEmpty() || catId == "0"
            try {
                // A new client is built for each call. The 300-second read timeout bounds the wait
                // for the body.
                val clientBuilder = OkHttpClient.Builder().apply {
                    connectTimeout(30, TimeUnit.SECONDS)
                    readTimeout(300, TimeUnit.SECONDS)
                    writeTimeout(60, TimeUnit.SECONDS)
                    retryOnConnectionFailure(true)
                }
                val client = clientBuilder.build()
                val request = Request.Builder().apply { url(url) }.build()
                val response = client.newCall(request).execute()
                // A non-success status stops before parsing, leaving the DB and the shown list
                // unchanged.
                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) { isLoading.value = false }
                    return@launch
                }

                val rawList = parseMovieStreams(response)
                // Duplicate stream_id entries are removed only for the whole catalogue, keeping
                // the first one. A category fetch instead stamps catId on every row.
                val distinctList = if (isAllCategory) rawList.distinctBy { it.stream_id } else rawList
                val list = distinctList.map {
                    it.copy(
                        playlistId = playListId,
                        category_id = if (!isAllCategory && catId != null) catId else it.category_id
                    )
                }

                // Clear and repopulate the DB with the fetched data
                if (isAllCategory) {
                    // The delete runs only after the body parsed, so a failed request,
                    // non-success status or parse error leaves the stored rows untouched.
                    tvDao.deleteMoviesByPlaylist(playListId)
                } else if (catId != null) {
                    tvDao.deleteMoviesByCategory(playListId, catId)
                }
                // Rows are inserted in batches of 1000.
                list.chunked(1000).forEach { chunk -> tvDao.insertAllMovies(chunk) }

                // Re-apply favorites
                val favSet = tvDao.getFavoriteIds(playListId, "movie").toHashSet()
                // Flags are set on the in-memory objects after the insert, from the current
                // favorite ids for this playlist.
                list.forEach { it.is_favorite = favSet.contains(it.stream_id) }

                val sorted = list.sortedByDescending { it.added?.toLongOrNull() ?: 0L }.toTypedArray()
                if (isAllCategory) {
                    // Only a full-catalogue result is cached, so a category list never replaces
                    // the cached whole set.
                    PlayListCache.cachedMovieStreams = sorted
                }
                withContext(Dispatchers.Main) {
                    movieStreams.value = sorted
                    isLoading.value    = false
                }
            } catch (e: Exception) {
                // Network, parse or DB errors only clear isLoading, and the previous list stays
                // shown.
                withContext(Dispatchers.Main) { isLoading.value = false }
            }
        }
    }

    /**
     * Reads the body as one JSON array and decodes element by element, so the raw text is never
     * held as a whole string. A null body gives an empty list.
     */
    private fun parseMovieStreams(response: Response): ArrayList<MovieStream> {
        val list = ArrayList<MovieStream>()
        // A body that cannot be read in full throws to the caller.
        val body = response.body ?: return list
        body.use { responseBody ->
            val bis = BufferedInputStream(responseBody.byteStream(), 65536)
            val reader = JsonReader(InputStreamReader(bis))
            // Lenient mode lets the reader accept JSON that strict parsing would reject.
            reader.isLenient = true
            try {
                reader.beginArray()
                while (reader.hasNext()) {
                    val movie: MovieStream = gson.fromJson(reader, TypeToken.get(MovieStream::class.java))
                    list.add(movie)
                }
                reader.endArray()
            } finally {
                // Closes the reader and buffered stream even when decoding throws, and body.use
                // then closes the response body.
                reader.close()
                bis.close()
            }
        }
        return list
    }
}
