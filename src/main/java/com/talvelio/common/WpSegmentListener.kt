/*
 * Applies the wp filter chosen in the statistics settings dialog: it stores the picked
 * WPStatisticsIndex on the activity, rebuilds the pager adapter's data and closes the dialog it
 * was given.
 */
package com.talvelio.common

import com.afollestad.materialdialogs.MaterialDialog
import com.database.StatisticsData
import segmented_control.widget.custom.android.com.segmentedcontrol.item_row_column.SegmentViewHolder
import segmented_control.widget.custom.android.com.segmentedcontrol.listeners.OnSegmentSelectedListener

class WpSegmentListener(private val owner: SettingsClickListener, private val dlg: MaterialDialog) : OnSegmentSelectedListener<String> {
    override fun onSegmentSelected(holder: SegmentViewHolder<String>, isSelected: Boolean, isPressed: Boolean) {
        // The column is used as the enum ordinal, so the four labels in SettingsClickListener must
        // follow the enum order; the value is stored before RebuildData reads it.
        owner.activity.wpIndex = StatisticsData.WPStatisticsIndex.values()[holder.column]
        owner.activity.pagerAdapter.RebuildData()
        dlg.dismiss()
    }
}
