/*
 * Bare constants naming dictionary lookup error cases, with no attached data.
 */
package com.talvelio.data.enums

enum class DictionaryErrorStat {
    WORD_NOT_FOUND,
    OFFLINE_DICTIONARY_ERROR_OCCURRED,
    NO_INTERNET_CONNECTION,
    DOWNLOAD_REQUIRED,
    DICTIONARY_NOT_ADDED
}
