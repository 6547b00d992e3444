package com.tv.qsmart.screen.live

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Looks up the host activity's default creation extras lazily on each invoke, so it may be built
 * before the fragment attaches but only called after.
 */
class RequireActivityFactoryProvider(private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
