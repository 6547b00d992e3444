/*
 * Returns the host activity's default ViewModelProvider factory on each invoke; requireActivity
 * throws if the fragment is not attached.
 */
package com.tv.qsmart.screen.live

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
