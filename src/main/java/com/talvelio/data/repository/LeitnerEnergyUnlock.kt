package com.talvelio.data.repository

/** Result of a Leitner energy unlock. */
sealed interface LeitnerEnergyUnlock {
    data object Allowed : LeitnerEnergyUnlock

    /**
     * The balance is always present, but the catalog id and title may be null.
     */
    data class OutOfEnergy(
        val balance: EnergyBalance,
        val catalogItemId: Long?,
        val energyTitle: String?,
    ) : LeitnerEnergyUnlock
}
