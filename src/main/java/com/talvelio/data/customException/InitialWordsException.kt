/*
 * Plain exception type with no message, cause or extra fields.
 */
package com.talvelio.data.customException

class InitialWordsException : Exception()
