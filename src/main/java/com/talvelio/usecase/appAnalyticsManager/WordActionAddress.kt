package com.talvelio.usecase.appAnalyticsManager

import com.talvelio.data.enums.EnterFromEnum

/**
 * The analytics address of a word action made from [enterFrom]; null where words are not shown.
 */
fun wordActionAddress(enterFrom: EnterFromEnum): String? = when (enterFrom) {
    EnterFromEnum.LEITNER_REVIEW,
    EnterFromEnum.LEITNER_MAIN,
    EnterFromEnum.LEITNER_WORDS_LIST,
    EnterFromEnum.SEARCH_WORD,
    EnterFromEnum.LESSON -> enterFrom.analyticsName
    else -> null
}
