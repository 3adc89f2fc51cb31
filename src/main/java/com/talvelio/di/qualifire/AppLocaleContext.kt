/*
 * Declares a javax qualifier usable on functions, parameters, property accessors and fields to
 * tell injected bindings apart.
 */
package com.talvelio.di.qualifire

import javax.inject.Qualifier

@Qualifier
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD,
)
internal annotation class AppLocaleContext
