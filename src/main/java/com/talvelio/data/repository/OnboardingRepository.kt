package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.OnboardingStep

const val VOCAB_ROUND_COUNT = 2

// Name and suggestion pages count as no page in classic mode.
internal fun OnboardingStep.isSkippedInClassic(): Boolean =
    isNamePage() || isSuggestionPage()

internal val OnboardingStep.pageCount: Int
    get() = when {
        isSkippedInClassic() -> 0
        // A placement step counts as three pages, and other steps count as one.
        contentType == "placement" -> 3
        else -> 1
    }
