/*
 * Represents the result of a Leitner review access check: still checking, allowed, failed, or one
 * of three blocked states that carry an optional catalog item id and energy title.
 */
package com.talvelio.ui.main.leitner.review

sealed interface LeitnerReviewAccess {
    data object Checking : LeitnerReviewAccess
    data object Allowed : LeitnerReviewAccess
    data class SubscriptionRequired(
        val catalogItemId: Long?,
        val energyTitle: String?,
    ) : LeitnerReviewAccess

    /**
     * The field order here is the reverse of the other blocked states, which matters for
     * positional arguments and destructuring.
     */
    data class OutOfEnergy(
        val energyTitle: String?,
        val catalogItemId: Long?,
    ) : LeitnerReviewAccess

    data class DebitUnconfirmed(
        val catalogItemId: Long?,
        val energyTitle: String?,
    ) : LeitnerReviewAccess

    data object Failed : LeitnerReviewAccess
}
