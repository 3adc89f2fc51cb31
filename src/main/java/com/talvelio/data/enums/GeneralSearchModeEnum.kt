/*
 * Names the display states that a general search list can be in.
 */
package com.talvelio.data.enums

enum class GeneralSearchModeEnum {
    
    SEARCH_RESULT_MODE, HISTORY_ITEM_MODE, LOADING_MODE, CLEAR_LIST_MODE, NONE
}
