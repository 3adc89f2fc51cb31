/*
 * Pairs a SinglePartBriefModel with a list of PartModel items; neither has a default.
 */
package com.talvelio.data.repository

import com.talvelio.data.models.PartModel
import com.talvelio.data.models.SinglePartBriefModel

data class PartPage(
    val brief: SinglePartBriefModel,
    val items: List<PartModel>
)
