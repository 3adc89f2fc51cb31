/*
 * Handles clicks on a part's child list by asking UserAccountManager to check discourse
 * availability, passing an action that holds this listener.
 */
package com.talvelio.common

import android.view.View
import com.manage.UserAccountManager
import com.talvelio.R

class PartChildrenClickListener(val adapter: PartActivity.PartChildrenListAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        UserAccountManager.CheckDiscourseAvailability(adapter.act, R.string.ask_for_username_ask,
                PartChildrenDiscourseAction(this))
    }
}
