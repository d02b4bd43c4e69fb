/*
 * Checks the debug dialog that a shake brings up: its title and text, the do-not-show-again box
 * turning detection off, dismissal on pause with a new dialog on resume, no listener for an
 * accelerometer with too small a range, and the test-mode line built from the server parameter.
 */
package com.taltator.addapptr

import android.app.AlertDialog
import android.os.Looper.getMainLooper
import android.widget.CheckBox
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.googleadapter.AATKitAdmobAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class DebugScreenHelperTest : HostTest() {
    @Test
    fun strongShakeShowsTheDebugInfoAndWeakMovementNothing() {
        load()
        load() // a second host load reuses the placement of that name
        AATKit.setNetworkEnabled(AdNetwork.DEMONETWORK, false)
        // With x=5 the reading is only about 1.2 beyond gravity, too little for a shake, so no
        // dialog appears.
        assertNull(shake(5f))
        val dialog = shake()!!
        assertEquals(Version.FULL_NAME, shadowOf(dialog).title)
        // There is one Rewarded line despite two loads, because the name is reused. The network
        // shows both as loaded and as disabled, because it was disabled only after loading.
        assertEquals(
            "(com.taltator.addapptr)\nUsing test ID:154\n\nCurrently loaded ads: \nRewarded: DEMONETWORK\n" +
                "\t\t Last shown: None\n\nNetworks disabled from code:\nDEMONETWORK\n\nDevice type: robolectric",
            dialog.message
        )
    }

    @Test
    fun closeWithDoNotShowAgainStopsShakeDetection() {
        load()
        val dialog = shake()!!
        dialog.findViewById<CheckBox>(R.id.doNotShowAgainCheckbox).isChecked = true
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        // Runs the work posted to the main looper, so the dismissal takes effect before the
        // checks.
        shadowOf(getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNull(shake())
    }

    @Test
    fun pauseDismissesAndResumeRebuildsTheDialog() {
        load()
        val dialog = shake()!!
        controller.pause()
        assertFalse(dialog.isShowing)
        controller.resume()
        shadowOf(getMainLooper()).idle()
        val rebuilt = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(dialog, rebuilt)
        assertTrue(rebuilt.isShowing)
    }

    @Test
    fun accelerometerWithTooSmallRangeNeverEnablesTheScreen() {
        sensors.removeSensor(accelerometer)
        // A range of 18 instead of 19.6 means the helper registers no listener at all.
        sensors.addSensor(accelerometer(18f))
        load()
        assertTrue(sensors.listeners.isEmpty())
    }

    @Test
    fun testBundleWinsOverTestIdAndNoTestValuesGiveLiveMode() {
        load("""{"testId":154,"testBundle":"com.example.app","placement":"Rewarded"}""")
        // The dialog names the bundle, not the ID 154 that is also set.
        assertTrue(shake()!!.message.contains("\nUsing test bundle: com.example.app\n\n"))
        AATKitAdmobAdapter.destroy()
        load("{}")
        // The empty JSON also drops the placement key, so the placement is named after the ad
        // type, REWARDED.
        assertTrue(shake()!!.message.contains("\nLive Mode\n\nCurrently loaded ads: \nREWARDED: "))
    }
}
