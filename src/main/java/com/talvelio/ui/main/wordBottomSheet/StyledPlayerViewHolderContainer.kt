/*
 * Bundles a list of StyledPlayerViewHolder items into one value, compared by list contents.
 */
package com.talvelio.ui.main.wordBottomSheet

data class StyledPlayerViewHolderContainer(
        val viewHolders: List<StyledPlayerViewHolder>
)
