/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.tv.qsmart.screen.live

import androidx.fragment.app.Fragment

class FragmentSupplier(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
