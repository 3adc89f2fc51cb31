/*
 * Javax qualifier kept in class files but not visible to runtime reflection.
 */
package com.talvelio.di.qualifire

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
internal annotation class BaseUrl
