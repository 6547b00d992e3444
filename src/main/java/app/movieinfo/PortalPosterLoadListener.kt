package app.movieinfo

import android.graphics.drawable.Drawable
import com.tv.qsmart.screen.movieinfo.PortalMovieInfo

class PortalPosterLoadListener(
    private val portalMovieInfo: PortalMovieInfo
) : l3.f_2<Drawable> {

    override fun a(
        resource: Drawable?,
        model: Any,
        dataSource: u2.a_2
    ) {
        // Both callbacks post to the handler, so the follow-up work always runs on the handler's
        // thread, not in the loader callback.
        portalMovieInfo.handler.post(PortalMovieInfoDelayedAction(portalMovieInfo, 4))
    }

    override fun b(
        target: m3.h_2
    ) {
         portalMovieInfo.handler.post(PortalMovieInfoVisibilityAction(portalMovieInfo, 3))
    }
}
