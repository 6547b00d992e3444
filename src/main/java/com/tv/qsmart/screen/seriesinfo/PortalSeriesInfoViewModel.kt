package com.tv.qsmart.screen.seriesinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.SessionPlayList
import com.tv.qsmart.db.dao.TvDao

/**
 * ViewModel for the PortalSeriesInfo screen.
 * Holds LiveData for the currently selected tab and default tab position.
 */
class PortalSeriesInfoViewModel(
    val dao: TvDao,
    val sessionPlayList: SessionPlayList
) : ViewModel() {
    /**
     * Both tabs start as plain indices; the screen starts on tab 0 while the default tab is 1.
     */
    val selectedTab = MutableLiveData(0)
    val defaultTab = MutableLiveData(1)
}
