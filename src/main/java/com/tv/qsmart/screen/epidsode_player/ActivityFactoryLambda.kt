/*
 * Returns the activity's default ViewModel factory, read from the activity each time it is
 * invoked.
 */
package com.tv.qsmart.screen.epidsode_player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryLambda(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
