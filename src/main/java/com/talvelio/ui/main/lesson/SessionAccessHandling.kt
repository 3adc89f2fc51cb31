/*
 * Handles a session-open result only while the lesson screen is current. A successful open
 * dismisses any shown access sheet, and an opened AI chat launches the AI activity and leaves the
 * lesson. Energy or access problems show one access sheet under a fixed tag.
 */
package com.talvelio.ui.main.lesson

import androidx.navigation.NavController
import com.talvelio.R
import com.talvelio.data.repository.SessionOpenResult
import com.talvelio.ui.main.ai.AiActivity
import com.talvelio.ui.main.ai.AiDestination

internal fun LessonFragment.handleSessionOpenResult(nav: NavController, result: SessionOpenResult) {
    // Results that arrive after navigation has left the lesson screen are dropped, so nothing is
    // shown over another destination.
    if (nav.currentDestination?.id != R.id.lessonFragment) return
    val sharedSheet = childFragmentManager.findFragmentByTag("SessionAccessSheet") as? SessionAccessSheet
    if ((result is SessionOpenResult.Opened || result is SessionOpenResult.TipOpened) && sharedSheet != null) {
        sharedSheet.dismiss()
    }
    when (result) {
        is SessionOpenResult.Opened -> {
            result.playback?.accountUid?.let(::prefetchMediacastAi)
            result.aiChat?.let { chat ->
                AiActivity.open(
                    requireContext(),
                    AiDestination.Practice(
                        title = chat.title,
                        chatId = chat.chatId,
                        courseSessionId = chat.sessionId,
                        language = chat.language,
                        accountUid = chat.accountUid,
                        launchId = viewModel.sessionLaunchId(chat.sessionPartId)
                    )
                )
                nav.navigateUp()
            }
            return
        }
        is SessionOpenResult.OutOfEnergy -> {
            // A sheet is created only when none is already shown under the tag, so repeated
            // results never stack sheets.
            sharedSheet ?: SessionAccessSheet.newInstance(
                outOfEnergy = true,
                refillAt = result.balance.nextRefillAt?.time,
                energyTitle = result.energyTitle
            ).show(childFragmentManager, "SessionAccessSheet")
        }
        is SessionOpenResult.RequiresAccess -> {
            sharedSheet ?: SessionAccessSheet.newInstance(
                outOfEnergy = false,
                refillAt = null,
                aiOnly = result.aiOnly,
                canViewPlans = !result.aiOnly || result.catalogItemId != null
            ).show(childFragmentManager, "SessionAccessSheet")
        }
        else -> Unit
    }
}
