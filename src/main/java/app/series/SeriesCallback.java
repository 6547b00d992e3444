/*
 * Called once by HiltSeriesFragment on its first attach, receiving the fragment itself.
 */
package app.series;

import com.tv.qsmart.screen.series.Series;

public interface SeriesCallback {
    void onSeries(Series series);
}
