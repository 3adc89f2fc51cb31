/*
 * Maps video, music and quote example kinds to lower-case type strings.
 */
package com.talvelio.data.enums

enum class ExampleTypeEnum(val type: String) {
    VIDEO("video"),
    MUSIC("music"),
    QUOTE("quote")
}
