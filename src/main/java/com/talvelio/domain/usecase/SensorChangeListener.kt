/*
 * Classifies each accelerometer event by the whole-number magnitudes of its three axes and writes
 * the result straight into the use case's sensorOrientationFlow. The previous value decides the
 * new one, so a change of posture first appears as a turn state and becomes steady on the next
 * classified event: from PORTRAIT, a sideways event gives PORTRAIT_TO_LANDSCAPE, then LANDSCAPE.
 */
package com.talvelio.domain.usecase

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import kotlin.math.abs

class SensorChangeListener(private val useCase: LessonOrientationUseCase) : SensorEventListener {

    override fun onSensorChanged(event: SensorEvent) {
        // abs then toInt truncates, so 7.9 becomes 7 and the tests below need magnitudes of at
        // least 8.0 or 9.0.
        val x = abs(event.values[0]).toInt()
        val y = abs(event.values[1]).toInt()
        val z = abs(event.values[2]).toInt()

        when {
            x < 8 && z < 9 -> {//* neither on its side nor flat
                // In this branch, readings with y below 8 are in between and leave the state as it
                // was.
                if (y >= 8) {
                    if (useCase.sensorOrientationFlow.value != LessonOrientationUseCase.SensorDetectorEnum.LANDSCAPE && useCase.sensorOrientationFlow.value != LessonOrientationUseCase.SensorDetectorEnum.PORTRAIT_TO_LANDSCAPE) {
                        useCase.sensorOrientationFlow.value =
                            LessonOrientationUseCase.SensorDetectorEnum.PORTRAIT
                    } else {//* from landscape
                        useCase.sensorOrientationFlow.value =
                            LessonOrientationUseCase.SensorDetectorEnum.LANDSCAPE_TO_PORTRAIT
                    }
                }
            }
            else -> {//* on its side or flat
                // Coming from PORTRAIT or LANDSCAPE_TO_PORTRAIT, a sideways or flat reading is
                // reported as a turn; otherwise it is reported as steady LANDSCAPE.
                if (useCase.sensorOrientationFlow.value != LessonOrientationUseCase.SensorDetectorEnum.PORTRAIT && useCase.sensorOrientationFlow.value != LessonOrientationUseCase.SensorDetectorEnum.LANDSCAPE_TO_PORTRAIT) {
                    useCase.sensorOrientationFlow.value =
                        LessonOrientationUseCase.SensorDetectorEnum.LANDSCAPE
                } else {//* from portrait
                    useCase.sensorOrientationFlow.value =
                        LessonOrientationUseCase.SensorDetectorEnum.PORTRAIT_TO_LANDSCAPE
                }
            }
        }

    }

    /**
     * Accuracy changes are ignored; only readings drive the state.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
