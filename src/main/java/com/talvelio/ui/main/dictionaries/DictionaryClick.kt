/*
 * Names the row actions the dictionary adapter reports, with a payload, to its click callback.
 */
package com.talvelio.ui.main.dictionaries

enum class DictionaryClick {
    DOWNLOAD,
    DRAG_DROP,
    SWITCH_TO_OFFLINE,
    SWITCH_TO_ONLINE,
    TOGGLE_SELECTION
}
