package com.tv.qsmart

import android.os.Build
import android.os.Debug
import android.os.Process
import androidx.lifecycle.e_2
import androidx.lifecycle.p_2
import androidx.lifecycle.x_2
import app.di.HiltBaseApplication
import kotlin.system.exitProcess
import ua.R0

class App : HiltBaseApplication(), e_2 {

    override fun onCreate() {
        super.onCreate()
        getSharedPreferences("FILE_NAME", MODE_PRIVATE)
        // This check runs after super.onCreate, so base setup has already happened. Both an
        // attached debugger and one still pending end the process.
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
        val fingerprint = Build.FINGERPRINT

        // The build fingerprint and model strings are checked with R0 as given. Either condition
        // alone is enough to terminate.
        if (R0(fingerprint, "generic", false) || R0(
                Build.MODEL,
                "Emulator",
                false
            )
        ) {
            Process.killProcess(Process.myPid())
            exitProcess(1)
        }
        // Called last, and only reached when neither check above ended the process.
        x_2.l.i.a(this)
    }

    override fun a(owner: p_2) {
    }

    override fun b(owner: p_2) {
    }

    override fun onStart(owner: p_2) {
    }

    override fun onStop(owner: p_2) {
    }

    override fun onDestroy(owner: p_2) {
    }

    override fun e(owner: p_2) {
    }


}
