/*
 * Holds a lesson submit button's type, its delay options and the AddToLeitnerSplitAction it
 * carries.
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.enums.ButtonTypesLessonEnum

data class SubmitButtonLeitner(
        val type: ButtonTypesLessonEnum,
        val delays: List<SubmitButtonLeitnerDelay>,
        val addToLeitnerSplitAction: AddToLeitnerSplitAction,
)
