/*
 * Declares a file-private newline string for joining log lines.
 */
package com.talvelio.tools.utils.log

private const val LINE_SEPARATOR = "\n"
