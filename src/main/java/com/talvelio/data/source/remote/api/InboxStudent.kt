/*
 * Gson model of a student, reading profile_pic into profilePic; fields other than id may be null.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class InboxStudent(
    val id: Long,
    val name: String?,
    val username: String?,
    @SerializedName("profile_pic") val profilePic: String?
)
