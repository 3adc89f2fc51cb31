package com.talvelio.tools.base

import com.talvelio.data.repository.PurchaseRepository
import kotlinx.coroutines.CoroutineScope

/**
 * The answer of a licence check: true only for a successful check that grants access. A check
 * that failed (the stored licences could not be read) counts as no access, and its cause is
 * reported without a message to the user.
 */
fun BaseViewModel.handleAccessResult(
    result: Result<Boolean>,
    scope: CoroutineScope,
    purchaseRepository: PurchaseRepository,
): Boolean {
    result.exceptionOrNull()?.let { appCrashlyticsManager.captureMessage(it, "handleAccessResult") }
    return result.getOrNull() == true
}
