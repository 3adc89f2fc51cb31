package com.talvelio.data.repository

import kotlin.collections.IndexedValue
import kotlin.comparisons.compareValues

// Falls back to the original index when the wrapped comparator reports a tie.
class ThenByIndexComparator<T>(
    private val thenBy: Comparator<IndexedValue<T>>,
) : Comparator<IndexedValue<T>> {
    override fun compare(a: IndexedValue<T>, b: IndexedValue<T>): Int {
        val result = thenBy.compare(a, b)
        if (result != 0) return result
        // With distinct indices no two items tie, so equal keys keep their original order.
        return compareValues(a.index, b.index)
    }
}
