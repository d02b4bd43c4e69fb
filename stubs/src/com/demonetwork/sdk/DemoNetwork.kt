// Stand-in for an ad network's SDK (an ad service, not rebuilt here): every load answers later on
// the main looper with an ad, and showing one reports opened, the network's reward, and closed.
package com.demonetwork.sdk

import android.os.Handler
import android.os.Looper

object DemoNetwork {
    /** The reward that the network's ads give, its own setting: a name and an amount, or none. */
    var reward: Pair<String, Int>? = "Coins" to 10

    fun load(onLoaded: (DemoNetworkAd) -> Unit) {
        Handler(Looper.getMainLooper()).post { onLoaded(DemoNetworkAd()) }
    }
}

class DemoNetworkAd {
    fun show(onOpened: () -> Unit, onReward: (Pair<String, Int>?) -> Unit, onClosed: () -> Unit) {
        onOpened()
        onReward(DemoNetwork.reward)
        onClosed()
    }
}
