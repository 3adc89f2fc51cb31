/*
 * Builds and drives a dialog of actions for one part: it shows the title, the duration, the
 * rating, a storage pie chart and six action buttons, and it opens the player, the Leitner screen
 * or an edit page. The constructor fills the views and starts three asynchronous loads. A worker
 * thread fills `files` with the storage location and size of every lesson and content resource,
 * the rating arrives through a callback, and the Leitner ids arrive as handler messages. Each load
 * finishes by calling UpdateUi, which posts to the main-thread handler and rebuilds the button
 * states, the progress row and the pie from `files` and the loading flags. Moving and removing
 * resources run on their own threads and report to a separate progress dialog through
 * `progressHandler` messages. `files` is shared with worker threads and is guarded by
 * `synchronized(files)`.
 */
package com.talvelio.common

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.database.PartData
import com.database.PartData.PartCommon
import com.database.PartData.PartContent
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.manage.DatabaseManager
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.ResourceManager
import com.manage.ResourceManager.MoveResourceToStorage
import com.manage.ResourceManager.ResourceLocation
import com.manage.ResourceManager.SDCardException
import com.manage.ResourceManager.Storage
import com.manage.UserAccountManager
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.HashMap
import kotlin.concurrent.thread

/**
 * Takes the hosting activity, the part to act on, the index path of the part (used as a prefix
 * when building player indices) and the list of content id and slug pairs (used for the edit
 * address, the rating lookup and the collection id passed to the player).
 */
class PartActionDialog
    (
    val act: ZActivity,
    val part: PartData.PartCommon,
    val partInd: IntArray,
    val idSlugList: Array<Pair<Int, String>>) // content id and slug
{
    // Dismissing the dialog interrupts the scan thread started by GatherInfo, so the thread stops
    // visiting lessons once the dialog is closed.
    internal val dlg = MaterialDialog(act).apply {
        customView(R.layout.part_action_dialogue)
        onDismiss {
            gatherInfoThread?.interrupt()
        }
    }
    // Handler() binds to the looper of the constructing thread, so the dialog must be built on the
    // main thread; UpdateUi posts every view change here, and that lets worker threads call it.
    private val handler = Handler()
    private var editUrl: String = ""
    // Per-resource record: `storage` is NONE while no local copy is known, and `size` is the byte
    // length of the local file. All three fields are changed only through UpdateFiles.
    class FileData(var storage: ResourceManager.Storage, var size: Long, var dlProgress: Int)

    // Keys come from GetResName. Entries are inserted as NONE first, because UpdateFiles only
    // changes entries that already exist.
    internal val files = HashMap<String, FileData>() // resource name, file data

    // Set by CountAvailableLessons at the start of each scan, move or remove pass, and used as the
    // divisor in PublsihProgress and in the percent messages.
    @Volatile private var totalLessonsCount: Int = 0 // number of lessons, base of the progress percentage
    // True while a scan or download reports progress; PublsihProgress with a negative value clears
    // it, and StopDownload clears it directly.
    @Volatile internal var fileLoadingInProgress = false
    @Volatile internal var fileLoadingProgressValue = 0
    // Keeps CheckLeitners from starting a second query; cleared when HandleWordLeitnerList sees
    // the last message or an empty-pack message.
    internal var leitnerLoadingInProgress = false
    // Ids of the part's words that have a Leitner record. The Leitner button passes this list as
    // it stands at the moment of the click.
    private val leitnerList = ArrayList<WPId>()

    private var gatherInfoThread: Thread? = null

    // The progress dialog and its text and bar are created by ShowProgressDialog and read by
    // `progressHandler`; all three are null when no move or remove is running.
    var progressDialog: MaterialDialog? = null
    var progressText: TextView? = null
    var progressBar: ProgressBar? = null
    private var act__progressDialog: MaterialDialog? = null

    // Three slices in this order: SD share, device share and the rest of the storage. The colors
    // and the custom legend are set in the same order.
    internal var chartDataSet: PieDataSet

    // Handles each message of the Leitner query: act.ProcessGetWord decodes it, and the item's id
    // is kept only when both the item and its Leitner record are present. The query counts as
    // finished when arg1 equals arg2 or when an empty-pack message arrives, and either case clears
    // the flag and refreshes the UI.
    val HandleWordLeitnerList: (Message?) -> Unit = { msg ->
        val wp = act.ProcessGetWord(msg)
        if (wp != null) {
            if (wp.second?.wp != null && wp.second?.leitner != null) {
                leitnerList.add(wp.second!!.wp!!.id)
            }

            // A non-null result from ProcessGetWord is taken to mean that msg is non-null, so the
            // `!!` here relies on that.
            if (msg!!.arg1 == msg.arg2) {
                leitnerLoadingInProgress = false
                UpdateUi()
            }
        }

        if (msg != null && msg.what == DatabaseManager.MessageType.EMPTY_WP_LEITNER_PACK.ordinal) {
            leitnerLoadingInProgress = false
            UpdateUi()
        }
    }

    init {
        val res = act.resources
        // The edit address is made from the app name looked up by `part.appNum` and from every
        // slug in `idSlugList` joined with '/'. The first pair is the outermost, because the
        // player also takes its collection id from index 0.
        editUrl = "https://editor.example/edit/?name=${ZApplication.AppCodeToName[part.appNum]}&code=en" +
                "&path=collections/_" + idSlugList.joinToString("/") { it.second }

        // `part.duration` is split into seconds, minutes and hours, e.g. 3725 gives hour 1, minute
        // 2 and second 5, shown as "01:02:05" after the localized label.
        val secondPart = (part.duration % 60)
        val minutePart = (part.duration % (60 * 60) / 60)
        val hourPart = (part.duration / (60 * 60))
        val duration = act.resources.getString(R.string.duration)
        // The dialog width is capped at three quarters of `ZApplication.displayY`.
        dlg.maxWidth(literal = (ZApplication.displayY * 0.75).toInt())

        var txt = dlg.findViewById<TextView>(R.id.title)
        txt.text = part.title.value

        txt = dlg.findViewById(R.id.duration)
        txt.text = String.format("%s: %02d:%02d:%02d", duration, hourPart, minutePart, secondPart)

        val pie = dlg.findViewById<PieChart>(R.id.diskConsumption)
        pie.description = null
        pie.extraBottomOffset = -5 * ZApplication.psm
        pie.legend.apply {
            this.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            orientation = Legend.LegendOrientation.HORIZONTAL
            isWordWrapEnabled = true
            yEntrySpace = -4 * ZApplication.psm
            // getDimension returns pixels, so dividing by the density turns the value back into
            // density-independent units before the activity's text scale is applied.
            textSize = res.getDimension(R.dimen.text_size_n) * act.GetTextScale() / ZApplication.density
            typeface = act.GetFont()
            textColor = act.GetThemeColor(android.R.attr.textColor)
            // The custom legend has only the SD and device entries, so the third "rest" slice has
            // no legend line.
            setCustom(arrayOf(LegendEntry(res.getString(R.string.storage_sd), Legend.LegendForm.SQUARE, 5 * ZApplication.psm, 0f, null,
                    act.GetThemeColor(R.attr.colorAccent)),
                    LegendEntry(res.getString(R.string.storage_device), Legend.LegendForm.SQUARE, 5 * ZApplication.psm, 0f, null,
                            act.GetThemeColor(R.attr.ColorTertiary))))
        }
        pie.centerText = res.getString(R.string.storage_usage)
        pie.setCenterTextSize(res.getDimension(R.dimen.text_size_u) * act.GetTextScale() / ZApplication.density)
        pie.setCenterTextTypeface(act.GetFont())
        pie.setCenterTextColor(ContextCompat.getColor(act, R.color.text_color_light))
        pie.isDrawHoleEnabled = true
        pie.holeColor = Color.TRANSPARENT
        pie.isHighlightPerTapEnabled = false
        pie.setDrawEntryLabels(false)
        // The slices start at 0, 0 and 1, so the ring is drawn fully in the third color until
        // UpdateUi replaces the values with real fractions.
        val chartData = arrayListOf<PieEntry>(PieEntry(0f, ""), PieEntry(0f, ""), PieEntry(1f, ""))
        chartDataSet = PieDataSet(chartData, "")
        val colors = arrayListOf(act.GetThemeColor(R.attr.colorAccent),act.GetThemeColor(R.attr.ColorTertiary), act.GetThemeColor(R.attr.ColorBars))
        chartDataSet.colors = colors
        pie.data = PieData(chartDataSet)
        pie.data.apply {
            isHighlightEnabled = false
            setDrawValues(false)
        }

        // The six buttons and their labels are looked up by the resource names imgBut1..imgBut6
        // and txtStat1..txtStat6, so the layout must define all twelve ids; `i` picks the label,
        // the icon and the initial click behaviour.
        for (i in 1..6) {
            val butId = res.getIdentifier("imgBut$i", "id", act.packageName)
            val txtId = res.getIdentifier("txtStat$i", "id", act.packageName)
            val imgBut = dlg.findViewById<TextView>(butId)
            val txtStat = dlg.findViewById<TextView>(txtId)

            val drawable = when (i) {
                1 -> {
                    txtStat.setText(R.string.part_leitner)
                    // A null word list counts as -1, so the Leitner button is enabled only when
                    // the part has at least one word.
                    if ((part.words?.size ?: -1) > 0) {
                        imgBut.setOnClickListener {
                            val intent = Intent(act, LeitnerActivity::class.java)
                            intent.putParcelableArrayListExtra("ids", leitnerList)
                            act.startActivity(intent)
                            dlg.dismiss()
                        }
                    } else imgBut.isEnabled = false

                    VectorDrawableCompat.create(res, R.drawable.leitner2, act.theme)!!
                }
                2 -> {
                    txtStat.setText(R.string.play)
                    imgBut.setOnClickListener {
                        PlayPart()
                        dlg.dismiss()
                    }
                    VectorDrawableCompat.create(res, R.drawable.play, act.theme)!!
                }
                3 -> {
                    txtStat.setText(R.string.edit)
                    // This listener is only the initial one; UpdateUi later enables or disables
                    // this button depending on whether every resource shares one storage.
                    imgBut.setOnClickListener { act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(editUrl))) }
                    VectorDrawableCompat.create(res, R.drawable.edit, act.theme)!!
                }
                4 -> {
                    txtStat.setText(R.string.download)
                    // Download, move and remove start disabled. UpdateUi enables them once the
                    // scan has filled `files`.
                    imgBut.isEnabled = false
                    VectorDrawableCompat.create(res, R.drawable.file_download, act.theme)!!
                }
                5 -> {
                    imgBut.isEnabled = false
                    txtStat.setText(R.string.move_resource)
                    VectorDrawableCompat.create(res, R.drawable.file_move, act.theme)!!
                }
                6 -> {
                    imgBut.isEnabled = false
                    txtStat.setText(R.string.remove_file)
                    VectorDrawableCompat.create(res, R.drawable.file_remove, act.theme)!!
                }
                else -> {
                    // Cannot be reached while the loop range is 1..6; it keeps the `when`
                    // exhaustive for the drawable value.
                    throw RuntimeException("index error")
                }
            }

            // newDrawable().mutate() gives this button its own drawable state, so the tint below
            // does not change other users of the same vector resource.
            val drawableWrap = DrawableCompat.wrap(drawable.constantState!!.newDrawable().mutate())
            DrawableCompat.setTint(drawableWrap, act.GetThemeColor(R.attr.ColorTertiary))
            // The icon is inset by 12 scaled units on every side inside the circular background.
            val drawable2 = InsetDrawable(drawableWrap, (+12 * ZApplication.psm).toInt())
            val back2 = act.GetThemeColor(R.attr.ColorDisabled)
            // The tinted icon is wrapped in a CustomDrawable.CircleDrawable built from the
            // ColorBars and ColorDisabled theme colors, and that drawable becomes the button
            // background.
            imgBut.background = CustomDrawable.CircleDrawable(drawable2, act.GetThemeColor(R.attr.ColorBars), back2)

            // Sizes and margins of each button, and the text size and padding of each label, are
            // scaled to the activity's scale factors.
            act.ScaleParams(imgBut, act.S_SIZE or act.S_MARGIN)
            act.ScaleParams(txtStat, act.S_TEXT_SIZE or act.S_PADDING)
        }

        val root = dlg.findViewById<View>(R.id.root)
        act.ScaleParams(root, act.S_PADDING)

        val title = dlg.findViewById<View>(R.id.title)
        act.ScaleParams(title, act.S_TEXT_SIZE or act.S_PADDING)

        val ratingBar = dlg.findViewById<View>(R.id.ratingbar)
        act.ScaleParams(ratingBar, act.S_SIZE)

        val rateCount = dlg.findViewById<View>(R.id.rateCount)
        act.ScaleParams(rateCount, act.S_TEXT_SIZE or act.S_PADDING)

        val durationL = dlg.findViewById<View>(R.id.duration)
        act.ScaleParams(durationL, act.S_TEXT_SIZE)

        val acts = dlg.findViewById<View>(R.id.actions)
        act.ScaleParams(acts, act.S_PADDING)

        val progressDivider = dlg.findViewById<View>(R.id.progressDivider)
        act.ScaleParams(progressDivider, act.S_HEIGHT_M)

        val diskInfoBar = dlg.findViewById<View>(R.id.diskInfoBar)
        act.ScaleParams(diskInfoBar, act.S_HEIGHT or act.S_PADDING)

        val diskConsumption = dlg.findViewById<View>(R.id.diskConsumption)
        act.ScaleParams(diskConsumption, act.S_SIZE)

        val diskInfo = dlg.findViewById<View>(R.id.diskInfo)
        act.ScaleParams(diskInfo, act.S_TEXT_SIZE or act.S_PADDING)

        // All three loads start before the dialog is shown. Their results reach the views later,
        // through the handler or through callbacks.
        GatherInfo()
        CheckRating()
        CheckLeitners()

        act.ConfigMaterialDialogComponents(dlg)
        dlg.show()
        FirebaseManager.LogEvent(FirebaseManager.Events.PART_ACTION_DIALOG, null)
    }

    // Can be called from any thread. All work is posted to the main-thread handler and is
    // recomputed each time from `files`, `fileLoadingInProgress`, `leitnerLoadingInProgress` and
    // `leitnerList`.
    internal fun UpdateUi() {
        handler.post {
            // Gives up without touching views only when the dialog is still showing but its
            // activity is destroyed or finishing.
            if (dlg.isShowing && (act.isDestroyed || act.isFinishing))
                return@post

            // Ends as the storage shared by the files visited, NONE when two visited files differ,
            // and null when none was visited. The loop stops at the first file with no local copy,
            // which sets missingFile.
            var storage: ResourceManager.Storage? = null
            var missingFile = false
            synchronized(files) {
                for ((_, v) in files) {
                    if (v.storage == ResourceManager.Storage.NONE) {
                        missingFile = true
                        break
                    }

                    if (storage == null) { // first time
                        storage = v.storage
                        continue
                    }

                    if (storage != v.storage) { // not same storage for all file
                        storage = ResourceManager.Storage.NONE
                        break
                    }
                }
            }

            val res = act.resources
            val txt = dlg.findViewById<TextView>(R.id.diskInfo)
            // EXTERNAL is labelled as device storage. Null (no files) and NONE (mixed storages, or
            // a missing file before any storage was recorded) both show "not available".
            when (storage) {
                ResourceManager.Storage.EXTERNAL -> {
                    txt.text = res.getString(R.string.storage_device)
                    txt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.storage_internal, 0, 0, 0)
                }
                ResourceManager.Storage.SD -> {
                    txt.text = res.getString(R.string.storage_sd)
                    txt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sd_card, 0, 0, 0)
                }
                else -> {
                    txt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                    txt.text = res.getString(R.string.not_available)
                }
            }

            // Edit is enabled only when every visited file shares one storage.
            var editBut = dlg.findViewById<TextView>(R.id.imgBut3)
            if (storage == null || storage == ResourceManager.Storage.NONE) {
                editBut.isEnabled = false
            } else {
                editBut.isEnabled = true
                editBut.setOnClickListener { act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(editUrl))) }
            }

            // Decision table: while a download runs, this button becomes Stop. Otherwise it offers
            // Download when storages differ, when no file is known or when a missing file was
            // found (e.g. the first file is on the device and the second has no copy). It is
            // disabled only when every file is local in one storage.
            var downloadBut = dlg.findViewById<TextView>(R.id.imgBut4)
            if (fileLoadingInProgress) { // if download in progress
                downloadBut.isEnabled = true
                downloadBut.setOnClickListener { StopDownload() }
                downloadBut.setText(R.string.stop_download)
                downloadBut.contentDescription = act.resources.getString(R.string.stop_download)
                downloadBut.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_download_stop, 0, 0, 0)
            } else { // download has been finished
                downloadBut.setText(R.string.download)
                downloadBut.contentDescription = act.resources.getString(R.string.download)
                downloadBut.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_download, 0, 0, 0)
                if (storage == ResourceManager.Storage.NONE) {
                    downloadBut.isEnabled = true
                    downloadBut.setOnClickListener { StartDownload() }
                } else if (storage == null || missingFile) { // if not exist or some files missing
                    downloadBut.isEnabled = true
                    downloadBut.setOnClickListener { StartDownload() }
                } else downloadBut.isEnabled = false // has been downloaded
            }

            // Move is enabled whenever no download runs and the combined storage is not NONE,
            // which includes the null case of an empty map.
            downloadBut = dlg.findViewById(R.id.imgBut5)
            if (fileLoadingInProgress || (storage == ResourceManager.Storage.NONE)) { // if download in progress or no resource exists
                downloadBut.isEnabled = false
            } else { // download has been finished
                downloadBut.isEnabled = true
                downloadBut.setOnClickListener { MoveResources() }
            }

            // Remove follows the same rule as Move.
            editBut = dlg.findViewById(R.id.imgBut6)
            if (fileLoadingInProgress || (storage == ResourceManager.Storage.NONE)) { // if download in progress
                editBut.isEnabled = false
            } else {
                editBut.isEnabled = true
                editBut.setOnClickListener { RemoveResources() }
            }

            // While the Leitner query runs, progress is the number of kept ids per lesson in
            // percent, e.g. 3 ids over 12 lessons gives 25. Otherwise the file loading percent is
            // used.
            val prog =
                    if (leitnerLoadingInProgress) {
                        var max = 0
                        part.ApplyToAllLessons(null) { _, _ ->
                            max++
                        }
                        leitnerList.size * 100 / max
                    } else
                        fileLoadingProgressValue
            var progressBar = dlg.findViewById<ProgressBar>(R.id.playProgress)
            var progressTxt = dlg.findViewById<TextView>(R.id.progressTxt)
            // The progress row is visible while either load is running.
            if (fileLoadingInProgress || leitnerLoadingInProgress) {
                progressTxt.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                progressTxt.text = String.format(res.getString(R.string.progress_value), prog)
                progressBar.progress = prog
            } else {
                progressTxt.visibility = View.GONE
                progressBar.visibility = View.GONE
            }

            var pie = dlg.findViewById<PieChart>(R.id.diskConsumption)
            // values[0] sums the bytes on device storage and values[1] the bytes on SD. The third
            // value added below is the rest of the size reported for `ZApplication.storageType`.
            var values = arrayListOf(0f, 0f)
            synchronized(files) {
                files.forEach {
                    when (it.value.storage) {
                        ResourceManager.Storage.EXTERNAL -> values[0] += it.value.size
                        ResourceManager.Storage.SD -> values[1] += it.value.size
                        else -> {}
                    }
                }
            }
            values.add(ZApplication.GetStorageSize(ZApplication.storageType) - values[0] - values[1])

            // The sum includes the remainder, so it equals the reported storage size. For example,
            // device 100 MB, SD 0 and size 1000 MB give values 100, 0 and 900, so the slices are
            // SD 0, device 0.1 and rest 0.9. Note the crossed indices: slice 0 is SD.
            chartDataSet.values[0].y = values[1] / values.sum()
            chartDataSet.values[1].y = values[0] / values.sum()
            chartDataSet.values[2].y = values[2] / values.sum()
            // The chart gets a fresh PieData around the edited set before notifyDataSetChanged and
            // invalidate, so it redraws with the new fractions.
            pie.data = PieData(chartDataSet)
            pie.notifyDataSetChanged()
            pie.invalidate()
        }
    }

    // Formats a byte count with integer division and no rounding, e.g. 1536 gives "1KB" and
    // 5,000,000 gives "4MB".
    internal fun SizeToStr(l: Long): String {
        return if (l < 1024)
            "${l}B"
        else if (l < 1024 * 1024)
            "${l / 1024}KB"
        else
            "${l / 1024 / 1024}MB"
    }

    // a negative value ends the loading
    internal fun PublsihProgress(value: Int) {
        // The value counts lessons done. It is turned into a percent of `totalLessonsCount`, and
        // the UI is refreshed only on every tenth lesson to limit posts: 10 of 40 gives 25 and
        // refreshes, while 11 gives 27 without a refresh.
        if (value < 0) {
            fileLoadingInProgress = false
            UpdateUi()
        } else {
            fileLoadingInProgress = true
            fileLoadingProgressValue = value * 100 / totalLessonsCount
            if (value % 10 == 0)
                UpdateUi()
        }
    }

    // Changes only the fields whose argument is non-null. A resource missing from `files` is
    // ignored, because of the `?.` on the map lookups.
    internal fun UpdateFiles(lesson: PartData.PartLesson, subPartIndex: Int?,
                            storage: ResourceManager.Storage? = null,
                            size: Long? = null,
                            downloadProgressValue: Int? = null) {
        val res = GetResName(lesson, subPartIndex)
        synchronized(files) {
            if (storage != null)
                files[res]?.storage = storage

            if (size != null)
                files[res]?.size = size

            if (downloadProgressValue != null)
                files[res]?.dlProgress = downloadProgressValue
        }
    }

    // Looks up where the resource is stored now. When it is stored locally, the size is read from
    // its file; when the location is NONE, the size argument is null, so the stored size stays
    // unchanged.
    internal fun AutoStorageUpdateFiles(lesson: PartData.PartLesson, subPartIndex: Int?, downloadProgressValue: Int? = null) {
        val location = ResourceManager.ResourceLocation(lesson, subPartIndex)
        UpdateFiles(lesson, subPartIndex,
                location,
                if (location != ResourceManager.Storage.NONE)
                    File(ResourceManager.GetResourcePath(lesson, subPartIndex)).length()
                else
                    null,
                downloadProgressValue)
    }

    // With no index the lesson's own resource name is used. With an index, the child at that
    // position must be a PartContent, and its name is built with the lesson id; any other child
    // type fails the cast.
    private fun GetResName(lesson: PartData.PartLesson, subPartIndex: Int?): String {
        return when (subPartIndex) {
            null -> lesson.GetResourceName()
            else -> (lesson.children!![subPartIndex] as PartData.PartContent).GetResourceName(lesson.id)
        }
    }

    // Rebuilds `files` on a new thread. The previous scan thread is interrupted first, so a new
    // call does not leave two threads filling the map.
    private fun GatherInfo() {
        // fill files by content of lessons and find storage location of each file and file size
        gatherInfoThread?.interrupt()
        // Kotlin's thread() starts the thread at once; the reference is kept so that dismissing
        // the dialog can interrupt it.
        gatherInfoThread = thread {
            // The count is set before the first PublsihProgress call, which divides by it.
            totalLessonsCount = CountAvailableLessons()
            var progressValue = 0
            part.ApplyToAllLessons(null) { lesson, _ ->
                if (Thread.currentThread().isInterrupted)
                    // Returning only ends this lesson's lambda call. Each later lesson hits the
                    // same check, so after an interrupt no more entries are added.
                    return@ApplyToAllLessons

                if (lesson.children == null) {
                    synchronized(files) {
                        // The entry is inserted as NONE with size 0 before the lookup, because
                        // AutoStorageUpdateFiles can only fill existing entries.
                        files[GetResName(lesson, null)] = FileData(ResourceManager.Storage.NONE, 0, 0)
                        AutoStorageUpdateFiles(lesson, null)
                    }
                } else {
                    lesson.ApplyToAllParts(null, null) { c, i ->
                        if (Thread.currentThread().isInterrupted)
                            return@ApplyToAllParts

                        if (c is PartData.PartContent) {
                            synchronized(files) {
                                // Only the first element of the child's index path is used.
                                // GetResName and ResourceLocation take it as the position within
                                // `lesson.children`.
                                files[GetResName(lesson, i!![0])] = FileData(ResourceManager.Storage.NONE, 0, 0)
                                AutoStorageUpdateFiles(lesson, i!![0])
                            }
                        }
                    }
                }

                if (Thread.currentThread().isInterrupted)
                    return@ApplyToAllLessons

                // Counts finished lessons, so the final value matches `totalLessonsCount` when the
                // scan is not interrupted.
                progressValue++
                PublsihProgress(progressValue)
            }
            // Ends the loading, whether or not the scan was interrupted. This clears the flag and
            // posts a full UI refresh with the final map.
            PublsihProgress(-1)
        }
    }

    // Fills the rating bar and the vote count when the result arrives, but only while the dialog
    // is showing and the activity is not finishing.
    fun CheckRating() {
        RatingDialog.GetRating(part.appNum, idSlugList) { rating, counter ->
            if (dlg.isShowing && !act.isFinishing) {
                var ratingBar = dlg.findViewById<MaterialRatingBar>(R.id.ratingbar)
                ratingBar.rating = rating
                var txt = dlg.findViewById<TextView>(R.id.rateCount)
                txt.text = String.format("(%d)", counter)
            }
        }
    }

    // Queries the Leitner state of every word, phrase and phrasal verb id of the part. Results
    // arrive as messages handled by HandleWordLeitnerList. A query already running makes this
    // return at once, and the list is cleared before a new one starts.
    fun CheckLeitners() {
        if (leitnerLoadingInProgress) return
        leitnerLoadingInProgress = true
        leitnerList.clear()

        var wp = ArrayList<WPId>()
        part.words?.apply {
            for (ind in part.words!!) {
                wp.add(WPId(ind, WPId.WpType.WORD))
            }
        }
        part.phrases?.apply {
            for (ind in part.phrases!!) {
                wp.add(WPId(ind, WPId.WpType.PHRASE))
            }
        }
        part.phrasals?.apply {
            for (ind in part.phrasals!!) {
                wp.add(WPId(ind, WPId.WpType.PHRASAL_VERB))
            }
        }

        // The three id lists are sent as one array of typed WPIds, wrapped for the handler
        // together with HandleWordLeitnerList.
        DatabaseManager.GetWPLeitnerList(wp.toTypedArray(), ZActivity.Companion.WeakReferenceHandler(HandleWordLeitnerList))
    }

    // Sums the recorded sizes of the entries that have no local copy. Above 50 MiB (52,428,800
    // bytes) the user is asked to confirm, and the start action runs only from the positive
    // button.
    fun StartDownload() {
        val totalSize = files.map { if (it.value.storage == ResourceManager.Storage.NONE) it.value.size else 0L }.sum()
        val r = {
            if (!fileLoadingInProgress) {
                // The start action runs only when no loading is in progress, so a second tap
                // cannot start a parallel download.
                StartDownloadAction(this)()
                UpdateUi()
            }
        }
        if (totalSize > 50 * 1024 * 1024) {
            MaterialDialog(act).apply {
                message(text = act.resources.getString(R.string.download_big_content, SizeToStr(totalSize)))
                negativeButton(R.string.no, null)
                positiveButton(R.string.download, null, { r() })
                act.ConfigMaterialDialogComponents(this)
                show()
            }
        } else
            r()
    }

    // run the given action when the dialog is confirmed
    fun StartDownload (r : () -> Unit) : (MaterialDialog) -> Unit {
        val dlg : (MaterialDialog) -> Unit = {
            r()
        }
        return dlg
    }

    fun StopDownload() {
        Handler()
        // Clears the flag before the stop action, so UpdateUi shows the Download button again even
        // while the stop is still running.
        thread {
            fileLoadingInProgress = false
            StopDownloadAction(this)()
            UpdateUi()
        }
    }

    // Builds the full index path of every lesson and opens the player with them, unless a lesson's
    // license is not owned. In that case the purchase dialog names the first license that is not
    // owned.
    fun PlayPart() {
        val partsList = ArrayList<IntArray>()
        var needPurchase = false
        var needPurchaseDes = ""

        part.ApplyToAllLessons(null) { p, ind ->
            partsList.add(partInd + (ind ?: intArrayOf()))
            // `&&` binds tighter than `||`, so once one lesson needs a purchase the flag stays
            // true for the rest of the loop.
            needPurchase = needPurchase || p.license.isNotEmpty() && !PurchaseManager.HasProduct(p.license, true)
            if (needPurchase && needPurchaseDes.isEmpty()) {
                needPurchaseDes = p.license
            }
        }

        if (needPurchase) {
            PurchaseManager.ShowPurchaseRequiredDialog(act, needPurchaseDes, R.string.purchase_required_license)
        } else {
            val i = Intent(act, PlayerActivity::class.java)
            val b = Bundle()
            b.putInt("appNum", part.appNum)
            // The first pair's content id is sent as the collection id.
            b.putInt("collectionId", idSlugList[0].first)
            b.putSerializable("partInd", partsList.toTypedArray())
            i.putExtras(b)
            act.startActivity(i)
        }
    }

    // Asks for the target storage: the negative button means device storage (EXTERNAL) and the
    // positive button means SD. The Move button is disabled before the move starts.
    fun MoveResources() {
        MaterialDialog(act).apply {
            message(R.string.move_resource_to)
            negativeButton(R.string.storage_device, click = {
                dlg.findViewById<View>(R.id.imgBut5).isEnabled = false
                MoveResources(part, ResourceManager.Storage.EXTERNAL)
            })
            positiveButton(R.string.storage_sd, click = {
                dlg.findViewById<View>(R.id.imgBut5).isEnabled = false
                MoveResources(part, ResourceManager.Storage.SD)
            })
            act.ConfigMaterialDialogComponents(this)
            show()
        }
    }

    // After confirmation, deletes every lesson's local file on a worker thread that reports
    // percent progress to a progress dialog.
    fun RemoveResources() {
        MaterialDialog(act).apply {
            title(R.string.remove_file)
            message(R.string.sure_remove_file)
            negativeButton(R.string.no, null)
            positiveButton(R.string.yes, null, {
                val handler = ZActivity.Companion.WeakReferenceHandler(progressHandler)
                // The thread is created unstarted, so ShowProgressDialog can attach it to the
                // Cancel button before it starts.
                val t = Thread({
                    var progressValue = 0.0
                    totalLessonsCount = CountAvailableLessons()
                    part.ApplyToAllLessons(null) { l, ind ->
                        ResourceManager.RemoveLocalFile(l, ind, false)
                        progressValue++
                        val percent = (progressValue * 100 / totalLessonsCount).toInt()
                        SendMessage(handler, 0, "$percent%", percent, 100)
                    }
                    // Every entry is marked as missing with size 0 without asking the storage
                    // again, so the next UI refresh treats all resources as not downloaded.
                    synchronized(files) {
                        for ((_, v) in files) {
                            v.size = 0
                            v.storage = ResourceManager.Storage.NONE
                        }
                    }
                    // A what value of 2 means "finished", and the progress dialog is dismissed.
                    SendMessage(handler, 2, null, 0, 0)
                    UpdateUi()
                })
                ShowProgressDialog(t, R.string.remove_file)
                t.start()
            })
            act.ConfigMaterialDialogComponents(this)
            show()
        }
    }

    // Moves lesson by lesson to the chosen storage. After the first failure the rest of the
    // lessons are skipped, and an error message carrying a string resource is sent. Each lesson
    // moved refreshes its own entry and its content children's entries.
    fun MoveResources(part: PartData.PartCommon, storage: ResourceManager.Storage) {
        val handler = ZActivity.Companion.WeakReferenceHandler(progressHandler)
        val t = Thread({
            var progressValue = 0.0
            totalLessonsCount = CountAvailableLessons()
            var moveFailed = false
            part.ApplyToAllLessons(null) { l, _ ->
                if (moveFailed)
                    return@ApplyToAllLessons
                if (!ResourceManager.MoveResource(l, storage)) { // can not move file
                    moveFailed = true
                    SendMessage(handler, 1, R.string.move_resource_fail, 0, 0)
                } else {
                    // The lesson-level entry and the entries of its content children are refreshed.
                    AutoStorageUpdateFiles(l, null)
                    l.children?.forEachIndexed { index, child ->
                        if (child is PartContent) AutoStorageUpdateFiles(l, index)
                    }
                    progressValue++
                    val percent = (progressValue * 100 / totalLessonsCount).toInt()
                    SendMessage(handler, 0, "$percent%", percent, 100)
                }
            }
            // The finish message is sent even after a failure; a dialog that is already dismissed
            // is null by then, so the second dismiss does nothing.
            SendMessage(handler, 2, null, 0, 0)
            UpdateUi()
        })

        ShowProgressDialog(t, R.string.move_resource)
        t.start()
    }

    // Returns an unstarted thread that moves only the resources found locally to `storage`,
    // reporting through `h`. Progress is measured against `totalLessonsCount` as the last
    // CountAvailableLessons call left it. After an interrupt, message 2 is sent and every
    // remaining lesson is skipped.
    fun MoveResources ( common : PartCommon,
                        h : ZActivity.Companion.WeakReferenceHandler,
                        storage : Storage) : Thread {
        val th = Thread {
            try {

                // moving resources
                var ind = 0
                // Holds the title of the last lesson whose own resource was moved, so a lesson
                // with only content resources reports the previous title.
                var lastTitle : String? = ""
                common.ApplyToAllLessons(null) { lesson, _ ->

                    if (!Thread.currentThread().isInterrupted) {

                        // for lesson
                        if (ResourceLocation(lesson) != Storage.NONE) {

                            lastTitle = lesson.title.value
                            MoveResourceToStorage(lesson, storage)
                            AutoStorageUpdateFiles(lesson, null)
                        }

                        // for general contents
                        lesson.children?.forEachIndexed { index, child ->

                            if (!Thread.currentThread().isInterrupted) {
                                if (child is PartContent) {

                                    if (ResourceLocation(lesson, index) != Storage.NONE) {

                                        MoveResourceToStorage(lesson, index, storage)
                                        AutoStorageUpdateFiles(lesson, index)
                                    }
                                }
                            } else {
                                SendMessage.invoke(h, 2, "", 0, 0)
                                // Labelled with the outer lambda, so this leaves the whole lesson
                                // and not only the child loop.
                                return@ApplyToAllLessons
                            }
                        }   // fo each child in content

                        // report moving of this lesson
                        SendMessage.invoke(h, 0, lastTitle, ind, totalLessonsCount)
                        // The lesson message is sent before the increment, so arg1 runs from 0 to
                        // n-1. The closing message with n of n then meets the arg1 == arg2 rule
                        // and dismisses the progress dialog.
                        ind++
                        PublsihProgress(ind)
                    } else {
                        SendMessage.invoke(h, 2, "", 0, 0)
                        return@ApplyToAllLessons
                    }

                }   // ApplyToAllLessons

                // tell main the moving finished
                SendMessage.invoke(h, 0, "", totalLessonsCount,  totalLessonsCount)

            } catch (e: Exception) {
                ELog.Log("*** move resource error ***" )
                ELog.Log(EelException.GetErrorInfo(e))

                // Maps the exception type to an error string: SDCardException means the SD card is
                // not available, FileNotFoundException is shown as no space left, and anything
                // else gets the generic message.
                val resErrId = when (e) {
                    is SDCardException -> R.string.move_resource_error_sd_not_available
                    is FileNotFoundException -> R.string.move_resource_error_no_space_left
                    else -> R.string.move_resource_error
                }

                SendMessage.invoke(h, 1, resErrId, 0, 0)
            }   // catch

            // remove progress bar
            PublsihProgress(-1)
        }   // Thread
        return th
    }

    // sends a message with the given what, obj, arg1 and arg2 to the handler
    val SendMessage: (Handler, Int, Any?, Int, Int) -> Boolean = { h, what, obj, arg1, arg2 ->
        val msg = Message.obtain()
        msg.obj = obj
        msg.what = what
        msg.arg1 = arg1
        msg.arg2 = arg2

        h.sendMessage(msg)
    }

    // what: 0 progress (obj text, arg1 value, arg2 max), 1 error (obj string resource), else finished
    val progressHandler: (Message?) -> Unit = { msg ->
        if (msg != null) {
            // Runs on the looper of the WeakReferenceHandler wrapping it; the UI fields are
            // changed only here and in ShowProgressDialog.
            when (msg.what) {
                0 -> {
                    // max is set before progress, so the new value is measured against the range
                    // of this message.
                    progressBar?.max = msg.arg2
                    progressBar?.progress = msg.arg1
                    progressText?.text = msg.obj as String
                    // Equal value and max mean completion, e.g. the 100 of 100 sent after the last
                    // removed lesson.
                    if (msg.arg1 == msg.arg2) {
                        progressDialog?.dismiss()
                        progressDialog = null
                    }
                }
                1 -> {
                    progressDialog?.dismiss()
                    progressDialog = null
                    MaterialDialog(act).apply {
                        title(R.string.error)
                        // For what 1, obj must be an Int string resource id.
                        message(msg.obj as Int)
                        positiveButton(R.string.ok)
                        act.ConfigMaterialDialogComponents(this)
                        show()
                    }
                }
                else -> { // finished
                    progressDialog?.dismiss()
                    progressDialog = null
                }
            }
        }
    }

    // Builds the progress dialog in code and stores its text and bar in the fields that
    // `progressHandler` updates, dismissing any earlier progress dialog first. The dialog cannot
    // be cancelled and does not close itself on a button tap: Cancel only interrupts `th`, and the
    // dialog closes when the handler gets a finishing or error message.
    fun ShowProgressDialog(th: Thread, titleId: Int) {
        var layout = LinearLayout(act)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        progressText = TextView(act)
        var txtParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Margins of 50 on each side, later scaled by ScaleParams with S_MARGIN.
        txtParams.setMargins(50, 0, 50, 0)
        progressText!!.typeface = act.GetFont()
        layout.addView(progressText, txtParams)
        act.ScaleParams(progressText!!, act.S_MARGIN)

        var barParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressBar = ProgressBar(act, null, android.R.attr.progressBarStyleHorizontal)
        barParams.setMargins(50, 0, 50, 0)
        progressBar!!.isIndeterminate = false
        layout.addView(progressBar, barParams)
        act.ScaleParams(progressBar!!, act.S_MARGIN)

        progressDialog?.dismiss()
        progressDialog = MaterialDialog(act).apply {
            title(titleId)
            cancelable(false)
            customView(view = layout)
            negativeButton(R.string.cancel, null, click = {
                th.interrupt()
            })
            noAutoDismiss()
            act.ConfigMaterialDialogComponents(this)
            show()
        }
        // Reset after showing, so a reused bar does not keep the last run's value.
        progressBar?.progress = 0
    }

    // Counts the lessons visited by ApplyToAllLessons; this count is the divisor for every percent
    // in the dialog.
    fun CountAvailableLessons(): Int {
        var totalCount = 0
        part.ApplyToAllLessons(null) { _, _ ->
            totalCount++
        }
        return totalCount
    }

    // Click listener that runs an account check with a prompt asking for a username. It then opens
    // the edit address in a Custom Tab.
    inner class EditLessonRes : View.OnClickListener{

        override fun onClick(v: View) {

            // check the forum account, then open the edit page
            UserAccountManager.CheckDiscourseAvailability (act, R.string.ask_for_username_edit)
            {

                CustomTabsIntent.Builder().build().apply {

                    // keep the browser tab out of the history
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    launchUrl(act, Uri.parse (editUrl))
                }
            }
        }   // onclick
    }   // class EditLessonRes

}
