/*
 * Shared by the host adapters. The server parameter is parsed as JSON. The first
 * initializeIfNeeded starts AATKit with that JSON's test values, and destroy stops AATKit and
 * clears the flag, so the next call starts it again. resume and pause only forward to AATKit.
 */
package com.taltator.addapptr.internal.googleadapter

import android.app.Activity
import android.content.Context
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.Version
import org.json.JSONObject

/**
 * What the host adapters share: the versions, the server parameter's JSON and the SDK's start.
 */
internal object AATKitAdmobAdapter {
    const val version = "1.0.0"
    const val sdkVersion = Version.NAME
    private var initialized = false

    fun createConfigJson(parameter: String): JSONObject {
        return JSONObject(parameter)
    }

    /** Starts the SDK on the first call, and again after destroy. */
    fun initializeIfNeeded(configJSON: JSONObject, context: Context) {
        if (initialized) return
        val testBundle = if (configJSON.has("testBundle")) configJSON.getString("testBundle") else null
        AATKit.init(context, configJSON.optInt("testId"), testBundle)
        initialized = true
    }

    fun getPlacementName(configJSON: JSONObject, adType: AdType): String {
        // Without a placement key, the ad type's name, such as REWARDED, becomes the placement
        // name.
        return configJSON.optString("placement", adType.name)
    }

    fun resume(activity: Activity) {
        AATKit.onActivityResume(activity)
    }

    fun pause(activity: Activity) {
        AATKit.onActivityPause(activity)
    }

    fun destroy() {
        AATKit.destroy()
        initialized = false
    }
}
