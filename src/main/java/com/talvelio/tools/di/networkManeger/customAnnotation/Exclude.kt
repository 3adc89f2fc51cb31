/*
 * Runtime-retained marker for fields, which reflection can detect while the app runs.
 */
package com.talvelio.tools.di.networkManeger.customAnnotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
