/*
 * Gson wrapper for an examples reply; the list is null when absent.
 */
package com.talvelio.data.source.remote.api

data class ExamplesResponse(
    val examples: List<DataItem<Example>>?
)
