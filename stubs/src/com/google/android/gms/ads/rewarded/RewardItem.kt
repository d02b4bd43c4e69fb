// Stand-in for the host SDK (Google Mobile Ads): only what this project's adapter and example call.
package com.google.android.gms.ads.rewarded

interface RewardItem {
    val type: String
    val amount: Int
}
