/*
 * Pairs a PartEntity with a firstTime flag so both travel together.
 */
package com.talvelio.data.models

import com.talvelio.data.source.local.entities.PartEntity

data class SinglePartBriefModel (val part: PartEntity, val firstTime: Boolean)
