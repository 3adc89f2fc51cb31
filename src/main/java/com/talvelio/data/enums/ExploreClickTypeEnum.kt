/*
 * Four bare constants naming explore screen click actions, with no data.
 */
package com.talvelio.data.enums

enum class ExploreClickTypeEnum {
    SEE_MORE_PART_CATEGORY,
    SEE_MORE_CATEGORY,
    OPEN_PART_ITEM,
    OPEN_PART_CATEGORY_ITEM
}
