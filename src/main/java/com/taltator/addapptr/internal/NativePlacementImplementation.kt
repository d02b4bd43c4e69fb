/*
 * A native placement kind with no provider, so its loadedAdNames is always None.
 */
package com.taltator.addapptr.internal

import android.view.View
import com.taltator.addapptr.AdType

internal class NativePlacementImplementation(realName: String) :
    PlacementImplementation(realName, AdType.NATIVE) {
    override val provider: AdProvider? = null
    var lastShownAdName: String? = null
    val adsAttachedToLayout = mutableListOf<View>()
}
