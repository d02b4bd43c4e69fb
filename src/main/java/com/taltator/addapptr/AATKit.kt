/*
 * Holds the SDK's process-wide state: the current activity, the placements made so far and the
 * debug screen helper. init must run first, because until then onActivityResume and
 * onActivityPause return at once on the null helper. destroy resets all of this, so a later init
 * starts fresh. Placements are looked up by name, so asking twice with one name gives the same
 * object. The helper reads the activity and the placement list through a delegate of getters, so
 * it always sees their current values.
 */
package com.taltator.addapptr

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import com.taltator.addapptr.internal.FullscreenPlacementImplementation
import com.taltator.addapptr.internal.PlacementImplementation
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.http.AdRequestParams
import com.taltator.addapptr.internal.module.DebugScreenHelper

object AATKit {
    private var currentActivity: Activity? = null
    private val placements = mutableListOf<PlacementImplementation>()
    private var debugScreenHelper: DebugScreenHelper? = null

    /**
     * Starts the SDK. A test ID or test bundle asks for test ads; neither means live mode.
     */
    fun init(context: Context, testId: Int = 0, testBundle: String? = null) {
        val application = context.applicationContext as Application
        // A plain Context such as the Application leaves this null, and enableDebugScreen below
        // then gets false.
        currentActivity = context as? Activity
        AdRequestParams.appID = application.packageName
        AdRequestParams.testAppId = testId
        AdRequestParams.testAppBundle = testBundle
        AdRequestParams.model = Build.MODEL
        SupportedNetworks.init()
        val helper = DebugScreenHelper(object : DebugScreenHelper.Delegate {
            override val application = application
            override val activity get() = currentActivity
            override val placements get() = this@AATKit.placements
        })
        debugScreenHelper = helper
        helper.enableDebugScreen(currentActivity != null)
    }

    /** Gives the rewarded video placement of this name, creating it on first use. */
    fun createRewardedVideoPlacement(name: String): RewardedVideoPlacement {
        // Only fullscreen placements are searched, so a name already used by a placement of
        // another type still creates a new rewarded one.
        return placements.filterIsInstance<FullscreenPlacementImplementation>().firstOrNull { it.realName == name }
            ?: FullscreenPlacementImplementation(name).also { placements.add(it) }
    }

    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) {
        if (enabled) {
            SupportedNetworks.disabledNetworks.remove(network)
        } else {
            SupportedNetworks.disabledNetworks.add(network)
        }
    }

    fun onActivityResume(activity: Activity) {
        val helper = debugScreenHelper ?: return
        // This is set before the helper hears of the resume, so the delegate already returns this
        // activity while the helper handles it.
        currentActivity = activity
        helper.handleActivityResume()
        helper.onActivityResume(activity)
    }

    fun onActivityPause(activity: Activity) {
        val helper = debugScreenHelper ?: return
        helper.handleActivityPause()
        currentActivity = null
    }

    /** Stops the SDK and drops its state, so that init may start it again. */
    fun destroy() {
        debugScreenHelper?.disableDebugScreen()
        debugScreenHelper = null
        currentActivity = null
        placements.clear()
    }
}
