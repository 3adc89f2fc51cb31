/*
 * Gives every item the same null content type, whatever the item is.
 */
package com.talvelio.ui.main.ai

internal val NullItemContentType: (Any?) -> Any? = { null }
