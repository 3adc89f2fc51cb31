/*
 * Plain exception type with no message, cause or other fields.
 */
package com.talvelio.data.customException

class NoInternetException : Exception()
