/*
 * Long-press listener for StreamArrayAdapter rows: it calls the adapter's onStreamClick with its
 * stream and returns true to consume the press.
 */
package p6

import android.view.View
import com.tv.qsmart.model.LiveStream

class StreamLongClickHandler(
    private val adapter: StreamArrayAdapter,
    private val stream: LiveStream
) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        adapter.onStreamClick(stream)
        return true
    }

}
