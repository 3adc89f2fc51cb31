/*
 * Orders courses ascending by id, using compareValues on the two ids.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.remote.api.Course

class CourseIdComparator : Comparator<Course> {
    override fun compare(first: Course, second: Course): Int =
        compareValues(first.id, second.id)
}
