package com.tv.qsmart.screen.live

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Yields the host activity's ViewModelStore on invoke; on an unattached fragment, requireActivity
 * throws IllegalStateException.
 */
class RequireActivityStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
