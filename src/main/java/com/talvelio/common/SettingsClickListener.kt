/*
 * Builds and shows the statistics settings dialog on click. Two segmented controls are filled with
 * four labels each, preselected from the activity's appIndex and wpIndex ordinals, and given
 * AppSegmentListener or WpSegmentListener, which write the picked value back, rebuild the pager
 * and dismiss this same dialog. Sizes are scaled by ZApplication.psm and the activity's
 * ScaleParams, then the dialog is limited to 85% of displayY and shown.
 */
package com.talvelio.common

import android.annotation.SuppressLint
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.talvelio.R
import com.talvelio.common.util.ZApplication
import segmented_control.widget.custom.android.com.segmentedcontrol.SegmentedControl

class SettingsClickListener(val activity: StatisticsActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The dialog is created before the controls so it can be handed to both listeners, which
        // dismiss it after a pick.
        val dialog = MaterialDialog(activity)
        @SuppressLint("InflateParams") val view = activity.layoutInflater.inflate(R.layout.statistics_dialog_settings, null)
        // Shorthand that resolves a string resource id through the activity.
        val GT : (Int) -> String = { id: Int -> activity.getString(id) }

        view.findViewById<SegmentedControl>(R.id.radioGroupApp).apply {
            // Four columns keep all four labels in one row, so a segment's column equals its
            // position in the label array, which the listener turns into an enum value.
            setColumnCount(4)
            // Radius and stroke scale with psm; with psm 1.5 the radius is 30 px and the stroke 3
            // px.
            setRadius((ZApplication.psm * 20).toInt())
            setStrokeWidth((ZApplication.psm * 2).toInt())
            addSegments(arrayOf<String>(GT(R.string.all), GT(R.string.zapp), GT(R.string.zoom), GT(R.string.zbook)))
            // The dimension is read in pixels and scaled again by psm, so a 14 px size becomes 21
            // at psm 1.5.
            setTextSize((activity.resources.getDimensionPixelSize(R.dimen.text_size_s) * ZApplication.psm).toInt())
            setTypeFace(activity.GetFont())
            setSelectedSegment(activity.appIndex.ordinal)
            notifyConfigIsChanged()
            addOnSegmentSelectListener(AppSegmentListener(this@SettingsClickListener, dialog))
        }
        view.findViewById<SegmentedControl>(R.id.radioGroupWP).apply {
            setColumnCount(4)
            setRadius((ZApplication.psm * 20).toInt())
            setStrokeWidth((ZApplication.psm * 2).toInt())
            addSegments(arrayOf<String>(GT(R.string.all), GT(R.string.words), GT(R.string.phrasals), GT(R.string.phrases)))
            setTextSize((activity.resources.getDimensionPixelSize(R.dimen.text_size_s) * ZApplication.psm).toInt())
            setTypeFace(activity.GetFont())
            setSelectedSegment(activity.wpIndex.ordinal)
            notifyConfigIsChanged()
            addOnSegmentSelectListener(WpSegmentListener(this@SettingsClickListener, dialog))
        }

        //scale dialog params
        activity.ScaleParams(view, activity.S_PADDING)
        // The flags are combined with a bitwise or, so both padding and text size are scaled on
        // the title.
        activity.ScaleParams(view.findViewById<View>(R.id.titleAppSelect), activity.S_PADDING or activity.S_TEXT_SIZE)
        activity.ScaleParams(view.findViewById<View>(R.id.radioGroupApp), activity.S_WIDTH_M)
        activity.ScaleParams(view.findViewById<View>(R.id.titleWPSelect), activity.S_PADDING or activity.S_TEXT_SIZE)
        activity.ScaleParams(view.findViewById<View>(R.id.radioGroupWP), activity.S_WIDTH_M)

        //show dialog
        dialog.customView(view = view, scrollable = true)
        activity.ConfigMaterialDialogComponents(dialog)
        // With displayY 1920 the limit is 1632 px.
        dialog.maxWidth(literal = (0.85 * ZApplication.displayY).toInt())

        // The window can be null; the explicit width is then skipped and only maxWidth applies.
        val window:Window? = dialog.window
        if (window != null) {
            val wlp = WindowManager.LayoutParams()
            // The current attributes are copied first so only the width changes and the other
            // window settings stay.
            wlp.copyFrom(window.attributes)
            wlp.width = (0.85 * ZApplication.displayY).toInt()
            window.attributes = wlp //Sets the dialog width to 85% of displayY
        }

        dialog.show()

    }
}
