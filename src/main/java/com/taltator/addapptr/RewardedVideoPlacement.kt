/*
 * Public contract for rewarded placements: set a listener, reload, then show once per load.
 */
package com.taltator.addapptr

interface RewardedVideoPlacement : Placement {
    var listener: RewardedVideoPlacementListener?

    /** Starts a load unless one is running. The listener gets onHaveAd or onNoAd. */
    fun reload()

    /** Shows the loaded ad. Returns false when nothing is loaded. */
    fun show(): Boolean
}
