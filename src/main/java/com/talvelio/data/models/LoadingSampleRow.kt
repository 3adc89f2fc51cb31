/*
 * Implements SampleRow with only an id, which defaults to -1.
 */
package com.talvelio.data.models

import com.talvelio.data.interfaces.SampleRow

data class LoadingSampleRow(val id: Long = -1) : SampleRow
