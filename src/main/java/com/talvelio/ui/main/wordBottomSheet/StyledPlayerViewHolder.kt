/*
 * Pairs a PlayerView with a mutable inUse flag; the view itself is fixed.
 */
package com.talvelio.ui.main.wordBottomSheet

import androidx.media3.ui.PlayerView

data class StyledPlayerViewHolder(
    var inUse: Boolean,
    val player: PlayerView
)
