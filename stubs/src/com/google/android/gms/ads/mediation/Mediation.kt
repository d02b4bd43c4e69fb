// Stand-in for the host SDK (Google Mobile Ads) mediation API: only what this project's adapter and
// example call. The host creates the adapter, hands in the configuration and callbacks, and
// receives the events.
package com.google.android.gms.ads.mediation

import android.content.Context
import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.rewarded.RewardItem

abstract class Adapter {
    abstract fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    )

    abstract fun getVersionInfo(): VersionInfo

    abstract fun getSDKVersionInfo(): VersionInfo

    abstract fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    )
}

/**
 * Unlike the Google Mobile Ads interface, which also declares onInitializationFailed, this stub
 * offers only the success callback.
 */
interface InitializationCompleteCallback {
    fun onInitializationSucceeded()
}

interface MediationAdLoadCallback<A, C> {
    fun onSuccess(ad: A): C
    fun onFailure(adError: AdError)
}

class MediationConfiguration

interface MediationRewardedAd {
    fun showAd(context: Context)
}

interface MediationRewardedAdCallback {
    fun onAdOpened()
    fun onVideoStart()
    fun onUserEarnedReward(rewardItem: RewardItem)
    fun onVideoComplete()
    fun onAdClosed()
    fun onAdFailedToShow(adError: AdError)
}

class MediationRewardedAdConfiguration(val context: Context, val serverParameters: Bundle)

class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int)
