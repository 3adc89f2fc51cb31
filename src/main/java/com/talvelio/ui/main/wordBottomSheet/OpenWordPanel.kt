/*
 * Bundles the word, where it was entered from, its address, the account and an analytics action
 * needed to open a word panel; action defaults to WordAction().
 */
package com.talvelio.ui.main.wordBottomSheet

import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.usecase.appAnalyticsManager.WordAction

internal data class OpenWordPanel(
    val wordId: Long,
    val wordText: String,
    val address: String,
    val source: EnterFromEnum,
    val accountId: String,
    val action: WordAction = WordAction()
)
