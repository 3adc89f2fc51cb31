/*
 * Declares a method marker that is kept at runtime, so reflection can read it from endpoint
 * methods.
 */
package com.talvelio.data.source.remote.customAnnotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Cacheable
