/*
 * Supplies the activity's view-model store, read afresh from the activity each time it is invoked.
 */
package com.tv.qsmart.screen.movie_player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(private val activity: ComponentActivity) :
    kotlin.jvm.functions.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
