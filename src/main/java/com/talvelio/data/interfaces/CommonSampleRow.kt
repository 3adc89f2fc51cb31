/*
 * Marks a sample row that also exposes its SampleModel to readers.
 */
package com.talvelio.data.interfaces

import com.talvelio.data.models.SampleModel

interface CommonSampleRow: SampleRow {
    val sampleModel: SampleModel
}
