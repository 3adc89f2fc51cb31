/*
 * Exposes the lexeme catalog repository through the singleton Hilt component to classes Hilt
 * cannot inject.
 */
package com.talvelio.data.repository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface LexemeDownloadEntryPoint {
    fun lexemeCatalogRepository(): LexemeCatalogRepository
}
