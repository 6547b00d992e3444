/*
 * Returns the activity's default ViewModel creation extras, read from the activity on each call.
 */
package com.tv.qsmart.screen.epidsode_player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasLambda(private val activity: ComponentActivity) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
