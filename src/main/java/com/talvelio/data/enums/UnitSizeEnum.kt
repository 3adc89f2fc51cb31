/*
 * Tells whether a size value is a percentage or a pixel count.
 */
package com.talvelio.data.enums

enum class UnitSizeEnum() {
    PERCENT, PIXEL
}
