/*
 * Placements try the networks in declaration order, and SupportedNetworks checks each entry's
 * class and API level.
 */
package com.taltator.addapptr

/**
 * The ad networks that placements load from, each with its SDK's class and lowest Android API level.
 */
enum class AdNetwork(val sdkClassName: String, val minApiLevel: Int) {
    DEMONETWORK("com.demonetwork.sdk.DemoNetwork", 21)
}
