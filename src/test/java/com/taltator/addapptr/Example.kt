/*
 * Prints the adapter and SDK versions, then the debug dialog's title and text after a load, a show
 * and a default shake. It fails only if the shake brings up no dialog.
 */
package com.taltator.addapptr

import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The example: HostTest's host app and host SDK initialize the adapter, load a rewarded ad, show
 * it, then shake the device. Run with `mvn -q test -Dtest=Example`.
 */
class Example : HostTest() {
    @Test
    fun run() {
        val adapter = initialize()
        println("Adapter ${adapter.getVersionInfo().text()}, SDK ${adapter.getSDKVersionInfo().text()}")

        load("""{"testId":154,"placement":"Rewarded"}""").showAd(controller.get())

        val dialog = shake()!!
        println("Debug dialog: ${shadowOf(dialog).title}\n${dialog.message}")
    }
}
