/*
 * Drives the rewarded adapter through HostTest's host callbacks and checks the recorded event
 * list. It covers start-up, a load followed by two shows, a null network reward, a bad server
 * parameter, no available network, and lifecycle forwarding, which it observes through the
 * accelerometer listener count.
 */
package com.taltator.addapptr

import android.app.Activity
import android.os.Bundle
import com.demonetwork.sdk.DemoNetwork
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.googleadapter.AATKitAdmobAdapter
import com.taltator.addapptr.internal.googleadapter.AddapptrEventRewarded
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AddapptrEventRewardedTest : HostTest() {
    @Test
    fun initializeSucceedsAtOnceAndVersionsParse() {
        val adapter = initialize()
        assertEquals(listOf("initialized"), events)
        assertEquals(AATKitAdmobAdapter.version, adapter.getVersionInfo().text())
        assertEquals(Version.NAME, adapter.getSDKVersionInfo().text())
    }

    @Test
    fun loadThenShowReachesTheHostInOrderAndTheAdIsUsedUp() {
        val adapter = load()
        adapter.showAd(controller.get())
        // The second show finds the ad used up and yields failedToShow.
        adapter.showAd(controller.get())
        assertEquals(
            listOf("loaded", "opened", "videoStart", "reward 'Coins' 10", "videoComplete", "closed", "failedToShow"),
            events
        )
    }

    @Test
    fun nullRewardReachesTheHostAsTheDefaultItem() {
        // stopSdk puts this back to Coins 10 after each test.
        DemoNetwork.reward = null
        load().showAd(controller.get())
        assertTrue("reward '' 0" in events)
    }

    @Test
    fun nonStringParameterFailsTheLoad() {
        // An Int under the parameter key is reported as a missing parameter, not as a parse error.
        load(Bundle().apply { putInt(AddapptrEventRewarded.PARAMETER, 154) })
        assertEquals(listOf("loadFailed: AATKit server parameter missing"), events)
    }

    @Test
    fun noAvailableNetworkFailsTheLoad() {
        AATKit.setNetworkEnabled(AdNetwork.DEMONETWORK, false)
        load()
        assertEquals(listOf("loadFailed: AATKit couldn't load ad"), events)
    }

    @Test
    fun activityLifecycleReachesTheSdkUntilDestroy() {
        load()
        controller.pause()
        // A paused activity leaves no accelerometer listener, and resuming registers exactly one.
        assertTrue(sensors.listeners.isEmpty())
        controller.resume()
        assertEquals(1, sensors.listeners.size)

        controller.pause().stop().destroy()
        // The SDK starts again without an activity; a newly resumed activity must not reach it.
        AATKit.init(controller.get().application)
        // setup runs the new activity through create, start and resume.
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(sensors.listeners.isEmpty())
    }
}
