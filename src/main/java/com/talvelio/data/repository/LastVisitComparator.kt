/*
 * Applies the wrapped comparator first and, only on a tie, puts the entity with the larger
 * lastVisit first, so a null visit falls after any value.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity

private class LastVisitComparator(
    private val thenByDescending: Comparator<UserCollectionEntity>
) : Comparator<UserCollectionEntity> {
    override fun compare(left: UserCollectionEntity, right: UserCollectionEntity): Int {
        val preferred = thenByDescending.compare(left, right)
        if (preferred != 0) return preferred
        return compareValues(right.lastVisit, left.lastVisit)
    }
}
