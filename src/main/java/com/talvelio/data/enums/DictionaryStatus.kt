/*
 * Four bare constants for a dictionary's online or download state.
 */
package com.talvelio.data.enums

enum class DictionaryStatus {
    ONLINE,
    DOWNLOAD,
    DOWNLOADING,
    DOWNLOADED
}
