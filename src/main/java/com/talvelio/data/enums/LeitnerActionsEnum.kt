/*
 * Names the two actions that can be taken on a Leitner item.
 */
package com.talvelio.data.enums

enum class LeitnerActionsEnum {
    REMOVE, SUBMIT_ANSWER
}
