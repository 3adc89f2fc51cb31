/*
 * Pairs a Long media id with a path string as one value.
 */
package com.talvelio.data.models

data class MediaIdAndUrlModel(
    val mediaId:Long,
    val mediaPath:String
)
