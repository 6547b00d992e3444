/*
 * Opens Settings' Parent Control cell by keys and drives its PIN dialogs through the Keys helpers.
 * After each attempt it checks the latest toast, the PIN the setting view model holds and the PIN
 * the LiveViewModel reads. Each test gets a fresh Program, closed in @After.
 */
package com.tv.qsmart.screen.setting

import com.tv.qsmart.Program
import com.tv.qsmart.screen.live.LiveViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import androidx.lifecycle.ViewModelProvider

/** Settings' Parent Control: a first PIN is set and confirmed; a later change asks for the old PIN first. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
class ParentalPinTest {
    private val program = Program()

    @After
    fun close() = program.close()

    private fun parentControl(): SettingFragment {
        program.behindTheGate("xtream").drawer(5)
        // From drawer entry 5, one DOWN and two RIGHT select item 8 of the six-per-row grid.
        program.press("DPAD_DOWN", 300).press("DPAD_RIGHT", 300).press("DPAD_RIGHT", 300)
        return program.screen() as SettingFragment
    }

    /** OK on the Parent Control cell, once the last toast has left the screen. */
    private fun ok() = program.until { program.windows().size == 1 }.press("DPAD_CENTER")

    /**
     * Reads the pin of the LiveViewModel scoped to the main activity.
     */
    private fun livePin() = ViewModelProvider(program.activity)[LiveViewModel::class.java].pin

    @Test
    fun firstPinIsSetAfterItsConfirmationAndLiveLocksWithIt() {
        val settings = parentControl()
        // The first call enters the new PIN and the second its confirmation. Both have four digits
        // and submit by themselves, so "OK" and "SAVE" are never clicked.
        ok().pin("1234", "OK").pin("1234", "SAVE")
        assertEquals("PIN Created Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("1234", settings.settingViewModel.pin)
        assertEquals("1234", livePin())
    }

    @Test
    fun pinChangeNeedsTheOldPinThenANewOneConfirmed() {
        val settings = parentControl()
        // With a PIN already set, the dialog asks for the old one first.
        settings.settingViewModel.pin = "1234"
        ok().pin("9999", "OK")
        assertEquals("Incorrect Old PIN", ShadowToast.getTextOfLatestToast())
        // The old PIN passes, but the confirmation 5679 differs from 5678.
        ok().pin("1234", "OK").pin("5678", "OK").pin("5679", "SAVE")
        assertEquals("PINs do not match. Try again.", ShadowToast.getTextOfLatestToast())
        // "567" has three digits, so pin closes the keyboard and clicks OK itself, and the dialog
        // rejects it for its length.
        ok().pin("1234", "OK").pin("567", "OK")
        assertEquals("PIN must be 4 digits", ShadowToast.getTextOfLatestToast())
        // None of the failed attempts changed the stored PIN.
        assertEquals("1234", settings.settingViewModel.pin)

        ok().pin("1234", "OK").pin("5678", "OK").pin("5678", "SAVE")
        assertEquals("PIN Changed Successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("5678", settings.settingViewModel.pin)
        assertEquals("5678", livePin())
    }
}
