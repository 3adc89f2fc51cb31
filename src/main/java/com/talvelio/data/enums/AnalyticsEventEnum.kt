/*
 * Lists analytics event names, each bound to the string key that callers read when logging it.
 * Each constant also has an onlyFirebase flag, and every constant here leaves it at its default of
 * false. Keys are mostly the constant name in lower case, with a few exceptions.
 */
package com.talvelio.data.enums

/**
 * The key is the string that leaves the app, so renaming a constant is safe but editing a key
 * changes what is recorded.
 */
enum class AnalyticsEventEnum(val key: String, val onlyFirebase: Boolean = false) {
    SCREEN_VIEW("screen_view"),
    SEARCH("search"),
    /**
     * The key is "share", not "app_share", so the constant name and its key differ here.
     */
    APP_SHARE("share"),

    REMOVE_LEITNER_WORDS_ACTION("remove_leitner_words"),
    LEITNER_VIEW_EVENT("leitner_view"),
    WORD_HIGHLIGHT_EVENT("word_highlight"),
    NEW_STATE_PARAM("new_state"),
    PART_ACTION_DIALOG_EVENT("part_action_dialog"),
    WORD_ACTION("word_action"),
    WORD_EXAMPLE_VIEWED("word_example_viewed"),

    CHECKOUT("checkout"),
    OFFER_SHOWED("offer_showed"),

    COURSE_PLAYER_OPEN("course_player_open"),
    COURSE_PLAYER_CLOSED("course_player_closed"),

    STREAK_MAINTAIN("streak_maintain"),

    FORUM_TOPIC_LIST_NEW_TOPIC("forum_topic_list_new_topic"),
    COURSE_LIST_VIEWED("course_list_viewed"),

    COURSE_COVER_VIEWED("course_cover_viewed"),
    ADD_TO_CART("add_to_cart"),
    PURCHASE("purchase"),

    WORD_OPEN("word_open"),
    DICTIONARY_VIEW("dictionary_view"),

    DICTIONARY_DOWNLOAD("dictionary_download"),
    DICTIONARY_REMOVE("dictionary_remove"),

    WORD_NOTE_VIEWED("word_note_viewed"),
    CLICKED_ON_BULK_KNOW("clicked_on_bulk_know"),

    NOTIFICATION_RECEIVE("notification_receive"),
    NOTIFICATION_OPEN("notification_open"),

    FORUM_TOPIC_LIST_VIEW("forum_topic_list_view"),
    FORUM_TOPIC_LIST_OPEN("forum_topic_list_open"),

    RATING_ADDED("rating_added"),
    RATING_EDITED("rating_edited")
}
