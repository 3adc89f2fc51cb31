/*
 * Declares a runtime-visible method marker that carries a duration and its TimeUnit, for example
 * 60 with SECONDS.
 */
package com.talvelio.data.source.remote.customAnnotation

import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)

annotation class SpecificTimeout(
    val duration: Int,
    val unit: TimeUnit
)
