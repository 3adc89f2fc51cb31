/*
 * Names the content shown in half mode: a sample, a definition or nothing.
 */
package com.talvelio.data.enums

enum class HalfModeContentEnum {
    SAMPLE, DEFINITION, NONE
}
