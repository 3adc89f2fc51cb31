/*
 * Wraps a SampleModel as a CommonSampleRow, adding no other data.
 */
package com.talvelio.data.models

import com.talvelio.data.interfaces.CommonSampleRow

data class VideoSampleRow(
    override val sampleModel: SampleModel
) : CommonSampleRow
