/*
 * Enumerates two entries, each carrying a string resource id used as its title.
 */
package com.talvelio.data.enums

import com.talvelio.R

enum class BottomSheetTabsEnum(val titleId: Int){
    DICTIONARY(R.string.dictionary),
    COMMENT(R.string.note)
}
