package com.talvelio.ui.onBoarding

/**
 * Milliseconds, so 200 is one fifth of a second.
 */
private const val COURSE_PREFETCH_HANDOFF_MS = 200L
