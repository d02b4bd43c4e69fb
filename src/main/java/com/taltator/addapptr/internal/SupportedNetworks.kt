/*
 * init rebuilds the SDK-missing set and the API-level set from scratch on each call.
 * disabledNetworks is not cleared by init, so a network disabled before init stays disabled.
 * isAvailable requires a network to be in none of the three sets.
 */
package com.taltator.addapptr.internal

import android.os.Build
import com.taltator.addapptr.AdNetwork

/**
 * Networks that placements can't load from: disabled from code, SDK missing from the class path,
 * or needing a newer Android than the device's.
 */
internal object SupportedNetworks {
    val disabledNetworks = mutableSetOf<AdNetwork>()
    val networksWithRemovedSdks = mutableSetOf<AdNetwork>()
    val unsupportedNetworks = mutableSetOf<AdNetwork>()

    fun init() {
        networksWithRemovedSdks.clear()
        unsupportedNetworks.clear()
        for (network in AdNetwork.entries) {
            // Any failure to load the class counts as a removed SDK, not only
            // ClassNotFoundException.
            if (runCatching { Class.forName(network.sdkClassName) }.isFailure) {
                networksWithRemovedSdks.add(network)
            }
            if (Build.VERSION.SDK_INT < network.minApiLevel) {
                unsupportedNetworks.add(network)
            }
        }
    }

    fun isAvailable(network: AdNetwork): Boolean {
        return network !in disabledNetworks && network !in networksWithRemovedSdks &&
            network !in unsupportedNetworks
    }
}
