package com.talvelio.tools.base

import com.talvelio.data.repository.PurchaseRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn

/**
 * The answer of a licence check: true only for a successful check that grants access. A check
 * that failed (the stored licences could not be read) counts as no access, and the licences are
 * fetched and stored again in [scope], so a later check can read them.
 */
fun BaseViewModel.handleAccessResult(
    result: Result<Boolean>,
    scope: CoroutineScope,
    purchaseRepository: PurchaseRepository,
): Boolean {
    result.exceptionOrNull()?.let { error ->
        appCrashlyticsManager.captureMessage(error, "handleAccessResult")
        purchaseRepository.updateLicenses()
            .catch { handleError(it, silent = true, subject = "updateLicenses") }
            .launchIn(scope)
    }
    return result.getOrNull() == true
}
