/*
 * Builds the navigation requests that leave the explore screen: each private data class pairs one
 * action id with its arguments and packs them into a Bundle whenever `arguments` is read. Callers
 * reach these classes only through the companion factory functions, which carry the same defaults,
 * such as "english" for language, 0L for focusPartId and false for the flags. The two global
 * actions are not built here but forwarded to NestedGraphExploreDirections. Each Bundle key equals
 * its parameter name, so the receiving screen must read those exact keys.
 */
package com.talvelio.ui.main.explore

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talvelio.NestedGraphExploreDirections
import com.talvelio.R
import com.talvelio.data.models.PartCategoryInputModel
import java.io.Serializable

@Suppress("CanBeVal", "PrivatePropertyName")
class ExploreFragmentDirections private constructor() {

    /**
     * As a data class it compares by value, so two requests with equal arguments are equal. Null
     * strings are still put into the Bundle under their keys rather than left out.
     */
    private data class ActionExploreFragmentToPartFragment(val pid:Long, val status:String? = null, val title:String? = null, val expire:String? = null, val thumbnail:String? = null, val parentTitle:String? = null, val focusPartId:Long = 0L) : NavDirections {
        override val actionId = R.id.action_exploreFragment_to_partFragment

        override val arguments: Bundle
            @Suppress("CanBeVal", "LocalVariableName")
            get() {
                // A new Bundle is built on every read, so changing a returned Bundle does not
                // affect later reads.
                var _result = Bundle()
                _result.putLong("pid", this.pid)
                _result.putString("status", this.status)
                _result.putString("title", this.title)
                _result.putString("expire", this.expire)
                _result.putString("thumbnail", this.thumbnail)
                _result.putString("parentTitle", this.parentTitle)
                // The default 0L is written like any other value, so the receiver cannot tell an
                // explicit 0 from an omitted focusPartId.
                _result.putLong("focusPartId", this.focusPartId)
                return _result
            }
    }

    /**
     * Only one argument, language, which defaults to "english" both here and in the factory
     * function.
     */
    private data class ActionExploreFragmentToGeneralSearchFragment(val language:String = "english") : NavDirections {
        override val actionId = R.id.action_exploreFragment_to_generalSearchFragment

        override val arguments: Bundle
            @Suppress("CanBeVal", "LocalVariableName")
            get() {
                var _result = Bundle()
                _result.putString("language", this.language)
                return _result
            }
    }

    private data class ActionExploreFragmentToCategoryFragment(val language:String = "english") : NavDirections {
        override val actionId = R.id.action_exploreFragment_to_categoryFragment

        override val arguments: Bundle
            @Suppress("CanBeVal", "LocalVariableName")
            get() {
                var _result = Bundle()
                _result.putString("language", this.language)
                return _result
            }
    }

    /**
     * originPid is a nullable String even though pid is a Long, so the two are stored with
     * different Bundle types.
     */
    private data class ActionExploreFragmentToPartInfoFragment(val pid:Long, val originPid:String? = null, val isOpenedFromBreadCrumb:Boolean = false) : NavDirections {
        override val actionId = R.id.action_exploreFragment_to_partInfoFragment

        override val arguments: Bundle
            @Suppress("CanBeVal", "LocalVariableName")
            get() {
                var _result = Bundle()
                _result.putLong("pid", this.pid)
                _result.putString("originPid", this.originPid)
                _result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
                return _result
            }
    }

    private data class ActionExploreFragmentToCategoryTagFragment(val partCategoryInput:PartCategoryInputModel, val language:String = "english") : NavDirections {
        override val actionId = R.id.action_exploreFragment_to_categoryTagFragment

        override val arguments: Bundle
            @Suppress("CanBeVal", "LocalVariableName")
            get() {
                var _result = Bundle()
                // The check runs on the declared class, not on the instance, and Parcelable is
                // tried before Serializable. If the model implements neither, reading `arguments`
                // throws UnsupportedOperationException when navigation happens, not when the
                // request is created.
                if (Parcelable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
                    _result.putParcelable("partCategoryInput", this.partCategoryInput as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(PartCategoryInputModel::class.java)) {
                    _result.putSerializable("partCategoryInput", this.partCategoryInput as Serializable)
                } else {
                    throw UnsupportedOperationException(PartCategoryInputModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                _result.putString("language", this.language)
                return _result
            }
    }

    companion object {
        /**
         * partCategoryInput has no default and must be given; only language is optional.
         */
        fun actionExploreFragmentToCategoryTagFragment(partCategoryInput:PartCategoryInputModel, language:String = "english"):NavDirections = ActionExploreFragmentToCategoryTagFragment(partCategoryInput,
                language)

        /**
         * Only pid is required; for example actionExploreFragmentToPartFragment(5L) yields pid 5,
         * four null strings and focusPartId 0.
         */
        fun actionExploreFragmentToPartFragment(pid:Long, status:String? = null, title:String? = null, expire:String? = null, thumbnail:String? = null, parentTitle:String? = null, focusPartId:Long = 0L):NavDirections = ActionExploreFragmentToPartFragment(pid,
                status, title, expire, thumbnail, parentTitle, focusPartId)

        fun actionExploreFragmentToGeneralSearchFragment(language:String = "english"):NavDirections = ActionExploreFragmentToGeneralSearchFragment(language)

        fun actionExploreFragmentToCategoryFragment(language:String = "english"):NavDirections = ActionExploreFragmentToCategoryFragment(language)

        fun actionExploreFragmentToPartInfoFragment(pid:Long, originPid:String? = null, isOpenedFromBreadCrumb:Boolean = false):NavDirections = ActionExploreFragmentToPartInfoFragment(pid,
                originPid, isOpenedFromBreadCrumb)

        /**
         * Delegates to the nested graph's directions, so the action id and Bundle come from there.
         */
        fun actionGlobalSearchWordFragment(scope:String, enterFrom:String, wordText:String? = null, openWord:Boolean = false):NavDirections = NestedGraphExploreDirections.actionGlobalSearchWordFragment(scope,
                enterFrom, wordText, openWord)

        /**
         * All seventeen arguments are passed positionally in the same order, so reordering
         * parameters here or in NestedGraphExploreDirections would silently swap values of the
         * same type. The color defaults of -1 are forwarded unchanged.
         */
        fun actionGlobalConfirmationDialogFragment(title:String, description:String, rightButtonTitle:String, leftButtonTitle:String, centerButtonTitle:String, resultKey:String,
                showIcon:Boolean, showTitle:Boolean, cancelable:Boolean, requestKey:String, showRightButton:Boolean = true, showLeftButton:Boolean = true, showCenterButton:Boolean = true,
                rightButtonColor:Int = -1, leftButtonColor:Int = -1, centerButtonColor:Int = -1, isBigRightButton:Boolean = false):NavDirections =
                NestedGraphExploreDirections.actionGlobalConfirmationDialogFragment(title, description, rightButtonTitle, leftButtonTitle,
                centerButtonTitle, resultKey, showIcon, showTitle, cancelable, requestKey, showRightButton, showLeftButton, showCenterButton,
                rightButtonColor, leftButtonColor, centerButtonColor, isBigRightButton)
    }
}
