/*
 * A callback that takes a string and does nothing with it.
 */
package com.talvelio.ui.main.ai

internal val IgnoreText: (String) -> Unit = {}
