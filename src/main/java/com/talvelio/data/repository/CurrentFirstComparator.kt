/*
 * Sorts collection entities whose isCurrent is true before the rest by comparing right against
 * left.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.entities.UserCollectionEntity

private class CurrentFirstComparator : Comparator<UserCollectionEntity> {
    override fun compare(left: UserCollectionEntity, right: UserCollectionEntity): Int =
        compareValues(right.isCurrent, left.isCurrent)
}
