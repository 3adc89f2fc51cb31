/*
 * Holds mutable kilobyte size figures for device storage, SD storage and a total.
 */
package com.talvelio.data.models

data class PartStorageFileSizeModel(
    var deviceSizeKb: Long,
    var sdSizeKb: Long,
    var totalKb: Long,
)
