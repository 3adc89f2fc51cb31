package com.talvelio.common.util

import android.app.Notification

/**
 * A media notification built by MediaStyleHelper.Builder.
 */
class MediaNotification(val notification: Notification)
