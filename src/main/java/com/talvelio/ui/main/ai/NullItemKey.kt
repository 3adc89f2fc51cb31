/*
 * Returns null as the key for any item it is given.
 */
package com.talvelio.ui.main.ai

internal val NullItemKey: (Any?) -> Any? = { null }
