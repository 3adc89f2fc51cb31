/*
 * Builds the navigation actions that leave the part-category screen, each returned as a
 * NavDirections. Two private data classes pair a destination action id with the argument values
 * and write those values into a new Bundle each time arguments is read. Two companion factories
 * construct these classes, so callers see only the NavDirections interface. The search-word and
 * confirmation-dialog factories build nothing here and pass their arguments straight to
 * NestedGraphExploreDirections. The Bundle keys written here must match the names the destination
 * screens read.
 */
package com.talvelio.ui.main.partCategory

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphExploreDirections
import com.talvelio.R

/**
 * The private constructor leaves the companion factories as the only way in.
 */
class PartCategoryFragmentDirections private constructor() {
    /**
     * Because this is a data class, two directions built with the same pid, originPid and flag
     * compare equal.
     */
    private data class ActionCategoryTagFragmentToPartInfoFragment(
        val pid: Long,
        val originPid: String? = null,
        val isOpenedFromBreadCrumb: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_categoryTagFragment_to_partInfoFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("pid", this.pid)
                // putString accepts null, so when originPid is omitted the key is still stored,
                // holding null.
                result.putString("originPid", this.originPid)
                result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
                return result
            }
    }

    private data class ActionCategoryTagFragmentToPartFragment(
        val pid: Long,
        val status: String? = null,
        val title: String? = null,
        val expire: String? = null,
        val thumbnail: String? = null,
        val parentTitle: String? = null,
        val focusPartId: Long = 0L
    ) : NavDirections {
        /**
         * The action id and the seven Bundle keys below must match the navigation graph entry for
         * this action.
         */
        override val actionId: Int = R.id.action_categoryTagFragment_to_partFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("pid", this.pid)
                result.putString("status", this.status)
                result.putString("title", this.title)
                result.putString("expire", this.expire)
                result.putString("thumbnail", this.thumbnail)
                result.putString("parentTitle", this.parentTitle)
                // focusPartId is always written, as 0 when the caller gives none.
                result.putLong("focusPartId", this.focusPartId)
                return result
            }
    }

    companion object {
        /**
         * Default values let callers pass only pid; the result is typed as NavDirections, so the
         * private class stays hidden.
         */
        fun actionCategoryTagFragmentToPartInfoFragment(
            pid: Long,
            originPid: String? = null,
            isOpenedFromBreadCrumb: Boolean = false
        ): NavDirections = ActionCategoryTagFragmentToPartInfoFragment(pid,
                originPid, isOpenedFromBreadCrumb)

        fun actionCategoryTagFragmentToPartFragment(
            pid: Long,
            status: String? = null,
            title: String? = null,
            expire: String? = null,
            thumbnail: String? = null,
            parentTitle: String? = null,
            focusPartId: Long = 0L
        ): NavDirections = ActionCategoryTagFragmentToPartFragment(pid,
                status, title, expire, thumbnail, parentTitle, focusPartId)

        /**
         * The search-word action comes from NestedGraphExploreDirections, so it is reachable from
         * this screen without a second definition.
         */
        fun actionGlobalSearchWordFragment(
            scope: String,
            enterFrom: String,
            wordText: String? = null,
            openWord: Boolean = false
        ): NavDirections =
                NestedGraphExploreDirections.actionGlobalSearchWordFragment(scope, enterFrom,
                        wordText, openWord)

        /**
         * The arguments are passed to NestedGraphExploreDirections by position, not by name.
         * Reordering two parameters of the same type, such as the String titles or the Boolean
         * flags, would still compile but would send values to the wrong arguments.
         */
        fun actionGlobalConfirmationDialogFragment(
            title: String,
            description: String,
            rightButtonTitle: String,
            leftButtonTitle: String,
            centerButtonTitle: String,
            resultKey: String,
            showIcon: Boolean,
            showTitle: Boolean,
            cancelable: Boolean,
            requestKey: String,
            showRightButton: Boolean = true,
            showLeftButton: Boolean = true,
            showCenterButton: Boolean = true,
            rightButtonColor: Int = -1,
            leftButtonColor: Int = -1,
            centerButtonColor: Int = -1,
            isBigRightButton: Boolean = false
        ): NavDirections =
                NestedGraphExploreDirections.actionGlobalConfirmationDialogFragment(title,
                        description, rightButtonTitle, leftButtonTitle, centerButtonTitle, resultKey,
                        showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton,
                        showCenterButton, rightButtonColor, leftButtonColor, centerButtonColor,
                        isBigRightButton)
    }
}
