package com.talvelio.common

/**
 * Ends with "?", so callers append query parameters directly without adding a separator.
 */
const val CHAT_BASE_URL = "https://app.example/chat/?"
