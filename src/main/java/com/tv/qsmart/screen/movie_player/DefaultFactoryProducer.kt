/*
 * Supplies the activity's default view-model factory, read afresh from the activity each time it
 * is invoked.
 */
package com.tv.qsmart.screen.movie_player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProducer(private val activity: ComponentActivity) :
    kotlin.jvm.functions.Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
