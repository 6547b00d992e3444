/*
 * A plain ViewModel subclass with no state or behaviour.
 */
package com.tv.qsmart.screen.season

import androidx.lifecycle.ViewModel

class PortalEpisodeViewModel : ViewModel()
