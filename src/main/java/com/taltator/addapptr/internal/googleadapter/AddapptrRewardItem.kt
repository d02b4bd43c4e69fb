/*
 * A host reward item whose defaults the tests expect when the network reward is null.
 */
package com.taltator.addapptr.internal.googleadapter

import com.google.android.gms.ads.rewarded.RewardItem

internal class AddapptrRewardItem(override val type: String = "", override val amount: Int = 0) : RewardItem
