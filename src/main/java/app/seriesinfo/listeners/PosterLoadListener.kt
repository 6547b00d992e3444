package app.seriesinfo.listeners

import android.graphics.drawable.Drawable
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PosterLoadListener(private val info: PortalSeriesInfo) : l3.f_2<Drawable> {
    override fun a(resource: Drawable?, model: Any, dataSource: u2.a_2) {
        // Both callbacks post to the handler, so the follow-up work runs on the handler's thread.
        info.handler.post(PortalSeriesInfoRunnable(info, 2))
    }

    override fun b(target: m3.h_2<Drawable>) {
        info.handler.post(PortalSeriesInfoImageRunnable(info, 3))
    }
}
