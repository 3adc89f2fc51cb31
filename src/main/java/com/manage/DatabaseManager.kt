package com.manage

/**
 * This is a regex pattern, with escaped dots and a wildcard segment.
 */
private const val AUTHORITY = "com\\.zabanshenas\\.en\\.\\w*\\.provider"
private const val PROVIDER_VERSION = 7
