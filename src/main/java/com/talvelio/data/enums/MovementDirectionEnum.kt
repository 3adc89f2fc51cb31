/*
 * Names a movement direction: next, previous or none.
 */
package com.talvelio.data.enums

enum class MovementDirectionEnum {
    NONE, NEXT, PREVIOUS
}
