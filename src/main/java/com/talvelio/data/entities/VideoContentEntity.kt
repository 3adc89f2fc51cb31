/*
 * Plain data holder for a video's id, size and path.
 */
package com.talvelio.data.entities

data class VideoContentEntity(val id:Long,val size:String,val path:String)
