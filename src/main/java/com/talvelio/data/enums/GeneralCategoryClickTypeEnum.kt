/*
 * Names the single click action a general category item can report.
 */
package com.talvelio.data.enums

enum class GeneralCategoryClickTypeEnum {
    OPEN_GENERAL_CATEGORY_ITEM
}
