/*
 * Stores the indicator of the answer at index checkId, so button ids must equal answer positions.
 */
package com.talvelio.zapp

import android.widget.RadioGroup

import com.talvelio.zapp.OnboardingActivity.Companion.Question

class QuestionAnswerListener(private val question: Question): RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
        question.answer = question.answers[checkId].indicator
    }
}
