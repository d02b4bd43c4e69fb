/*
 * Detects shakes from accelerometer events by comparing the vector length minus gravity with half
 * the given range. For example, with range 19.6 a reading of (20, 0, 9.81) gives about 12.47,
 * above 9.8, so onShake fires. A reading with x=5 gives about 1.20, so nothing happens.
 */
package com.taltator.addapptr.internal.module

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Reports a shake when the acceleration beyond earth's gravity reaches half the sensor's range.
 */
internal class ShakeDetector(private val range: Float, private val listener: OnShakeListener) :
    SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        // The event needs at least three values; any extra ones are ignored.
        val (x, y, z) = event.values
        val acceleration = sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH
        if (acceleration >= range / 2) {
            listener.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    interface OnShakeListener {
        fun onShake()
    }
}
