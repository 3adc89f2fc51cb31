/*
 * Runtime-retained marker for functions, which reflection can read while the app runs.
 */
package com.talvelio.tools.di.networkManeger.customAnnotation

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Cacheable()
