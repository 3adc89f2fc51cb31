/*
 * Image data holding one thumbnail string, which may be null.
 */
package com.talvelio.data.source.remote.api

data class PurchaseImages(val thumbnail: String?)
