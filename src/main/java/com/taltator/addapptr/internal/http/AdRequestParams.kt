/*
 * Shared request fields that every AATKit.init overwrites and destroy leaves as they are.
 */
package com.taltator.addapptr.internal.http

/**
 * What ad requests send about the app and device, filled by AATKit.init.
 */
internal object AdRequestParams {
    var appID: String? = null
    var testAppId = 0
    var testAppBundle: String? = null
    var model: String? = null
}
