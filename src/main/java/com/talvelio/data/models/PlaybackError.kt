package com.talvelio.data.models

import com.talvelio.R

/**
 * Defaults give a non-cancelable network error with an ok action and no retry callback.
 */
data class PlaybackError(
  /** For showing cancel button */
  val cancelable:Boolean = false,
  /** Check network connection first */
  val needCheckNetwork:Boolean = true,
  /** Error message string resource */
  val message:Int = R.string.error_network,
  /** String resource for the retry action */
  val retryMessageId: Int = R.string.ok,
  val onRetry: (() -> Unit)? = null
)
