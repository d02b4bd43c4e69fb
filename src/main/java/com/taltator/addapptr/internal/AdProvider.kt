/*
 * Keeps one placement's loading flag and its single loaded ad. Each network answer replaces any ad
 * loaded before it, and the placement's show clears the ad by setting loadedAd to null.
 */
package com.taltator.addapptr.internal

import com.demonetwork.sdk.DemoNetwork
import com.demonetwork.sdk.DemoNetworkAd
import com.taltator.addapptr.AdNetwork

/**
 * Loads a placement's ad from the first network that SupportedNetworks leaves available.
 */
internal class AdProvider {
    var isLoading = false
        private set
    var loadedAd: Pair<AdNetwork, DemoNetworkAd>? = null

    /** Returns false when no network is available; else onLoaded follows once the network answers. */
    fun load(onLoaded: () -> Unit): Boolean {
        // With no network available, isLoading stays false, so a later reload can try again.
        val network = AdNetwork.entries.firstOrNull { SupportedNetworks.isAvailable(it) } ?: return false
        isLoading = true
        DemoNetwork.load { ad ->
            isLoading = false
            loadedAd = network to ad
            onLoaded()
        }
        return true
    }
}
