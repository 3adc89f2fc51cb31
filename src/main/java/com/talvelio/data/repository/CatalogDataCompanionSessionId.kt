package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession

/**
 * Keeps a file-private reference to the ContentSession id property.
 */
private val SESSION = ContentSession::id
