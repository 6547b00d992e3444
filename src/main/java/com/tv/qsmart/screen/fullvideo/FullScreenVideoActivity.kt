package com.tv.qsmart.screen.fullvideo

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import com.tv.qsmart.model.PlayList
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class FullScreenVideoActivity : ComponentActivity() {

    private val viewModel: FullScreenViewModel by viewModels()

     suspend fun retryStream(channel: PlayList, existingUrl: String) {
        val formattedUrl = existingUrl.replace("\\/", "/")
        val freshUrl = viewModel.epgRepository.resolveCreateLink(this, channel, formattedUrl) ?: return
        val resolvedUrl = freshUrl.replace("\\/", "/")

        when {
            useVlc -> {
                // VLC playback starts on the IO dispatcher in a separate coroutine, so this
                // function returns without waiting for it.
                this.lifecycleScope.launch(Dispatchers.IO) {
                    startVlcPlayback(resolvedUrl)
                }
            }
            useIjk -> {
                // The IJK player is recreated before the new URL is started, on the main thread.
                lifecycleScope.launch(Dispatchers.Main) {
                    recreateIjkPlayer()
                    startIjkPlayback(resolvedUrl)
                }
            }
            else -> {
                // With neither flag set, ExoPlayer is reused on the main thread; when it is null
                // nothing plays.
                withContext(Dispatchers.Main) {
                    exoPlayer?.apply {
                        setMediaItem(MediaItem.fromUri(Uri.parse(resolvedUrl)))
                        prepare()
                        play()
                    }
                }
            }
        }
    }
}
