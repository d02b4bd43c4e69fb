/*
 * Callbacks for load results, for the ad opening and closing, and for the reward, which may be
 * null.
 */
package com.taltator.addapptr

interface RewardedVideoPlacementListener {
    fun onHaveAd(placement: Placement)

    fun onNoAd(placement: Placement)

    fun onPauseForAd(placement: Placement)

    fun onResumeAfterAd(placement: Placement)

    fun onUserEarnedIncentive(placement: Placement, aatKitReward: AATKitReward?)
}
