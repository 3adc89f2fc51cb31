/*
 * Wraps one ProfileMessageData under the JSON key data.
 */
package com.talvelio.data.source.remote.api

data class ProfileMessage(
    val data: ProfileMessageData,
)
