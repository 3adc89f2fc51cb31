/*
 * Keeps a file-private reference to DownloadedActivity's sessionId property, not an id.
 */
package com.talvelio.data.repository

private val DOWNLOADED_ACTIVITY = DownloadedActivity::sessionId
