/*
 * Names the resolution states that an inbox conversation can be in.
 */
package com.talvelio.data.enums

enum class InboxConversationEnum {
    PENDING, UNRESOLVED, RESOLVED
}
