/*
 * Three theme constants, LIGHT, DARK and STRAW, with no extra data.
 */
package com.talvelio.data.enums

enum class AppThemeEnum {
    LIGHT, DARK, STRAW
}
