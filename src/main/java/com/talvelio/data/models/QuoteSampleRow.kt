/*
 * Wraps a SampleModel so it can be used wherever a CommonSampleRow is expected.
 */
package com.talvelio.data.models

import com.talvelio.data.interfaces.CommonSampleRow

data class QuoteSampleRow(
    override val sampleModel: SampleModel
): CommonSampleRow
