package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Mediacast

/**
 * Keeps a file-private reference to the Mediacast id property.
 */
private val MEDIACAST = Mediacast::id
