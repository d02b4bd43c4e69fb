/*
 * Connects Google Mobile Ads mediation to an AATKit rewarded video placement. loadRewardedAd reads
 * the server parameter, builds a config, initializes AATKit if needed, creates the placement with
 * a listener and reloads it. The listener then reports the result through the stored load
 * callback. On success that callback returns the ad callback kept in listener, which receives the
 * open, video, reward and close events forwarded from AATKit. Activity lifecycle callbacks
 * registered on the Application forward resume, pause and destroy to AATKitAdmobAdapter.
 */
package com.taltator.addapptr.internal.googleadapter

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.VersionInfo
import com.google.android.gms.ads.rewarded.RewardItem
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdType
import com.taltator.addapptr.Placement
import com.taltator.addapptr.RewardedVideoPlacement
import com.taltator.addapptr.RewardedVideoPlacementListener

internal class AddapptrEventRewarded : Adapter(), MediationRewardedAd {
    private val activityCallbacks = AddapptrActivityLifecycleCallbacks(this)
    /**
     * Keeps registerActivityLifecycleCallbacks from adding activityCallbacks twice; onDestroy
     * resets it after unregistering.
     */
    private var callbacksRegistered = false

    private var serverParameter: String? = null

    private var loadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>? = null
    /**
     * Stays null until onHaveAd stores what loadCallback.onSuccess returns, so the safe calls drop
     * any event that comes before a successful load.
     */
    private var listener: MediationRewardedAdCallback? = null
    private var rewardedVideoPlacement: RewardedVideoPlacement? = null

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        // Reports success at once without reading the context or configurations; AATKit is set up
        // later in loadRewardedAd.
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun getVersionInfo(): VersionInfo {
        return createVersionInfo(AATKitAdmobAdapter.version)
    }

    override fun getSDKVersionInfo(): VersionInfo {
        return createVersionInfo(AATKitAdmobAdapter.sdkVersion)
    }

    /**
     * Needs at least three dot-separated integer parts: "3.12.5" gives VersionInfo(3, 12, 5) and a
     * fourth part is ignored, while "3.12" throws IndexOutOfBoundsException and "3.x.1" throws
     * NumberFormatException.
     */
    private fun createVersionInfo(versionString: String): VersionInfo {
        val splits = versionString.split('.')
        val major = splits[0].toInt()
        val minor = splits[1].toInt()
        val build = splits[2].toInt()
        return VersionInfo(major, minor, build)
    }

    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        // Runs before the parameter check, so the callbacks are registered even when the load then
        // fails.
        registerActivityLifecycleCallbacks(adConfiguration.context)
        val parameter = adConfiguration.serverParameters[PARAMETER]
        // Only a String parameter starts a load. Otherwise the load fails at once.
        if (parameter is String) {
            serverParameter = parameter
            // Stored before the placement exists so that the listener's onHaveAd and onNoAd can
            // report to it.
            loadCallback = adLoadCallback
            val configJSON = AATKitAdmobAdapter.createConfigJson(parameter)
            AATKitAdmobAdapter.initializeIfNeeded(configJSON, adConfiguration.context)
            rewardedVideoPlacement = AATKit.createRewardedVideoPlacement(
                AATKitAdmobAdapter.getPlacementName(configJSON, AdType.REWARDED)
            )
            // The listener is attached before reload() so that the load result is routed to the
            // callback stored above.
            rewardedVideoPlacement?.listener = createAATKitListener()
            rewardedVideoPlacement?.reload()
        } else {
            adLoadCallback.onFailure(AdError(1, "AATKit server parameter missing", "adsdk.example"))
        }
    }

    private fun registerActivityLifecycleCallbacks(context: Context) {
        val applicationContext = context.applicationContext
        // If the application context is not an Application, nothing is registered and the flag
        // stays false, so the next load tries again.
        if (!callbacksRegistered && applicationContext is Application) {
            applicationContext.registerActivityLifecycleCallbacks(activityCallbacks)
            callbacksRegistered = true
        }
    }

    override fun showAd(context: Context) {
        // Failure is only reported when a placement exists and refuses to show
        val success = rewardedVideoPlacement?.show() ?: true
        if (!success) {
            listener?.onAdFailedToShow(AdError(1, "AATKit couldn't show ad", "adsdk.example"))
        }
    }

    private fun createAATKitListener(): RewardedVideoPlacementListener {
        return object : RewardedVideoPlacementListener {
            override fun onUserEarnedIncentive(placement: Placement, aatKitReward: AATKitReward?) {
                // A null AATKit reward falls back to a default AddapptrRewardItem(); otherwise its
                // name and value are copied.
                val reward: AddapptrRewardItem = aatKitReward?.let {
                    AddapptrRewardItem(it.name, it.value)
                } ?: AddapptrRewardItem()

                listener?.onUserEarnedReward(reward)
            }

            /**
             * One AATKit pause becomes two events, opened then video start; resume likewise
             * becomes video complete then closed.
             */
            override fun onPauseForAd(placement: Placement) {
                listener?.onAdOpened()
                listener?.onVideoStart()
            }

            override fun onResumeAfterAd(placement: Placement) {
                listener?.onVideoComplete()
                listener?.onAdClosed()
            }

            override fun onHaveAd(placement: Placement) {
                // The returned callback is what showAd failures and all later events go to, so
                // showing before this runs reports nothing.
                listener = loadCallback?.onSuccess(this@AddapptrEventRewarded)
            }

            override fun onNoAd(placement: Placement) {
                loadCallback?.onFailure(AdError(1, "AATKit couldn't load ad", "adsdk.example"))
            }
        }
    }

    fun onResume(activity: Activity) {
        AATKitAdmobAdapter.resume(activity)
    }

    fun onPause(activity: Activity) {
        AATKitAdmobAdapter.pause(activity)
    }

    /**
     * If activity.application is null, the callbacks stay registered and callbacksRegistered stays
     * true.
     */
    fun onDestroy(activity: Activity) {
        AATKitAdmobAdapter.destroy()
        activity.application?.let { application ->
            application.unregisterActivityLifecycleCallbacks(activityCallbacks)
            callbacksRegistered = false
        }
    }

    companion object {
        /**
         * Key looked up in the mediation server parameters; a missing or non-String value fails
         * the load.
         */
        const val PARAMETER = "parameter"
    }
}
