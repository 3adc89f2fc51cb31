package com.talvelio.data.enums

/**
 * Here, we have support for two distinct values: 'inbox' and 'notification'.
 *
 * @param type of value that selects the Inbox
 */
enum class InboxEnum(val type: String) {
    /**
     * The type string, not the constant name, is the value this enum carries.
     */
    INBOX("inbox"),
    NOTIFICATION("notification")
}
