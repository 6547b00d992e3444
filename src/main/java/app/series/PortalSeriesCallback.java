/*
 * Called once by HiltPortalSeriesFragment on its first attach, receiving the fragment itself.
 */
package app.series;

import com.tv.qsmart.screen.series.PortalSeries;

public interface PortalSeriesCallback {
    void onPortalSeries(PortalSeries portalSeries);
}
