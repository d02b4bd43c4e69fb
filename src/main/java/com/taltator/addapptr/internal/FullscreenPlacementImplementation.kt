/*
 * A rewarded placement that turns provider results and the network ad's show callbacks into
 * listener calls. reload ignores calls while a load is running, and it reports onNoAd at once when
 * no network is available. show uses up the loaded ad, so a second show without a reload returns
 * false.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AdType
import com.taltator.addapptr.RewardedVideoPlacement
import com.taltator.addapptr.RewardedVideoPlacementListener

internal class FullscreenPlacementImplementation(realName: String) :
    PlacementImplementation(realName, AdType.REWARDED), RewardedVideoPlacement {
    override val provider = AdProvider()
    override var listener: RewardedVideoPlacementListener? = null
    var lastShownAdName: String? = null

    override fun reload() {
        if (provider.isLoading) return
        if (!provider.load { listener?.onHaveAd(this) }) {
            listener?.onNoAd(this)
        }
    }

    override fun show(): Boolean {
        val (network, ad) = provider.loadedAd ?: return false
        // The ad is cleared before it is shown, so each loaded ad is shown at most once.
        provider.loadedAd = null
        lastShownAdName = network.toString()
        ad.show(
            onOpened = { listener?.onPauseForAd(this) },
            onReward = { reward ->
                listener?.onUserEarnedIncentive(this, reward?.let { AATKitReward(it.first, it.second) })
            },
            onClosed = { listener?.onResumeAfterAd(this) }
        )
        return true
    }
}
