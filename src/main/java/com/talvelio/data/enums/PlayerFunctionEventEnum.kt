/*
 * Player function events, with ON_NONE as the no-event value.
 */
package com.talvelio.data.enums

enum class PlayerFunctionEventEnum {
    ON_NONE, ON_FINISH, ON_NEXT
}
