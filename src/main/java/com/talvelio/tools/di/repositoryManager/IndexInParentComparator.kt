/*
 * Orders parts by indexInParent, smallest first, using compareValues.
 */
package com.talvelio.tools.di.repositoryManager

import com.talvelio.data.entities.PartEntity

private class IndexInParentComparator : Comparator<PartEntity> {
    override fun compare(a: PartEntity, b: PartEntity): Int = compareValues(a.indexInParent, b.indexInParent)
}
