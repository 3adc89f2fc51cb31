/*
 * Progress report for one mediacast, carrying a player position and a listen time under the keys
 * player_position_millisecond and listen_time.
 */
package com.talvelio.data.source.remote.api

import com.google.gson.annotations.SerializedName

data class MediacastProgress(
    @SerializedName("mediacast_id")
    val mediacastId: Long,
    @SerializedName("player_position_millisecond")
    val positionMillis: Long,
    @SerializedName("listen_time")
    val listenSeconds: Int
)
