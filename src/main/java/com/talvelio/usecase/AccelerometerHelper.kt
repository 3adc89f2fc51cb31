/*
 * Registers and unregisters a caller's SensorEventListener on the device accelerometer at normal
 * delay. The SensorManager and the accelerometer Sensor are looked up on the first registerSensor
 * call and kept in fields for later calls. Exceptions during either lookup are caught and reported
 * to the crash manager instead of being thrown. Registration quietly does nothing while either
 * field is null. unRegisterSensor reads the same cached fields, so it has no effect until a
 * registerSensor call has filled them.
 */
package com.talvelio.usecase

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.talvelio.usecase.appCrashlyticsManager.AppCrashlyticsManager

class AccelerometerHelper(
    private val context: Context,
    private val crashlyticsManager: AppCrashlyticsManager,
) {
    private var sensorManager: SensorManager? = null
    private var accelerometerSensor: Sensor? = null

    fun registerSensor(sensorEventListener: SensorEventListener) {
        // A failed lookup leaves the field null, so the next registerSensor call tries again.
        if (sensorManager == null) {
            try {
                sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            } catch (e: Exception) {
                crashlyticsManager.captureMessage(
                    throwable = e,
                    hint = "Failed to initialize sensorManager (SENSOR_SERVICE)",
                )
            }
        }
        if (accelerometerSensor == null) {
            try {
                accelerometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            } catch (e: Exception) {
                crashlyticsManager.captureMessage(
                    throwable = e,
                    hint = "Failed to initialize accelerometerSensor (TYPE_ACCELEROMETER)",
                )
            }
        }
        // getDefaultSensor returns null on a device without an accelerometer, so registration is
        // skipped there without an error.
        if (accelerometerSensor != null && sensorManager != null) {
            sensorManager?.registerListener(
                sensorEventListener,
                accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL,
            )
        }
    }

    fun unRegisterSensor(sensorEventListener: SensorEventListener) {
        if (accelerometerSensor != null && sensorManager != null) {
            sensorManager?.unregisterListener(
                sensorEventListener,
                accelerometerSensor,
            )
        }
    }
}
