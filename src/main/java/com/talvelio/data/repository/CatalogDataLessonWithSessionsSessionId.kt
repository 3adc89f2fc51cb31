/*
 * Keeps a file-private reference to the ContentSession id property.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.ContentSession

private val SESSIONS = ContentSession::id
