/*
 * Runs one of several UI steps for the portal series screen, picked by kind. Kind 0 loads the
 * image at portalSeriesInfo.label into the back image with a cross-fade. Kinds 1 and 2 both scroll
 * to the selected item, and any other kind hides the title logo.
 */
package app.seriesinfo.listeners

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.tv.qsmart.screen.seriesinfo.PortalSeriesInfo

class PortalSeriesInfoImageRunnable(private val portalSeriesInfo: PortalSeriesInfo, private val kind: Int) : Runnable {
    override fun run() {
        when(kind){
            0->{
                val logoUrl = portalSeriesInfo.label

                // Glide.with rejects a destroyed activity, and this runnable can run after the
                // screen has closed, so the load is skipped then, as it is when the URL is null.
                if (logoUrl != null &&
                    !portalSeriesInfo.isDestroyed &&
                    !portalSeriesInfo.isFinishing
                ) {
                    Glide.with(portalSeriesInfo)
                        .load(logoUrl)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(portalSeriesInfo.binding.ivBack)
                }
            }

            1->{
                portalSeriesInfo.scrollToSelectedItem()
            }

            2->{
                portalSeriesInfo.scrollToSelectedItem()
            }

            else->{
                portalSeriesInfo.binding.ivTitleLogo.visibility = View.GONE
            }

        }
    }

}
