/*
 * Bundles a lesson's video content, audio content and part entities, any of which may be null.
 */
package com.talvelio.data.models

import com.talvelio.data.source.local.entities.AudioContentEntity
import com.talvelio.data.source.local.entities.PartEntity
import com.talvelio.data.source.local.entities.VideoContentEntity

data class LessonContentModel(
    val videoContentEntity: VideoContentEntity?,
    val audioContentEntity: AudioContentEntity?,
    val part: PartEntity?
)
