/*
 * Names the click actions that a general search screen can report.
 */
package com.talvelio.data.enums

enum class GeneralSearchClickTypeEnum {
    OPEN_PART, REMOVE_SEARCH_ITEM, OPEN_CATEGORY, OPEN_TAG, OPEN_PERSON
}
