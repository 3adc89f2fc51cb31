/*
 * Builds the navigation action from the collection journal to the part info screen. The factory
 * returns a private data class whose arguments Bundle carries pid, originPid and
 * isOpenedFromBreadCrumb under those exact keys.
 */
package com.talvelio.ui.main.collectionJournal

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talvelio.R

class CollectionJournalFragmentDirections private constructor() {

    private data class ActionCollectionJournalFragmentToPartInfoFragment(val pid:Long, val originPid:String? = null, val isOpenedFromBreadCrumb:Boolean = false) : NavDirections {
        override val actionId = R.id.action_collectionJournalFragment_to_partInfoFragment

        /**
         * A new Bundle is built on every read. originPid is put even when null.
         */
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

    companion object {
        /**
         * The defaults leave originPid null and isOpenedFromBreadCrumb false.
         */
        fun actionCollectionJournalFragmentToPartInfoFragment(pid:Long, originPid:String? = null, isOpenedFromBreadCrumb:Boolean = false):NavDirections = ActionCollectionJournalFragmentToPartInfoFragment(pid,
                originPid, isOpenedFromBreadCrumb)
    }
}
