/*
 * Component contract for member injection of a SeriesInfo activity; SeriesInfoInjector calls
 * inject.
 */
package app.seriesinfo.listeners;

import com.tv.qsmart.screen.seriesinfo.SeriesInfo;

public interface SeriesInfoComponent {
    void inject(SeriesInfo seriesInfo);
}
