/*
 * Names the stages of a loading operation, plus NONE.
 */
package com.talvelio.data.enums

enum class LoadingEnum {
    STARTED, COMPLETED, FAILED, NONE
}
