/*
 * Bundles a File, its PartEntity and a media-type-changed flag.
 */
package com.talvelio.data.models

import com.talvelio.data.entities.PartEntity
import java.io.File

data class MediaPartModel(
    val file: File,
    val part: PartEntity,
    val isMediaTypeChanged: Boolean
)
