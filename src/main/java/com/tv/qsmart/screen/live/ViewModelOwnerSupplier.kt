/*
 * Supplies the fragment from the given supplier as the view-model store owner.
 */
package com.tv.qsmart.screen.live

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerSupplier(
    private val fragmentSupplier: FragmentSupplier
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return fragmentSupplier.invoke()
    }
}
