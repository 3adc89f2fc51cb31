package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession
import kotlin.reflect.KProperty1

/**
 * Read-only property object forwarding every call to ContentSession's id.
 */
private data object SaveTreeSessionId : KProperty1<ContentSession, Long> by ContentSession::id
