/*
 * Shows a dialog with AATKit debug information when the device is shaken. enableDebugScreen checks
 * for an accelerometer with enough range, creates a ShakeDetector whose shake calls
 * showDebugDialog, and may register it at once. handleActivityPause and handleActivityResume
 * unregister and re-register the detector with the activity lifecycle, and disableDebugScreen
 * stops it. The dialog text comes from debugInfo, which reads AdRequestParams, the delegate's
 * placements and SupportedNetworks. showingDebugDialog and debugDialog track the open dialog, so a
 * pause can dismiss it and onActivityResume can build it again.
 */
package com.taltator.addapptr.internal.module

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.CheckBox
import android.widget.TextView
import com.taltator.addapptr.AdType
import com.taltator.addapptr.R
import com.taltator.addapptr.internal.FullscreenPlacementImplementation
import com.taltator.addapptr.internal.NativePlacementImplementation
import com.taltator.addapptr.internal.PlacementImplementation
import com.taltator.addapptr.internal.SupportedNetworks
import com.taltator.addapptr.internal.Version
import com.taltator.addapptr.internal.http.AdRequestParams

internal class DebugScreenHelper(private val delegate: Delegate) {
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var debugScreenEnabled = false
    private var shakeDetector: ShakeDetector? = null
    /**
     * Cleared only by the dialog's cancel listener, so it stays true after a pause dismisses the
     * dialog.
     */
    private var showingDebugDialog = false
    private var debugDialog: AlertDialog? = null

    fun enableDebugScreen(registerListener: Boolean) {
        // Repeated calls do nothing while the screen is enabled.
        if (debugScreenEnabled) return

        sensorManager = delegate.application.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        // Without an accelerometer the screen stays disabled, but sensorManager is still kept.
        if (accelerometer == null) return

        val maximumRange: Float = accelerometer!!.maximumRange
        // A sensor whose maximumRange is below MIN_ACCELEROMETER_RANGE leaves the screen disabled;
        // for example 10.0 returns here and 39.2 continues.
        if (maximumRange < MIN_ACCELEROMETER_RANGE) return

        debugScreenEnabled = true
        // The detector is created once and reused when the screen is disabled and enabled again.
        if (shakeDetector == null) {
            shakeDetector = ShakeDetector(
                maximumRange,
                object : ShakeDetector.OnShakeListener {
                    override fun onShake() {
                        showDebugDialog()
                    }
                })
        }

        // When false, the detector is not listening until handleActivityResume registers it.
        if (registerListener) {
            sensorManager?.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun showDebugDialog() {
        val currentActivity = delegate.activity
        if (currentActivity == null) {
            return
        }
        // The flag stops repeated shakes from stacking a second dialog on top of the open one.
        if (currentActivity.isFinishing || showingDebugDialog) return

        // runOnUiThread makes the dialog get built on the UI thread, whichever thread reported the
        // shake.
        currentActivity.runOnUiThread {
            showDebugDialogInternal(currentActivity)
        }
    }

    private fun showDebugDialogInternal(currentActivity: Activity) {
        val alertDialogBuilder = AlertDialog.Builder(currentActivity)
        alertDialogBuilder.setTitle(Version.FULL_NAME)
        val inflater = currentActivity.layoutInflater
        val dialogView = inflater.inflate(R.layout.aatkit_debug_dialog, null)
        alertDialogBuilder.setView(dialogView)

        val dialogMessage = dialogView.findViewById<TextView>(R.id.debugDialogMessage)
        dialogMessage.text = debugInfo

        // Closing with the checkbox ticked also stops shake detection; cancel() then runs the
        // cancel listener that clears the dialog state.
        alertDialogBuilder.setNeutralButton("Close") { dialog, _ ->
            val doNotShowCheckBox = dialogView.findViewById<CheckBox>(R.id.doNotShowAgainCheckbox)
            if (doNotShowCheckBox.isChecked) {
                disableDebugScreen()
            }
            dialog.cancel()
        }

        val alertDialog = alertDialogBuilder.create()
        alertDialog.setCancelable(true)
        // Only cancellation resets the flags; dismiss() in handleActivityPause does not run this
        // listener.
        alertDialog.setOnCancelListener {
            showingDebugDialog = false
            debugDialog = null
        }

        showingDebugDialog = true
        alertDialog.show()
        debugDialog = alertDialog
    }

    fun disableDebugScreen() {
        if (!debugScreenEnabled) return

        sensorManager?.unregisterListener(shakeDetector)
        debugScreenEnabled = false
    }

    fun onActivityResume(activity: Activity) {
        // Rebuilds the dialog that handleActivityPause dismissed, because the dismissal left
        // showingDebugDialog true.
        if (!showingDebugDialog || activity.isFinishing) {
            return
        }
        activity.runOnUiThread {
            showDebugDialogInternal(activity)
        }
    }

    fun handleActivityResume() {
        // The enabled check matters because sensorManager is set even when the accelerometer
        // checks failed.
        if (!debugScreenEnabled || sensorManager == null) return
        sensorManager?.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    fun handleActivityPause() {
        if (debugScreenEnabled && sensorManager != null) {
            sensorManager?.unregisterListener(shakeDetector)
        }
        // The dismissal leaves showingDebugDialog true, so onActivityResume shows the dialog
        // again.
        debugDialog?.dismiss()
        debugDialog = null
    }

    /**
     * Rebuilt on every read. Its layout is the app ID in parentheses, the mode, one line per
     * placement with indented detail lines, any network sections, and finally the device model.
     */
    val debugInfo: String
        get() {
            val message = StringBuilder("(")
                .append(AdRequestParams.appID)
                .append(")\n")
            // A test bundle takes precedence over a test ID, and a testAppId of 0 counts as no
            // test ID, which gives "Live Mode".
            if (AdRequestParams.testAppBundle != null) {
                message.append("Using test bundle: ")
                    .append(AdRequestParams.testAppBundle)
                    .append("\n\n")
            } else if (AdRequestParams.testAppId != 0) {
                message.append("Using test ID:")
                    .append(AdRequestParams.testAppId)
                    .append("\n\n")
            } else {
                message.append("Live Mode\n\n")
            }
            message.append("Currently loaded ads: \n")

            val placements: List<PlacementImplementation> = delegate.placements
            for (i in placements.indices) {
                val impl = placements[i]
                var loadedAdNames = impl.loadedAdNames
                // While the provider is loading, a marker is appended, giving a line such as
                // "name: <loaded names>, Loading new ad.".
                if (impl.provider?.isLoading == true) {
                    loadedAdNames = "$loadedAdNames, Loading new ad."
                }
                message.append(impl.realName).append(": ")
                    .append(loadedAdNames).append("\n")

                val lastShownAdName = if (impl is FullscreenPlacementImplementation) {
                    impl.lastShownAdName
                } else if (impl is NativePlacementImplementation) {
                    impl.lastShownAdName
                } else {
                    null
                }
                // Only fullscreen and native placements get a "Last shown" line, with "None" when
                // no ad has been shown yet.
                if (impl is FullscreenPlacementImplementation || impl is NativePlacementImplementation) {
                    message.append("\t\t Last shown: ").append(lastShownAdName ?: "None").append("\n")
                }

                if (impl.type == AdType.NATIVE) {
                    // The cast requires every placement of type NATIVE to be a
                    // NativePlacementImplementation.
                    val attachedLayouts = (impl as NativePlacementImplementation).adsAttachedToLayout
                    if (attachedLayouts.isNotEmpty()) {
                        message.append("\t\t Attached to layout: ")
                            .append(attachedLayouts.joinToString { layout ->
                                layout.toString().replace("net.pubnative.library.", "")
                            }).append("\n")
                    }
                }
            }
            // Each of the three network sections is added only when its list is non-empty, one
            // network per line.
            if (SupportedNetworks.disabledNetworks.isNotEmpty()) {
                message.append("\nNetworks disabled from code:\n")
                for (supportedNetwork in SupportedNetworks.disabledNetworks) {
                    message.append(supportedNetwork.toString()).append("\n")
                }
            }
            if (SupportedNetworks.networksWithRemovedSdks.isNotEmpty()) {
                message.append("\nNetworks with removed SDKs:\n")
                for (supportedNetwork in SupportedNetworks.networksWithRemovedSdks) {
                    message.append(supportedNetwork.toString()).append("\n")
                }
            }
            if (SupportedNetworks.unsupportedNetworks.isNotEmpty()) {
                message.append("\nNetworks not supported on this device:\n")
                for (supportedNetwork in SupportedNetworks.unsupportedNetworks) {
                    message.append(supportedNetwork.toString()).append("\n")
                }
            }

            message.append("\nDevice type: ").append(AdRequestParams.model)

            return message.toString()
        }

    interface Delegate {

        val application: Application

        val activity: Activity?

        val placements: List<PlacementImplementation>
    }

    companion object {
        private const val MIN_ACCELEROMETER_RANGE = 19
    }
}
