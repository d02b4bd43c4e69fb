/*
 * Common base of placements: a name, a type and an optional provider whose loaded ad gives
 * loadedAdNames.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdType

internal abstract class PlacementImplementation(val realName: String, val type: AdType) {
    abstract val provider: AdProvider?

    /** The loaded ad's network, or "None". */
    val loadedAdNames: String
        get() = provider?.loadedAd?.first?.toString() ?: "None"
}
