/*
 * Plays a URL held in a shared mutable reference on the activity, reading the reference's element
 * only when invoked, so a null element at that moment throws.
 */
package app.epg

import com.tv.qsmart.screen.fullvideo.FullScreenVideoActivity

import kotlin.jvm.internal.Ref

class PlayMediaContinuation

constructor(
val activity:FullScreenVideoActivity,
val urlRef : Ref.ObjectRef<String>
) {

 suspend operator fun invoke() {
        activity.playUrl(
            urlRef.element!!
        )
    }
 }
