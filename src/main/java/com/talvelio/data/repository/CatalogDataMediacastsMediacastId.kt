/*
 * Keeps a file-private reference to the Mediacast id property.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Mediacast

private val MEDIACASTS = Mediacast::id
