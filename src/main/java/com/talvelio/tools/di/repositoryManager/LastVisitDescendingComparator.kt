/*
 * Orders collection entries by lastVisit, newest first, by swapping the arguments to
 * compareValues.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.UserCollectionEntity

private class LastVisitDescendingComparator : Comparator<UserCollectionEntity> {
    override fun compare(a: UserCollectionEntity, b: UserCollectionEntity): Int =
        compareValues(b.lastVisit, a.lastVisit)
}
