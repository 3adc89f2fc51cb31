/*
 * Wraps one SampleModel as a CommonSampleRow; data-class equality compares that model.
 */
package com.talvelio.data.models

import com.talvelio.data.interfaces.CommonSampleRow

data class AudioSampleRow(override  val sampleModel: SampleModel) : CommonSampleRow
