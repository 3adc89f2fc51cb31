/*
 * Debits energy for a Leitner unlock, saving the unlock unconfirmed before the debit and confirmed
 * after it, so an unknown outcome stays unconfirmed. A 422 response re-reads the balance. Only an
 * empty balance clears the record and reports OutOfEnergy, and every other failure throws
 * EnergyDebitUnconfirmedException.
 */
package com.talvelio.data.repository

import com.talvelio.usecase.accountManager.AccountData
import java.util.concurrent.CancellationException
import retrofit2.HttpException

internal suspend fun SessionContentRepository.unlockLeitnerWithEnergy(
    account: AccountData,
    itemId: Long,
    catalogId: Long?
): LeitnerEnergyUnlock {
    val cache = contentAccess
    cache.saveLeitnerEnergyUnlock(account, confirmed = false)
    try {
        // Cancellation is rethrown as is, leaving the unconfirmed record in place.
        cache.consumeEnergy(account.token, itemId)
    } catch (error: CancellationException) {
        throw error
    } catch (error: HttpException) {
        if (error.code() != 422) throw EnergyDebitUnconfirmedException(error)
        // 422: re-read the balance to tell an empty wallet apart from an unconfirmed debit
        val currentAccess = cache.read(account, catalogId)
        val (energyValue, currentBalance) = cache.readEnergy(currentAccess)
        if (currentBalance.remainingAmount != 0) throw EnergyDebitUnconfirmedException(error)
        contentAccess.clearLeitnerEnergyUnlock(account)
        return LeitnerEnergyUnlock.OutOfEnergy(currentBalance, catalogId, cache.cachedEnergyTitle(account, energyValue))
    } catch (error: Exception) {
        throw EnergyDebitUnconfirmedException(error)
    }
    cache.saveLeitnerEnergyUnlock(account, confirmed = true)
    return LeitnerEnergyUnlock.Allowed
}
