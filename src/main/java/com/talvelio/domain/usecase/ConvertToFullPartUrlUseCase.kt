/*
 * Singleton use case whose invoke hands a short URL to MediaUrls.resolve and returns that result
 * unchanged.
 */
package com.talvelio.domain.usecase

import com.talvelio.usecase.MediaUrls

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConvertToFullPartUrlUseCase @Inject constructor(val mediaUrls: MediaUrls) {
    operator fun invoke(simpleUrl: String): String = mediaUrls.resolve(simpleUrl)
}
