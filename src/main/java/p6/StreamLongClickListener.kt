package p6

import android.view.View
import com.tv.qsmart.model.LiveStream

/**
 * StreamLongClickListener passes its live stream to the owning adapter's long-click callback.
 */
class StreamLongClickListener(
    private val owner: LiveStreamListAdapter, private val stream: LiveStream
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        owner.onStreamLongClick(stream)
        // Returning true marks the long press handled, so no regular click follows.
        return true
    }
}
