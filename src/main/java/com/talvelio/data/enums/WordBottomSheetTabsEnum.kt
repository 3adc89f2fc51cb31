/*
 * Tabs of the word bottom sheet, in declaration order.
 */
package com.talvelio.data.enums

enum class WordBottomSheetTabsEnum {
    DEFINITION, DICTIONARY, SAMPLE, COMMENT
}
