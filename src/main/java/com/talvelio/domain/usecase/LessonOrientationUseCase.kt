/*
 * Decides which orientation a lesson screen should request by combining four inputs: accelerometer
 * states that SensorChangeListener writes into sensorOrientationFlow, a user choice, the
 * activity's reported orientation and the screen mode. The listener is registered once at
 * construction, and onConfigurationChange feeds the activity orientation. Invoke builds a
 * StateFlow in the caller's lifecycle scope that emits null when no rule picks an orientation. Its
 * transform also clears the user choice once that choice is met, and completion of the flow
 * unregisters the sensor.
 */
package com.talvelio.domain.usecase

import android.content.Context
import android.content.res.Configuration

import androidx.lifecycle.LifecycleCoroutineScope

import com.talvelio.data.enums.LessonScreenModeEnum
import com.talvelio.tools.extensionFunctions.isAutoRotationEnable
import com.talvelio.usecase.AccelerometerHelper

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn

/**
 * this useCase listen to activity [Configuration] and also subscribe to [SensorChangeListener] to update in realtime
 */
class LessonOrientationUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val accelerometerHelper: AccelerometerHelper,
) {

    enum class LessonOrientation {
        PORTRAIT,
        LANDSCAPE;

        /**
         * Maps to the android.content.res.Configuration constant; LANDSCAPE reaches the else
         * branch.
         */
        fun toDeviceOrientation(): Int = when (this) {
            PORTRAIT -> Configuration.ORIENTATION_PORTRAIT
            else -> Configuration.ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Latest posture from the accelerometer, written directly by SensorChangeListener; it starts
     * at None until the first event is classified.
     */
    internal val sensorOrientationFlow = MutableStateFlow(SensorDetectorEnum.None)

    /**
     * Creating the listener first resets both flows, so activityOrientationFlow holds a value
     * before combine in invoke can emit; combine waits until every input has emitted once.
     */
    private val listener by lazy {
        sensorOrientationFlow.tryEmit(SensorDetectorEnum.None)
        activityOrientationFlow.tryEmit(LessonOrientation.PORTRAIT)
        SensorChangeListener(this)
    }

    /**
     * A replay of 1 keeps the last activity orientation for collectors that arrive later, and
     * tryEmit is used so callers never suspend.
     */
    private val activityOrientationFlow =
        MutableSharedFlow<LessonOrientation>(replay = 1, extraBufferCapacity = 0)


    /**
     * This runs after activityOrientationFlow is initialised, because property initialisers and
     * init blocks run in declaration order; placed above that declaration, the lazy listener would
     * touch an uninitialised property.
     */
    init {
        accelerometerHelper.registerSensor(listener)
    }

    /**
     * Only portrait and landscape are forwarded; other values such as ORIENTATION_UNDEFINED leave
     * the last emitted orientation in place.
     */
    fun onConfigurationChange(newConfig: Configuration) {
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> activityOrientationFlow.tryEmit(LessonOrientation.PORTRAIT)
            Configuration.ORIENTATION_LANDSCAPE -> activityOrientationFlow.tryEmit(LessonOrientation.LANDSCAPE)
        }
    }

    /**
     * Each call builds a new eagerly started StateFlow in lifecycleScope, initially PORTRAIT, that
     * keeps collecting until that scope is cancelled.
     */
    operator fun invoke(
        screenModeFlow: MutableStateFlow<LessonScreenModeEnum>,
        userOrientationFlow: MutableStateFlow<LessonOrientation?>,
        lifecycleScope: LifecycleCoroutineScope,
    ): StateFlow<LessonOrientation?> {
        return combine(
            sensorOrientationFlow,
            userOrientationFlow,
            activityOrientationFlow,
            screenModeFlow
        ) { sde, userOrientation, activityOrientation, screenMode ->
            when {
                // Forced portrait mode overrides every other input and discards any pending user
                // choice.
                screenMode == LessonScreenModeEnum.DEFAULT_PORTRAIT_SCREEN -> {
                    userOrientationFlow.value = null
                    LessonOrientation.PORTRAIT
                }

                // Without a user choice, a request comes only when auto-rotate is on and the
                // sensor reports a settled posture that differs from the activity's orientation;
                // turn states and None give null.
                userOrientation == null -> {
                    if (isAutoRotationEnable(context)) {
                        when {
                            activityOrientation == LessonOrientation.PORTRAIT && sde == SensorDetectorEnum.LANDSCAPE -> LessonOrientation.LANDSCAPE
                            activityOrientation == LessonOrientation.LANDSCAPE && sde == SensorDetectorEnum.PORTRAIT -> LessonOrientation.PORTRAIT
                            else -> null
                        }
                    } else {
                        null
                    }
                }

                else -> {
                    if (isAutoRotationEnable(context)) {//* auto rotate is on: the sensor agrees with userOrientation and reports a turn away from activityOrientation
                        // Example: user PORTRAIT, activity PORTRAIT and sensor
                        // PORTRAIT_TO_LANDSCAPE match, so the choice is cleared; writing null
                        // re-runs this transform, which then follows the no-user-choice rules.
                        if (userOrientation.equal(sde) &&
                            (activityOrientation == LessonOrientation.PORTRAIT && sde == SensorDetectorEnum.PORTRAIT_TO_LANDSCAPE ||
                                    activityOrientation == LessonOrientation.LANDSCAPE && sde == SensorDetectorEnum.LANDSCAPE_TO_PORTRAIT)
                        ) {
                            userOrientationFlow.value = null
                            userOrientation
                        } else {
                            userOrientation
                        }
                    } else {
                        // With auto-rotate off, the choice is cleared once the activity reports
                        // it, while this emission still returns it.
                        if (userOrientation == activityOrientation) {
                            userOrientationFlow.value = null
                        }
                        userOrientation
                    }
                }
            }
        }.onCompletion {
            // Runs when lifecycleScope is cancelled, because stateIn keeps collecting until then.
            accelerometerHelper.unRegisterSensor(listener)
        }.flowOn(Dispatchers.IO)
            .stateIn(lifecycleScope, SharingStarted.Eagerly, LessonOrientation.PORTRAIT)
    }

    /**
     * True when the sensor reports the user's orientation steadily or a turn starting from it, for
     * example PORTRAIT with PORTRAIT_TO_LANDSCAPE.
     */
    private fun LessonOrientation.equal(sensor: SensorDetectorEnum) =
        this == LessonOrientation.PORTRAIT && (sensor == SensorDetectorEnum.PORTRAIT_TO_LANDSCAPE ||
                (sensor == SensorDetectorEnum.PORTRAIT)) ||
                this == LessonOrientation.LANDSCAPE && (sensor == SensorDetectorEnum.LANDSCAPE_TO_PORTRAIT ||
                (sensor == SensorDetectorEnum.LANDSCAPE))


    /**
     * None is only the reset value; a turn state marks a change of posture and is replaced by the
     * next event that is classified.
     */
    internal enum class SensorDetectorEnum {
        None,
        PORTRAIT,
        LANDSCAPE,
        LANDSCAPE_TO_PORTRAIT,
        PORTRAIT_TO_LANDSCAPE,
    }

    /**
     * Returns the activity orientation to PORTRAIT, the same value the listener initialiser sets.
     */
    fun stop() {
        activityOrientationFlow.tryEmit(LessonOrientation.PORTRAIT)
    }

}
