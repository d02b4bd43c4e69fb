// Stand-in for the host SDK (Google Mobile Ads): only what this project's adapter and example call.
package com.google.android.gms.ads

class AdError(val code: Int, val message: String, val domain: String)
