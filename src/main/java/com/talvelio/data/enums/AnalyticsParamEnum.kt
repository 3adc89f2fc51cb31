/*
 * Maps each analytics parameter constant to a string in its value field.
 */
package com.talvelio.data.enums

/**
 * Every value is the constant's name in lower case, for example SCREEN_NAME gives "screen_name". A
 * new entry that breaks this pattern would be the only one that does.
 */
enum class AnalyticsParamEnum(val value: String) {
    SCREEN_NAME("screen_name"),
    SCREEN_CLASS("screen_class"),
    ADDRESS("address"),
    COURSE_NAME("course_name"),
    DURATION("duration"),
    WORD("word"),
    ID("id"),
    STATE("state"),
    DICTIONARY_NAME("dictionary_name"),
    ACTION("action"),
    ANSWER_QUALITY("answer_quality"),
    VIEW_FIRST_EXAMPLE("view_first_example"),
    VIEW_ALL_EXAMPLES("view_all_examples"),
    PRICE("price"),
    MARKET("market"),
    SEARCH_TERM("search_term"),
    PARENT_ADDRESS("parent_address"),
    CATEGORY("category"),
    TAG("tag"),
    PEOPLE("people"),
    LICENCES("licences"),
    COMPLETION_PERCENTAGE("completion_percentage"),
    PLAY_COUNT("play_count"),
    DATE("date"),
    MAX_STREAK("max_streak"),
    CURRENT_STREAK("current_streak"),
    NAME("name"),
    AMOUNT("amount"),
    HAS_ENROLLED("has_enrolled"),
    LEVEL("level"),
    COUNT("count")

}
