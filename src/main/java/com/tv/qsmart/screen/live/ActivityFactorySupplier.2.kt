package com.tv.qsmart.screen.live

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactorySupplier(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {
    /**
     * Uses the activity's default factory, so view models land in the activity scope.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
