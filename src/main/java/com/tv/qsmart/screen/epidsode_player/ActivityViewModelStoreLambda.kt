/*
 * Returns the activity's ViewModelStore, read from the activity on every call.
 */
package com.tv.qsmart.screen.epidsode_player

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
