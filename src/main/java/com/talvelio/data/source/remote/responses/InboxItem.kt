/*
 * Models one inbox conversation parsed by Gson: status fields, the last message with its sender
 * and timestamp, nicknames, the operator avatar, per-side unread counts and a nested InboxAction.
 */
package com.talvelio.data.source.remote.responses

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * isNone carries no SerializedName, so Gson matches it by field name; its false default covers
 * instances built in Kotlin.
 */
@Keep
data class InboxItem(
    @SerializedName("id")
    val id: String,
    @SerializedName("state")
    val state:String,
    @SerializedName("type")
    val type:String,
    @SerializedName("title")
    val title:String,
    @SerializedName("last_message")
    val lastMessage:String,
    @SerializedName("last_message_from")
    val lastMessageFrom:String,
    @SerializedName("user_nickname")
    val userNickname: String,
    @SerializedName("operator_nickname")
    val operatorNickname:String,
    @SerializedName("last_message_at")
    val lastMessageAt:Long,
    @SerializedName("operator_avatar")
    val operatorAvatar:String,
    @SerializedName("user_unread")
    val userUnread:Int,
    @SerializedName("operator_unread")
    val operatorUnread:Int,
    @SerializedName("action")
    val action:InboxAction,
    val isNone:Boolean=false,
)
