package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession
import kotlin.reflect.KProperty1

/**
 * Read-only property object forwarding every call to ContentSession's nullable updatedAt field.
 */
private data object SaveTreeSessionUpdatedAt : KProperty1<ContentSession, String?> by ContentSession::updatedAt
