/*
 * Maps three collection kinds to their lower-case type strings.
 */
package com.talvelio.data.enums

enum class CollectionEnum(val type: String) {
    ZAPP("zapp"),
    ZOOM("zoom"),
    ZBOOK("zbook")
}
