/*
 * Describes a streak message by Android resource id and turns it into text on demand. An instance
 * points either at an entry of a string array, through arrayId plus index, or at one string id
 * with an optional integer format argument. The companion factories build each kind, and
 * getStringMessage resolves whichever form is set.
 */
package com.talvelio.data.models

import android.content.Context

import com.talvelio.R

data class StreakMessageModel(val messageStringId: Int?) {
    private var arrayId: Int? = null
    private var index: Int? = null
    var argument: Int? = null

    /**
     * Leaves messageStringId null, so only the array lookup can produce text.
     */
    constructor(arrayId: Int, index: Int) : this(null) {
        this.arrayId = arrayId
        this.index = index
    }

    private fun isArrayResource() = (arrayId != null && index != null)
    private fun isStringResource() = messageStringId != null
    private fun isStringWithArgsResource() = messageStringId != null && argument != null

    private fun getMessageByStringArray(context: Context): String? {
        return if (isArrayResource()) context.resources.getStringArray(arrayId!!)[index!!]
         else null
    }
    private fun getMessageByStringArgument(context: Context): String? {
        return if (isStringWithArgsResource()) context.resources.getString(messageStringId!!, argument)
        else null
    }
    private fun getMessageByString(context: Context): String? {
        return if (isStringResource()) context.resources.getString(messageStringId!!)
        else null
    }

    /**
     * An array entry takes priority over a formatted string, which takes priority over a plain
     * string; with nothing set the result is an empty string.
     */
    fun getStringMessage(context: Context): String {
        return getMessageByStringArray(context) ?:
            getMessageByStringArgument(context) ?:
            getMessageByString(context) ?: ""
    }

    companion object{
        fun getFromPrimaryTextArray(index: Int)
        = StreakMessageModel(R.array.primary_text_array, index)

        fun getFromSecondaryTextArray(index: Int)
        = StreakMessageModel(R.array.secondary_text_array, index)

        fun getFromPrimaryMilestoneTextArray(index: Int)
        = StreakMessageModel(R.array.primary_milestone_text_array, index)

        fun getFromSecondaryMilestoneTextArray(index: Int)
        = StreakMessageModel(R.array.secondary_milestone_text_array, index)

        /**
         * The index is drawn from 0 to arraySize - 1, so 3 gives 0, 1 or 2; an arraySize of 0 or
         * less makes random() throw.
         */
        fun getRandomFromCongratulationTextArray(arraySize: Int)
        = StreakMessageModel(R.array.congratulation_text_array, (0 until arraySize).random())

        /**
         * argument lives outside the primary constructor, so data-class equality and copy ignore
         * it.
         */
        fun getByStringArgs(stringId: Int, arg: Int) = StreakMessageModel(stringId).also { it.argument = arg }
        fun getByString(stringId: Int) = StreakMessageModel(stringId)
    }
}
