/*
 * Base for the Robolectric tests. Each test instance gets a fresh resumed activity with a
 * 19.6-range accelerometer and a list of recorded host events. load always makes a new adapter,
 * passes the server parameter in a Bundle, and idles the main looper so the network's posted
 * answer arrives before it returns. stopSdk runs after each test and destroys AATKit, re-enables
 * the network and restores the reward, because these live in singletons that outlive the test
 * instance.
 */
package com.taltator.addapptr

import android.app.Activity
import android.app.AlertDialog
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.widget.TextView
import com.demonetwork.sdk.DemoNetwork
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.VersionInfo
import com.google.android.gms.ads.rewarded.RewardItem
import com.taltator.addapptr.internal.googleadapter.AATKitAdmobAdapter
import com.taltator.addapptr.internal.googleadapter.AddapptrEventRewarded
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The host app and host SDK: an activity with an accelerometer, and host callbacks that print and
 * record each event as it arrives.
 */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    val events = mutableListOf<String>()
    /**
     * setup creates, starts and resumes the activity, so it is already current before any load.
     */
    val controller = Robolectric.buildActivity(Activity::class.java).setup()
    val sensors = shadowOf(controller.get().getSystemService(SensorManager::class.java))
    val accelerometer = accelerometer(19.6f)

    private val hostCallback = object : MediationRewardedAdCallback {
        override fun onAdOpened() = add("opened")
        override fun onVideoStart() = add("videoStart")
        // Type and amount are quoted, so an empty type shows as ''.
        override fun onUserEarnedReward(rewardItem: RewardItem) = add("reward '${rewardItem.type}' ${rewardItem.amount}")
        override fun onVideoComplete() = add("videoComplete")
        override fun onAdClosed() = add("closed")
        override fun onAdFailedToShow(adError: AdError) = add("failedToShow")
    }

    fun add(event: String) {
        println("Host callback: $event")
        events += event
    }

    fun accelerometer(range: Float): Sensor =
        SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).setMaximumRange(range).build()

    @Before
    fun addAccelerometer() {
        // Added before each test so the debug screen finds an accelerometer; one test swaps it for
        // one with a smaller range.
        sensors.addSensor(accelerometer)
    }

    @After
    fun stopSdk() {
        // AATKit and AATKitAdmobAdapter are objects, so without this the next test would inherit
        // their placements, activity and initialized flag.
        AATKitAdmobAdapter.destroy()
        AATKit.setNetworkEnabled(AdNetwork.DEMONETWORK, true)
        DemoNetwork.reward = "Coins" to 10
    }

    /** Makes an adapter as the host does at start-up and initializes it. */
    internal fun initialize(): AddapptrEventRewarded {
        val adapter = AddapptrEventRewarded()
        adapter.initialize(controller.get(), object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() = add("initialized")
        }, emptyList())
        return adapter
    }

    internal fun load(json: String = """{"testId":154,"placement":"Rewarded"}"""): AddapptrEventRewarded {
        return load(Bundle().apply { putString(AddapptrEventRewarded.PARAMETER, json) })
    }

    internal fun load(parameters: Bundle): AddapptrEventRewarded {
        val adapter = AddapptrEventRewarded()
        adapter.loadRewardedAd(
            MediationRewardedAdConfiguration(controller.get(), parameters),
            object : MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> {
                // The host hands back its own callback object, which then receives the show
                // events, and "loaded" is recorded at that point.
                override fun onSuccess(ad: MediationRewardedAd) = hostCallback.also { add("loaded") }
                override fun onFailure(adError: AdError) = add("loadFailed: ${adError.message}")
            })
        // The ad arrives through a main-looper post, so without idling here the load result would
        // not yet be recorded.
        shadowOf(getMainLooper()).idle()
        return adapter
    }

    /** Moves the device along x while gravity pulls on z; returns the debug dialog on screen, if any. */
    fun shake(x: Float = 20f): AlertDialog? {
        // With x=20 and z at gravity, the length is about 22.28, which is about 12.47 beyond
        // gravity.
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(x, 0f, SensorManager.GRAVITY_EARTH)).build()
        )
        shadowOf(getMainLooper()).idle()
        // Only a dialog still on screen counts, so a dismissed latest dialog gives null.
        return ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
    }

    val AlertDialog.message get() = findViewById<TextView>(R.id.debugDialogMessage).text.toString()

    /**
     * Formats a VersionInfo as major.minor.micro, such as 3.1.0, so it can be compared with the
     * version constants.
     */
    fun VersionInfo.text() = "$majorVersion.$minorVersion.$microVersion"
}
