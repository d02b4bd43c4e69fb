package com.taltator.addapptr

/**
 * The reward that a rewarded ad's network gives.
 */
class AATKitReward(val name: String, val value: Int)
