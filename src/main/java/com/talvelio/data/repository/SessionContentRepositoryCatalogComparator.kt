/*
 * Orders courses by ascending id; passing a null course throws a NullPointerException.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

class SessionContentRepositoryCatalogComparator<T> : Comparator<Course> {
    override fun compare(o1: Course?, o2: Course?): Int {
        return compareValues(o1!!.id, o2!!.id)
    }
}
