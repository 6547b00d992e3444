package app.repository

import com.tv.qsmart.model.PlayerInfo
import com.tv.qsmart.network.ResponseCallback

class PlaylistInfoLoader(
    private val service: NetworkService,
    private val playlistId: String,
    private val callback: ResponseCallback<PlayerInfo>
) {
    suspend fun load() {
        try {
            val playerInfo = service.clientApi.getPlaylistInfo(playlistId).body()

            // Unlike the category loaders, a null body here is an error rather than an empty
            // result.
            if (playerInfo != null) {
                callback.onSuccess(playerInfo)
            } else {
                callback.onError(Exception("Empty Data"))
            }
        } catch (e: Exception) {
            callback.onError(e)
        }
    }
}
