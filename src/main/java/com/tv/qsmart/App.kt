/*
 * Starts the Hilt application, then ends the process when a debugger is attached or waiting, or
 * when the build fingerprint or model matches the emulator markers. Otherwise it registers itself
 * on the process-wide lifecycle, whose callbacks here all do nothing.
 */
package com.tv.qsmart

import android.os.Build
import android.os.Debug
import android.os.Process
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.di.HiltBaseApplication
import kotlin.system.exitProcess

class App : HiltBaseApplication(), DefaultLifecycleObserver {

    override fun onCreate() {
        super<HiltBaseApplication>.onCreate()
        // The returned preferences object is not kept; only the call itself happens here.
        getSharedPreferences("FILE_NAME", MODE_PRIVATE)
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
        val fingerprint = Build.FINGERPRINT

        // The build fingerprint and model strings are checked with contains as given. Either condition
        // alone is enough to terminate.
        if (fingerprint.contains("generic", false) || Build.MODEL.contains(
                "Emulator",
                false
            )
        ) {
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
        // Registration runs only after both checks pass, so a process that is being terminated
        // never receives lifecycle callbacks.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }


}
