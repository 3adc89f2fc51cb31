/*
 * Enumerates eleven answer modes, ending with Unsupported; no constant carries extra data.
 */
package com.talvelio.data.source.remote.api

enum class AnswerMode {
    SingleChoice,
    MultipleChoice,
    MultipleCorrect,
    Matching,
    Speaking,
    Text,
    GapText,
    GapChoices,
    NameWithChoices,
    OrderedChoices,
    Unsupported,
}
