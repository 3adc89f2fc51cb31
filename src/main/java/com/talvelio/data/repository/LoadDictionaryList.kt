/*
 * Exposes loadDictionaries as a function reference, so callers can fetch the remote list on
 * demand.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.responses.DictionaryResponse
import com.talvelio.usecase.accountManager.AccountData

internal fun DictionaryRepository.loadDictionaryList(): suspend (AccountData) -> List<DictionaryResponse> =
    ::loadDictionaries
