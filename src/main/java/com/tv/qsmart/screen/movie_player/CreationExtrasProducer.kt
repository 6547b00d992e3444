/*
 * Supplies the activity's default view-model creation extras, read afresh from the activity each
 * time it is invoked.
 */
package com.tv.qsmart.screen.movie_player

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(private val activity: ComponentActivity) :
    kotlin.jvm.functions.Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }

}
