/*
 * Runtime-visible function annotation carrying a duration and its TimeUnit, both readable through
 * reflection.
 */
package com.talvelio.tools.di.networkManeger.customAnnotation

import java.util.concurrent.TimeUnit

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SpecificTimeout(
    val duration: Int,
    val unit: TimeUnit
)
