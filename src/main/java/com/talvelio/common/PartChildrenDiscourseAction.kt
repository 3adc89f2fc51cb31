/*
 * Opens DiscourseActivity with the activity's appNum and its id and slug pairs. The pairs are
 * split into two parallel arrays, so index j of idList and slugList come from the same pair.
 */
package com.talvelio.common

import android.content.Intent

internal class PartChildrenDiscourseAction(private val listener: PartChildrenClickListener) : ()->Unit {
    override fun invoke() {
        val act = listener.adapter.act

        val i = Intent(act, DiscourseActivity::class.java)
        val idListArray: IntArray = IntArray(act.idSlugList.size)
        for (j in 0 until idListArray.size) {
            idListArray[j] = act.idSlugList[j].first
        }
        i.putExtra("appNum", act.appNum)
        i.putExtra("idList", idListArray)
        i.putExtra("slugList", act.idSlugList.map { it.second }.toTypedArray())
        act.startActivity(i)
    }
}
