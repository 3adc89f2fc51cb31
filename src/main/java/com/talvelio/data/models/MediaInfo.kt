/*
 * Pairs a Uri with its PartEntity plus stream and media-type-changed flags.
 */
package com.talvelio.data.models

import android.net.Uri
import com.talvelio.data.source.local.entities.PartEntity

data class MediaInfo(
    val uri: Uri,
    val part: PartEntity,
    val isMediaTypeChanged: Boolean,
    val isStream: Boolean
)
