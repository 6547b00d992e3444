/*
 * Maps a view to its direct children, or to null for non-groups and null.
 */
package app.playback.dispatch

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

object ViewToGroupMapper : (View?) -> Sequence<View>? {
    override fun invoke(view: View?): Sequence<View>? {
        return (view as? ViewGroup)?.children
    }
}
