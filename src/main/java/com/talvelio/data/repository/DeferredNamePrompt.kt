/*
 * Immutable value holding one nullable title, compared by value as a data class.
 */
package com.talvelio.data.repository

data class DeferredNamePrompt(
	val title: String?,
)
