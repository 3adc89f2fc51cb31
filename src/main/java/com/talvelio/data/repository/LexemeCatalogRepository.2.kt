package com.talvelio.data.repository

import com.talvelio.data.enums.WordTypeEnum
import com.talvelio.data.source.local.entities.WordEntity
import com.talvelio.data.source.remote.api.Lexeme

fun Lexeme.toWordEntity(): WordEntity {
    // Both hyphen and underscore spellings map to PHRASAL_VERB; any other or unknown type becomes
    // WORD.
    val wordType = when (type) {
        "phrase" -> WordTypeEnum.PHRASE
        "phrasal-verb", "phrasal_verb" -> WordTypeEnum.PHRASAL_VERB
        else -> WordTypeEnum.WORD
    }
    return WordEntity(
        id = id,
        type = wordType.type,
        text = text,
        language = "",
    )
}
