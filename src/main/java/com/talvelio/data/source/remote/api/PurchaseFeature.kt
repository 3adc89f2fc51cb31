/*
 * Feature entry holding only a title, which may be null.
 */
package com.talvelio.data.source.remote.api

data class PurchaseFeature(val title: String?)
