/*
 * Refreshes the storage dialog of a PartActionDialog from its file map, as a Runnable that holds
 * the map's lock for the whole pass. It sets the enabled state and click handlers of six buttons
 * from the loading flags and each file's storage and download progress, giving the handlers this
 * runnable and the resources. It then updates the progress bar, writes a storage summary text, and
 * sets the three pie slices for SD, external and remaining size before redrawing the chart.
 */
package com.talvelio.common

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.ProgressBar
import android.widget.TextView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.manage.ResourceManager
import com.talvelio.R
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.ZApplication
import java.util.regex.Pattern

internal class PartActionDialogUpdateUi1(private val dialog: PartActionDialog) : Runnable {
    override fun run() {
        // Code that also synchronizes on this map cannot change it while the checks and sums below
        // read it.
        synchronized(dialog.files, {
            // Returning early keeps views of a dismissed dialog or finishing activity from being
            // touched.
            if (!dialog.dlg.isShowing || dialog.act.isFinishing)
                return
            val resources: Resources = dialog.act.resources
            for (i in 1..6) {
                // Buttons and labels are found by name, imgBut1 to imgBut6 and txtStat1 to
                // txtStat6, so these ids must exist in the dialog layout.
                val buttonId = resources.getIdentifier("imgBut" + i, "id", dialog.act.packageName)
                val textId = resources.getIdentifier("txtStat" + i, "id", dialog.act.packageName)
                val but = dialog.dlg.findViewById<TextView>(buttonId)
                val textStat = dialog.dlg.findViewById<TextView>(textId)
                when {
                    // Button 1 is checked first, so it follows only the Leitner flag and stays
                    // usable while files load.
                    i == 1 -> but.setEnabled(!dialog.leitnerLoadingInProgress)
                    // While files load, buttons 2 to 6 are all disabled.
                    dialog.fileLoadingInProgress -> but.setEnabled(false)
                    else -> when (i) {
                        4 -> {
                            but.setEnabled(true)
                            // Nothing left to download
                            if (dialog.files.values.all { f -> f.storage != ResourceManager.Storage.NONE })
                                // With an empty file map all() is true, so the download button is
                                // also disabled when there are no files.
                                but.setEnabled(false)
                            else
                                if (dialog.files.values.any { f -> f.dlProgress >= 0 }) {
                                    textStat.setText(R.string.stop_download)
                                    but.setOnClickListener(SyncLambda1(but, resources, this))
                                } else {
                                    textStat.setText(R.string.download)
                                    but.setOnClickListener(SyncLambda2(but, resources, this))
                                }
                        }
                        5 -> {
                            // Moving needs more than one storage directory and at least one stored
                            // file; otherwise the listener is cleared too.
                            if ((FileManager.getStorageDirectories(ZApplication.appContext).size > 1) && dialog.files.values.any { f -> f.storage != ResourceManager.Storage.NONE }) {
                                but.setEnabled(true)
                                but.setOnClickListener(SyncLambda3(resources, this))
                            } else {
                                but.setEnabled(false)
                                but.setOnClickListener(null)
                            }
                        }
                        6 -> {
                            // Button 6 needs at least one file whose storage is not NONE.
                            if (dialog.files.values.any { f -> f.storage != ResourceManager.Storage.NONE }) {
                                but.setEnabled(true)
                                but.setOnClickListener(SyncLambda4(resources, this))
                            } else {
                                but.setEnabled(false)
                                but.setOnClickListener(null)
                            }
                        }
                        else -> but.setEnabled(true)
                    }
                }
            }
            val progress = dialog.dlg.findViewById<ProgressBar>(R.id.progressDivider)
            if (dialog.fileLoadingInProgress) {
                progress.setProgress(dialog.fileLoadingProgressValue)
            } else {
                progress.setProgress(0)
            }
            val chart: com.github.mikephil.charting.charts.PieChart = dialog.dlg.findViewById(R.id.diskConsumption)
            val diskInfo: TextView = dialog.dlg.findViewById(R.id.diskInfo)
            // appSize sums every file, extSize and SDSize only files on that storage, and
            // fileCount counts files not marked NONE.
            var appSize: Long = dialog.files.map { it.value.size }.sum()
            var extSize: Long = dialog.files.map { it.value.let { f ->
                if (f.storage == ResourceManager.Storage.EXTERNAL) f.size else 0L } }.sum()
            var SDSize: Long = dialog.files.map { it.value.let { f ->
                if (f.storage == ResourceManager.Storage.SD) f.size else 0L } }.sum()
            var fileCount: Long = dialog.files.map { it.value.let { f ->
                if (f.storage != ResourceManager.Storage.NONE) 1L else 0L } }.sum()
            val infoText = dialog.act.resources.getString(R.string.storage_usage_info, dialog.SizeToStr(appSize), dialog.SizeToStr(extSize), dialog.SizeToStr(SDSize), fileCount)
            val infoText2 = infoText.replace("\n", "\n\n")
            val infoText3 = SpannableString(infoText2)
            // Shrink the blank line inserted between info lines
            val matcher = Pattern.compile("\n\n").matcher(infoText2)
            while (matcher.find()) {
                infoText3.setSpan(RelativeSizeSpan(0.35f), matcher.start() + 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            diskInfo.text = infoText3
            // Slices are SD, external, then the rest. With appSize 1000, extSize 300 and SDSize 5,
            // graphMin is 10, so the slices are 10, 300 and 695.
            var diskSize = appSize - extSize - SDSize
            // Non-empty slices get at least 1% of the chart so they stay visible
            val graphMin = appSize.toFloat() / 100f
            (dialog.chartDataSet.getEntryForIndex(0) as PieEntry).y = if (SDSize != 0L) Math.max(graphMin, SDSize.toFloat()) else 0f
            (dialog.chartDataSet.getEntryForIndex(1) as PieEntry).y = if (extSize != 0L) Math.max(graphMin, extSize.toFloat()) else 0f
            (dialog.chartDataSet.getEntryForIndex(2) as PieEntry).y = diskSize.toFloat()
            // The chart must be told its data changed and then invalidated, or it keeps drawing
            // the old slices.
            chart.notifyDataSetChanged()
            chart.invalidate()
        })
    }
}
