/*
 * Shows a rating and its user count: the rate with at most one decimal and a star, so 3.76 shows
 * as 3.8★ and 4.0 as 4★, and a count string formatted for Farsi when the app uses it.
 */
package com.talvelio.common

import android.widget.TextView
import com.talvelio.R
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZApplication
import java.text.DecimalFormat

internal class ShowInfoListRateLambda(private val but: TextView, private val textStat: TextView, private val activity: PartActivity ) : (Float, Int) -> Unit {
    override fun invoke(rate: Float, countUsers: Int) {
        but.text = String.format("%s" + "★", DecimalFormat("0.#").format(rate))
        textStat.text = StringFormatPersian.format(activity.resources.getString(R.string.rateCount, countUsers), ZApplication.isFarsi)
    }
}
