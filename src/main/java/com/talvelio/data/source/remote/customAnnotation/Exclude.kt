package com.talvelio.data.source.remote.customAnnotation

/**
 * Marks a field to be excluded.
 * */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude
