/*
 * Builds the navigation requests that leave the part action dialog for five destinations. Each one
 * pairs a fixed action id from the generated R class with a Bundle of arguments stored under
 * string keys. Callers use only the companion factory functions, which return private data classes
 * typed as NavDirections, so a NavController can read actionId and arguments when it navigates.
 * The keys written here must match, spelling included, the argument names each destination reads.
 */
package com.talvelio.ui.main.part.partActionDialog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

/**
 * The private constructor means no instance of the outer class is ever made, so it only groups the
 * nested classes and the companion.
 */
class PartActionDialogFragmentDirections private constructor() {
    private data class ActionPartActionDialogFragmentToNoUsernameDialogFragment(
        val description: String
    ) : NavDirections {
        /**
         * A custom getter builds a new Bundle on every read from the immutable constructor
         * property, so repeated reads never share one Bundle.
         */
        override val arguments: Bundle get() =
            Bundle().apply {
                putString("description", description)
            }

        override val actionId: Int =
            R.id.action_partActionDialogFragment_to_noUsernameDialogFragment
    }

    private data class ActionPartActionDialogFragmentToLeitnerFragment(
        val pid: String? = null
    ) : NavDirections {
        override val arguments: Bundle get() =
            Bundle().apply {
                // A null pid is still written, so the key is present with a null value rather than
                // missing.
                putString("pid", pid)
            }

        /**
         * This differs from the second Leitner class only in its action id, so the factory the
         * caller picks decides which graph action runs.
         */
        override val actionId: Int = R.id.action_partActionDialogFragment_to_leitnerFragment
    }

    /**
     * Being a data class, two instances with the same sixteen values are equal and share a hash
     * code.
     */
    private data class ActionPartActionDialogFragmentToConfirmationDialogFragment(
        val title: String,
        val description: String,
        val rightButtonTitle: String,
        val leftButtonTitle: String,
        val centerButtonTitle: String,
        val resultKey: String,
        val showIcon: Boolean,
        val showTitle: Boolean,
        val cancelable: Boolean,
        val showRightButton: Boolean = true,
        val showLeftButton: Boolean = true,
        val showCenterButton: Boolean = true,
        val rightButtonColor: Int = -1,
        val leftButtonColor: Int = -1,
        val centerButtonColor: Int = -1,
        val requestKey: String
    ) : NavDirections {
        override val arguments: Bundle get() =
            Bundle().apply {
                putString("title", title)
                putString("description", description)
                // The three button title keys use snake_case, while the other keys use camelCase,
                // and the destination has to read these exact spellings.
                putString("right_button_title", rightButtonTitle)
                putString("left_button_title", leftButtonTitle)
                putString("center_button_title", centerButtonTitle)
                putString("resultKey", resultKey)
                putBoolean("showIcon", showIcon)
                putBoolean("showTitle", showTitle)
                putBoolean("cancelable", cancelable)
                putBoolean("showRightButton", showRightButton)
                putBoolean("showLeftButton", showLeftButton)
                putBoolean("showCenterButton", showCenterButton)
                // When the caller leaves a color out, its default of -1 is still written, so every
                // color key is always present.
                putInt("rightButtonColor", rightButtonColor)
                putInt("leftButtonColor", leftButtonColor)
                putInt("centerButtonColor", centerButtonColor)
                putString("requestKey", requestKey)
            }

        override val actionId: Int =
            R.id.action_partActionDialogFragment_to_ConfirmationDialogFragment
    }

    private data class ActionPartActionDialogFragmentToPlansFragment(
        val status: String? = null,
        val title: String? = null,
        val expire: String? = null,
        val thumbnail :String? = null
    ) : NavDirections {
        override val arguments: Bundle get() =
            Bundle().apply {
                // All four values are optional, and each is written even when null, so the
                // destination always finds all four keys.
                putString("status", status)
                putString("title", title)
                putString("expire", expire)
                putString("thumbnail", thumbnail)
            }

        override val actionId: Int = R.id.action_partActionDialogFragment_to_plansFragment
    }
    private data class ActionPartActionDialogFragmentToLeitnerFragment2(
        val pid: String? = null
    ) : NavDirections {
        override val arguments: Bundle get() =
            Bundle().apply {
                putString("pid", pid)
            }

        override val actionId: Int = R.id.action_partActionDialogFragment_to_leitnerFragment2
    }

    /**
     * The factories return the NavDirections interface, so the concrete classes stay private and
     * this is the only way to build them.
     */
    companion object {
        fun actionPartActionDialogFragmentToNoUsernameDialogFragment(description: String): NavDirections =
            ActionPartActionDialogFragmentToNoUsernameDialogFragment(description)

        fun actionPartActionDialogFragmentToLeitnerFragment(pid: String? = null): NavDirections =
            ActionPartActionDialogFragmentToLeitnerFragment(pid)

        /**
         * requestKey comes last and has no default, so a caller that skips any of the defaulted
         * parameters before it must pass requestKey by name.
         */
        fun actionPartActionDialogFragmentToConfirmationDialogFragment(
            title: String,
            description: String,
            rightButtonTitle: String,
            leftButtonTitle: String,
            centerButtonTitle: String,
            resultKey: String,
            showIcon: Boolean,
            showTitle: Boolean,
            cancelable: Boolean,
            showRightButton: Boolean = true,
            showLeftButton: Boolean = true,
            showCenterButton: Boolean = true,
            rightButtonColor: Int = -1,
            leftButtonColor: Int = -1,
            centerButtonColor: Int = -1,
            requestKey: String
        ): NavDirections =
            ActionPartActionDialogFragmentToConfirmationDialogFragment(
                title,
                description,
                rightButtonTitle,
                leftButtonTitle,
                centerButtonTitle,
                resultKey,
                showIcon,
                showTitle,
                cancelable,
                showRightButton,
                showLeftButton,
                showCenterButton,
                rightButtonColor,
                leftButtonColor,
                centerButtonColor,
                requestKey
            )

        fun actionPartActionDialogFragmentToPlansFragment(
            status: String? = null,
            title: String? = null,
            expire: String? = null,
            thumbnail: String? = null
        ): NavDirections =
            ActionPartActionDialogFragmentToPlansFragment(
                status,
                title,
                expire,
                thumbnail
            )

        /**
         * This builds the same single pid argument as the first Leitner factory, but it is tied to
         * the second Leitner action id.
         */
        fun actionPartActionDialogFragmentToLeitnerFragment2(pid: String? = null): NavDirections =
            ActionPartActionDialogFragmentToLeitnerFragment2(pid)
    }
}
