/*
 * Row types with numeric ids and titles; TYPE_UNKNOWN uses -1, the others run from 0 to 3.
 */
package com.talvelio.data.enums

enum class ExploreRowTypeEnum(
    val id: Int,
    val title: String
) {
    TYPE_UNKNOWN(-1, "unknown"),
    TYPE_CATEGORY(0, "category"),
    TYPE_PART_BY_TAG(1, "part_by_tag"),
    TYPE_PART_BY_CATEGORY(2,"part_by_category"),
    TYPE_PERSON(3, "person");
}
