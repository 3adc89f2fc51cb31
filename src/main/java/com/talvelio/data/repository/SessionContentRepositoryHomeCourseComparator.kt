/*
 * Sorts pairs by their String second element in descending order, with nulls placed last.
 */
package com.talvelio.data.repository

import kotlin.Pair

class SessionContentRepositoryHomeCourseComparator<T> : Comparator<Pair<*, *>> {
    override fun compare(o1: Pair<*, *>?, o2: Pair<*, *>?): Int {
        return compareValues(o2!!.second as String?, o1!!.second as String?)
    }
}
