package com.talvelio.ui.main.lesson.views

/**
 * Bundles the line-selection state with the callbacks for the mediacast AI actions.
 */
internal data class MediacastAiControls(
  val selectedLines: List<Int>?,
  val checkingAccess: MediacastAiAction?,
  val onPrefetch: () -> Unit,
  val onStartAsk: () -> Unit,
  val onBeginSelection: (Int) -> Unit,
  val onToggleLine: (Int) -> Unit,
  val onCancelSelection: () -> Unit,
  val onCopy: () -> Unit,
  val onAsk: () -> Unit,
  val onPractice: () -> Unit,
)
