package app.playback.dispatch

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

// Yields the view itself, then everything below it when it is a group.
suspend fun SequenceScope<View>.allViews(view: View) {
    // The parent comes before its descendants, giving pre-order traversal.
    yield(view)
    if (view is ViewGroup) {
        yieldAll(view.descendants)
    }
}
