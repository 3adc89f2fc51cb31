/*
 * Applies the wrapped comparator first and, only on a tie, orders by each pid's onboarding
 * position; unlisted pids count as Int.MAX_VALUE, so positions 0 and 2 precede any unlisted
 * entity.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity

private class OnboardingOrderComparator(
    private val thenBy: Comparator<UserCollectionEntity>,
    private val onboardingPositions: Map<Long, Int>
) : Comparator<UserCollectionEntity> {
    override fun compare(left: UserCollectionEntity, right: UserCollectionEntity): Int {
        val preferred = thenBy.compare(left, right)
        if (preferred != 0) return preferred
        return compareValues(
            onboardingPositions[left.pid] ?: Int.MAX_VALUE,
            onboardingPositions[right.pid] ?: Int.MAX_VALUE
        )
    }
}
