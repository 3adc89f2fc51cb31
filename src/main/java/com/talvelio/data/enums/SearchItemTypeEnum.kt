/*
 * Search result types, each with an id equal to its ordinal and a lowercase title.
 */
package com.talvelio.data.enums

enum class SearchItemTypeEnum(val id: Int, val title: String) {
    TYPE_PART(0, "part"),
    TYPE_TAG(1, "tag"),
    TYPE_CATEGORY(2, "category"),
    TYPE_PERSON(3, "person")
}
