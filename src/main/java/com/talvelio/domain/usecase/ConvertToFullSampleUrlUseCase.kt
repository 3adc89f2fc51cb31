/*
 * Singleton use case whose invoke forwards the given URL to MediaUrls.resolve and returns its
 * result as is.
 */
package com.talvelio.domain.usecase

import com.talvelio.usecase.MediaUrls

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConvertToFullSampleUrlUseCase @Inject constructor(val mediaUrls: MediaUrls) {
    operator fun invoke(simpleUrl: String): String = mediaUrls.resolve(simpleUrl)
}
