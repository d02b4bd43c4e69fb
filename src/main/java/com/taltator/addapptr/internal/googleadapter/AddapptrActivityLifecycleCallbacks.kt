/*
 * Lifecycle callbacks that pass each resumed, paused and destroyed activity to one rewarded
 * adapter. Creation, start, stop and state saving are ignored.
 */
package com.taltator.addapptr.internal.googleadapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Forwards the host app's activity resume, pause and destroy to the adapter.
 */
internal class AddapptrActivityLifecycleCallbacks(private val adapter: AddapptrEventRewarded) :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        adapter.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        adapter.onPause(activity)
    }

    /**
     * The lifecycle test expects that, once this has run, no newly resumed activity reaches
     * AATKit.
     */
    override fun onActivityDestroyed(activity: Activity) {
        adapter.onDestroy(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
