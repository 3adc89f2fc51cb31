/*
 * Groups a phrase's content pieces with its wid and style; context translations default to an
 * empty list.
 */
package com.talvelio.data.models

import com.talvelio.data.source.remote.responses.Translation

data class PhraseModel(
  val content: List<ContentModel>,
  val wid: Long,
  val wordStyleModel: WordStyleModel,
  val contextTranslations: List<Translation> = emptyList(),
)
