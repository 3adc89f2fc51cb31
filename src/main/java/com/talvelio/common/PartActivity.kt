/*
 * Shows one node of a collection's part tree: it loads the collection for the given app number and
 * collection id, lets ProcessGetCollection resolve the index path in partInd to a part, then shows
 * either an info page (header, difficulty chart, rating, word count, duration, translation and
 * publisher details) or a sortable RecyclerView of the part's children. Database calls answer
 * through WeakReferenceHandler callbacks: GetCollectionHandler sets part and idSlugList and only
 * then runs InitializeViews. InitializeViews requests per-part word statistics and user data, and
 * their handlers fill wordStatMap and the children's lastVisit and listenTime. The children
 * adapter reads that shared state from the activity and throttles its refreshes. Tapping a child
 * opens PlayerActivity for a lesson, or for any other child another PartActivity one level deeper
 * with the index path extended.
 */
package com.talvelio.common

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.database.PartData
import com.database.PartVariableData
import com.exception.ELog
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.manage.DatabaseManager
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.SettingsManager
import com.talvelio.BuildConfig
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.WordProgressBar

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class PartActivity : ZActivity() {
    /**
     * Read by the children adapter when it starts the next screen; -1 is the default when the
     * intent has no appNum extra.
     */
    internal var appNum = -1
    /**
     * Stays -1 only until onCreate reads the intent extra, which defaults to 0 instead.
     */
    private var collectionId = -1
    /**
     * Index path from the collection root down to the shown part; null means the collection itself
     * is shown. Each deeper screen appends one child index, e.g. [2] then [2, 5].
     */
    private var partInd: IntArray? = null
    /**
     * Set only by GetCollectionHandler; most methods dereference it with !!, so they must run
     * after the collection has loaded.
     */
    private var part: PartData.PartCommon? = null
    /**
     * Word statistics keyed by part id, each an array of three counts filled by
     * GetWordStatHandler; readers fall back to [0, 0, 0] for ids not yet answered.
     */
    private val wordStatMap = HashMap<Int, IntArray>()
    /**
     * Id and slug pairs of the path down to the shown part, assigned together with part in
     * GetCollectionHandler; rating dialogs and ShowMore read it, so they depend on that assignment
     * having happened.
     */
    internal lateinit var idSlugList: Array<Pair<Int, String>>

    /**
     * True while the info page is shown instead of the children list; starts from the showInfo
     * extra and is flipped by ShowInfoList and ShowChidrenList.
     */
    private var currentListIsInfo = false
    private lateinit var loading: ProgressBar
    private lateinit var error: TextView
    private lateinit var retry: ImageButton
    private lateinit var contactUs: Button
    private lateinit var baseLayout: CoordinatorLayout
    private lateinit var childrenList: RecyclerView
    private lateinit var infoList: NestedScrollView
    private lateinit var headerImage: ImageView
    private lateinit var parentWordStat: WordProgressBar

    /**
     * Created anew by each ShowChidrenList call and null until then, so word-stat and user-data
     * answers arriving earlier only fill the shared state without refreshing a list.
     */
    private var childrenListAdapter: PartChildrenListAdapter? = null
    private lateinit var toolbarRightBut: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.part_activity)
        loading = findViewById(R.id.loading)
        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)
        contactUs = findViewById(R.id.contactUs)
        baseLayout = findViewById(R.id.baseLayout)
        headerImage = findViewById(R.id.header)
        parentWordStat = findViewById(R.id.parentWordStat)
        // Thickness values are multiplied by ZApplication.psy; each child row's WordProgressBar
        // gets the same three values.
        parentWordStat.progressThickness = 10 * ZApplication.psy
        parentWordStat.progressStrokeThickness = 3 * ZApplication.psy
        parentWordStat.progressStrokeOffset = 3 * ZApplication.psy
        childrenList = findViewById(R.id.childrenList)
        infoList = findViewById(R.id.infoList)

        InitializeToolbar()
        findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        findViewById<View>(R.id.toolbar).background = null
        findViewById<ImageButton>(R.id.toolbar_left_button).setImageResource(R.drawable.ic_more_horiz)
        // Position -1 makes ShowMore act on the shown part itself rather than on a child.
        findViewById<ImageButton>(R.id.toolbar_left_button).setOnClickListener { ShowMore(part!!, -1) }
        toolbarRightBut = findViewById(R.id.toolbar_right_button)
        toolbarRightBut.setOnClickListener { ToggleList() }
        (findViewById<View>(R.id.collapsing_toolbar) as CollapsingToolbarLayout).setContentScrimColor(GetThemeColor(R.attr.ColorBars))
        // Header image height is half of ZApplication.displayX.
        this.headerImage.layoutParams.height = ZApplication.displayX / 2

        val intent = intent
        // Extras: appNum, collectionId, the optional partInd path and showInfo, which asks for the
        // info page first.
        appNum = intent.getIntExtra("appNum", -1)
        collectionId = intent.getIntExtra("collectionId", 0)
        partInd = intent.getIntArrayExtra("partInd")
        currentListIsInfo = intent.getBooleanExtra("showInfo", false)

        // Loading starts here; all view setup that needs the part waits for GetCollectionHandler.
        DatabaseManager.GetCollection(appNum, collectionId, WeakReferenceHandler(GetCollectionHandler))

        ScaleParams(error, S_TEXT_SIZE or S_PADDING)
        ScaleParams(contactUs, S_TEXT_SIZE or S_PADDING or S_MARGIN)
        ScaleParams(retry, S_SIZE)
        ScaleParams(R.id.parentStatbar, S_HEIGHT or S_MARGIN)
        ScaleParams(R.id.parentStatbarDivider, S_HEIGHT)
        ScaleParams(parentWordStat, S_TEXT_SIZE or S_WIDTH)
        ScaleParams(childrenList, S_PADDING)
        ScaleParams(infoList, S_PADDING)
        ScaleParams(R.id.partThumb, S_SIZE or S_MARGIN)
        ScaleParams(R.id.partTitle, S_TEXT_SIZE)
        ScaleParams(R.id.partDesc, S_TEXT_SIZE)
        ScaleParams(R.id.showChildrenList, S_TEXT_SIZE or S_MARGIN)
        ScaleParams(R.id.divider1, S_MARGIN or S_HEIGHT)
        ScaleParams(R.id.partDifficultyTitle, S_TEXT_SIZE)
        ScaleParams(R.id.partDifficulty, S_TEXT_SIZE or S_PADDING)
        ScaleParams(R.id.partDifficultyChart, S_SIZE or S_MARGIN)
        ScaleParams(R.id.partDifficultyFitness, S_TEXT_SIZE or S_PADDING)
        ScaleParams(R.id.divider2, S_MARGIN or S_HEIGHT)
        ScaleParams(R.id.divider3, S_MARGIN or S_HEIGHT)
        ScaleParams(R.id.extraInfo, S_TEXT_SIZE)
        // The four stat buttons are found by the generated names imgBut0..imgBut3 and
        // txtStat0..txtStat3, the same ids ShowInfoList fills.
        for (i in 0..3) {
            ScaleParams(resources.getIdentifier("imgBut$i", "id", packageName), S_TEXT_SIZE or S_MARGIN or S_SIZE)
            ScaleParams(resources.getIdentifier("txtStat$i", "id", packageName), S_TEXT_SIZE or S_SIZE)
        }
        // The collection-open event is logged only for the root screen, when no index path was
        // passed.
        if (partInd == null) {
            val bundle = Bundle()
            bundle.putString("app", ZApplication.AppCodeToName[appNum])
            bundle.putInt("id", collectionId)
            FirebaseManager.LogEvent(FirebaseManager.Events.OPEN_COLLECTION, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume part is still null because the collection loads asynchronously, so
        // this refresh only runs when returning to an already loaded screen.
        part?.let {
            // Two separate requests, one for the shown part alone and one for all its children;
            // every answer arrives as its own message.
            DatabaseManager.GetPartKnownWordStat(arrayOf<PartData.Part>(it), WeakReferenceHandler(GetWordStatHandler))
            DatabaseManager.GetPartKnownWordStat(it.children!!, WeakReferenceHandler(GetWordStatHandler))

            // User data is requested the same way, for the part alone and for its children by id.
            DatabaseManager.GetParts(appNum, intArrayOf(it.id), WeakReferenceHandler(GetPartHandler))
            DatabaseManager.GetParts(appNum, it.children!!.map { c -> (c as PartData.PartCommon).id }.toIntArray(), WeakReferenceHandler(GetPartHandler))
        }
    }

    /**
     * Receives the collection lookup. ProcessGetCollection returns the resolved part and its
     * id/slug path; a null part leaves the screen as it is, and a result arriving after the
     * activity began finishing is dropped.
     */
    val GetCollectionHandler: (Message) -> Unit = { msg ->
        val (tCollection, tIdSlugList) = ProcessGetCollection(msg, partInd, loading, error, retry, contactUs)
        if (tCollection != null && !isFinishing) {
            part = tCollection
            idSlugList = tIdSlugList

            ELog.Log("PartActivity idSlugList:" + idSlugList.joinToString(" , ", transform = { it.second }))

            // InitializeViews needs both part and idSlugList, so it runs only after both are set.
            InitializeViews()
            val bundle = Bundle()
            bundle.putString("app", ZApplication.AppCodeToName[tCollection.appNum])
            // depth is the number of path entries, e.g. 1 for a collection opened at its root.
            bundle.putInt("depth", idSlugList.size)
            bundle.putString("slug", idSlugList.map { it.second }.joinToString(","))
            FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_PART, bundle)
            // A collection view is logged only at depth 1 and without an index path, which is the
            // root screen.
            if (idSlugList.size == 1 && partInd == null) {
                val bundle2 = Bundle()
                bundle2.putString("app", ZApplication.AppCodeToName[tCollection.appNum])
                bundle2.putInt("id", tCollection.id)
                bundle2.putString("name", tCollection.title.en)
                FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_COLLECTION, bundle2)
            }
        }
    }

    /**
     * Each message carries an android.util.Pair of part id and its three-count array; messages of
     * any other type are only logged. An answer for the shown part redraws the parent stat bar,
     * and any other id is taken as a child and triggers a throttled list refresh, which does
     * nothing until the adapter exists.
     */
    val GetWordStatHandler: (Message) -> Unit = { msg ->
        if (msg != null) {
            if (msg.what != DatabaseManager.MessageType.PART_WP_STAT.ordinal) {
                ELog.Log("PartActivity GetWordStatHandler database manager return another message type: " + msg!!.what)
            } else {
                // The cast is unchecked; only the message type check above ties obj to this pair
                // type.
                val result = msg.obj as android.util.Pair<Int, IntArray>
                wordStatMap[result.first] = result.second

                if (result.first == part!!.id) // part related to parent
                    HandleParentPartWordStat()
                else
                    childrenListAdapter?.RateLimitedNotifyDataSetChanged()
            }
        }
    }

    /**
     * Each message carries a part id and its stored user data, or null when nothing is stored, in
     * which case the message is ignored. For the shown part the values are copied onto part and
     * HandleParentPartUserData runs; otherwise the matching child gets lastVisit and listenTime
     * and the throttled refresh re-sorts the list, which matters for the last-visit sort.
     */
    val GetPartHandler: (Message) -> Unit = { msg ->
        if (msg != null) {
            if (msg.what != DatabaseManager.MessageType.PART.ordinal) {
                ELog.Log("PartActivity GetPartHandler database manager return another message type: " + msg!!.what)
            } else {
                val result = msg.obj as android.util.Pair<Int, PartVariableData?>
                if (result.second != null) {
                    if (result.first == part!!.id) {// part related to parent
                        part!!.lastVisit = result.second!!.lastVisit
                        part!!.listenTime = result.second!!.lstnTime
                        HandleParentPartUserData()
                    } else { // part is in children
                        // set last visit and listen time of the matching child
                        part!!.children?.forEach { c ->
                            c as PartData.PartCommon
                            // Matching is by id, so every child sharing that id receives the same
                            // values.
                            if (c.id == result.first) {
                                c.lastVisit = result.second!!.lastVisit
                                c.listenTime = result.second!!.lstnTime
                            }
                        }
                        childrenListAdapter?.RateLimitedNotifyDataSetChanged(true)
                    }
                }
            }
        }
    }

    /**
     * Bound as a click handler by its View parameter; it restores the loading state and repeats
     * the collection request that onCreate made.
     */
    fun Retry(view: View) {
        loading.visibility = View.VISIBLE
        error.visibility = View.GONE
        retry.visibility = View.GONE
        contactUs.visibility = View.GONE
        DatabaseManager.GetCollection(appNum, collectionId, WeakReferenceHandler(GetCollectionHandler))
    }

    /**
     * Opens InboxActivity; the discourse button in the list header also calls it.
     */
    fun ContactUs(view: View) {
        startActivity(Intent(this, InboxActivity::class.java))
    }

    /**
     * Fills the screen once the part is known. The product check chooses the first page: the
     * children list when the user owns what the part needs and showInfo was not asked for,
     * otherwise the info page. It then draws the parent stats from whatever is cached and requests
     * fresh stats and user data for the part and all children, whose handlers update the views as
     * answers come in.
     */
    private fun InitializeViews() {
        // Returns before touching views or starting Glide loads when the collection answer arrives
        // after the activity began finishing.
        if (isFinishing || isDestroyed)
            return
        loading.visibility = View.GONE
        baseLayout.visibility = View.VISIBLE

        // Corner radius is 0.5% of displayX, e.g. 5 pixels on a 1080-pixel display; this rounded
        // transform is applied only to the placeholder, while the header itself is only
        // center-cropped.
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners((0.005f * ZApplication.displayX).toInt()))
        val glide_options = RequestOptions().transform(CenterCrop())
        Glide.with(this).load(part!!.thumbUrl.wide).apply(glide_options)
                .thumbnail(Glide.with(this).load(R.drawable.placeholder).apply(RequestOptions().transform(transformation)))
                .into(headerImage)

        // An empty license means the part is free; otherwise the user must own that product.
        var hasProd = if (part!!.license.isEmpty()) true else PurchaseManager.HasProduct(part!!.license, true)
        // flavors other than "main" also require the basic product
        if (BuildConfig.FLAVOR != "main")
            hasProd = hasProd && PurchaseManager.HasProduct(PurchaseManager.PRODUCT_BASIC, true)

        // A part the user cannot open always starts on the info page, even when showInfo was
        // false.
        if (hasProd && !currentListIsInfo) {
            ShowChidrenList()
            var stage = HelpActivity.HELP_STAGE_SHOW_PART_DETAIL
            // The part-detail help appears only while help progress is before that stage; the
            // open-part-list help below is shown without that check.
            if (HelpActivity.IsBeforeStage(stage))
                HelpActivity.ShowHelp(this, stage, toolbarRightBut, 200, 0.8f)
        } else {
            ShowInfoList()
            var stage = HelpActivity.HELP_STAGE_OPEN_PART_LIST
            HelpActivity.ShowHelp(this, stage, findViewById<View>(R.id.showChildrenList), 200, 0.8f)
        }

        // Draws the parent bar from cached values first, zeros on a first visit, before the fresh
        // requests answer.
        HandleParentPartWordStat()
        // Same four requests as onResume; on the first load they are made here because part was
        // still null at resume.
        DatabaseManager.GetPartKnownWordStat(arrayOf<PartData.Part>(part!!), WeakReferenceHandler(GetWordStatHandler))
        DatabaseManager.GetPartKnownWordStat(part!!.children!!, WeakReferenceHandler(GetWordStatHandler))

        DatabaseManager.GetParts(appNum, intArrayOf(part!!.id), WeakReferenceHandler(GetPartHandler))
        DatabaseManager.GetParts(appNum, part!!.children!!.map { c -> (c as PartData.PartCommon).id }.toIntArray(), WeakReferenceHandler(GetPartHandler))
    }

    /**
     * Derives a fitness score from the shown part's three counts. With stat = [100, 30, 10]: 30 /
     * max(1, 40) = 0.75, times min(1, 40 * 2.5 / 100) = 1, gives 0.75, which maps to the level-2
     * text. The second factor lowers the score while stat[1] + stat[2] is under 40% of stat[0].
     * The max(1, ...) guards keep [0, 0, 0] from dividing by zero and yield 0, which hides the
     * text.
     */
    fun HandleParentPartWordStat() {
        val stat = wordStatMap[part!!.id] ?: intArrayOf(0, 0, 0)
        val diffFit = (stat[1].toFloat() / max(1, stat[1] + stat[2])) *
                min(1f, (stat[1] + stat[2]) * 2.5f / max(1, stat[0]))
        SetDifficultyFitnessText(findViewById<View>(R.id.partDifficultyFitness) as TextView, diffFit)

        // Segments passed to the bar are stat[1], stat[2] and the rest of stat[0]; [100, 30, 10]
        // gives [30, 10, 60].
        val s = intArrayOf(stat[1], stat[2], stat[0] - stat[1] - stat[2])
        parentWordStat.SetProgress(s)
    }

    /**
     * Switches to the info page and fills it from part and wordStatMap; everything is rebuilt each
     * time the page is shown, including the chart and the rating request.
     */
    private fun ShowInfoList() {
        currentListIsInfo = true
        childrenList.visibility = View.GONE
        infoList.visibility = View.VISIBLE
        toolbarRightBut.setImageResource(R.drawable.ic_list)

        val imageView = findViewById<View>(R.id.partThumb) as ImageView
        // Thumbnail corner radius is 10% of the thumbnail's layout width, e.g. 20 for a 200-pixel
        // view.
        val r = (imageView.layoutParams.width * 0.1f).toInt()
        val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners(r))

        var glide_options = RequestOptions().transform(transformation)
        Glide.with(this).load(part!!.thumbUrl.square).apply(glide_options)
                .thumbnail(Glide.with(this).load(R.drawable.placeholder).apply(RequestOptions().transform(transformation)))
                .into(imageView)

        (findViewById<View>(R.id.partTitle) as TextView).text = part!!.title.value
        (findViewById<View>(R.id.partDesc) as TextView).text = part!!.desc.value

        val dificulty = part!!.dificulty

        // Buckets the total difficulty into five levels of width 1.2 over the chart's 0 to 6
        // range, indexing R.array.difficulty_levels; e.g. a total of 2.0 gives level 1 and
        // anything from 4.8 up gives level 4.
        val level = if (dificulty.total < 1.2) 0 else if (dificulty.total < 2.4) 1 else if (dificulty.total < 3.6) 2 else if (dificulty.total < 4.8) 3 else 4
        (findViewById<View>(R.id.partDifficulty) as TextView).text = resources.getStringArray(R.array.difficulty_levels)[level]

        val chart = findViewById<View>(R.id.partDifficultyChart) as HorizontalBarChart

        chart.description = null
        chart.legend.isEnabled = false

        chart.setDrawValueAboveBar(false)
        chart.setDrawBarShadow(true)

        // Extra bottom space for the axis labels grows with the text scale and is divided by
        // ZApplication.density.
        val bottomOffset = 20 * GetTextScale() / ZApplication.density
        chart.setExtraOffsets(0f, 0f, 0f, bottomOffset)

        chart.xAxis.textSize = resources.getDimension(R.dimen.text_size_s) * GetTextScale() / ZApplication.density
        chart.xAxis.typeface = GetFont()
        chart.xAxis.textColor = GetThemeColor(android.R.attr.textColor)
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        chart.xAxis.setDrawGridLines(false)
        // Forced 9 labels over 0.5 to 4.5 fall on every half step; the formatter names only the
        // four integer positions where bars sit and leaves the half steps blank.
        chart.xAxis.setLabelCount(9, true)
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return when (value) {
                    4f -> resources.getString(R.string.difficultyWord)
                    3f -> resources.getString(R.string.difficultySentence)
                    2f -> resources.getString(R.string.difficultyPace)
                    1f -> resources.getString(R.string.difficultyTotal)
                    else -> ""
                }
            }
        }
        // Half a unit of margin on each side keeps the bars at 1 to 4 fully inside the chart.
        chart.xAxis.axisMinimum = 0.5f
        chart.xAxis.axisMaximum = 4.5f

        chart.axisLeft.isEnabled = false
        // Both value axes share 0 to 6 so bar lengths match the right-axis labels; only the right
        // axis is drawn.
        chart.axisLeft.axisMinimum = 0f
        chart.axisLeft.axisMaximum = 6f

        chart.axisRight.isEnabled = true
        chart.axisRight.axisMinimum = 0f
        chart.axisRight.axisMaximum = 6f
        chart.axisRight.textSize = resources.getDimension(R.dimen.text_size_s) * GetTextScale() / ZApplication.density
        chart.axisRight.typeface = GetFont()
        chart.axisRight.textColor = GetThemeColor(android.R.attr.textColor)
        chart.axisRight.setLabelCount(2)
        chart.axisRight.setDrawGridLines(false)
        chart.axisRight.setDrawAxisLine(false)
        // Only the ends 0 and 6 get text; any other label value shows as empty.
        chart.axisRight.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return when (value) {
                    6f -> resources.getString(R.string.hard)
                    0f -> resources.getString(R.string.simple)
                    else -> ""
                }
            }
        }

        // Word, sentence and pace bars share one color at x = 4, 3 and 2, while the total at x = 1
        // is a second data set so it can take its own color.
        var yVals1 = arrayListOf(BarEntry(4f, dificulty.word), BarEntry(3f, dificulty.sentence), BarEntry(2f, dificulty.pace))
        val set1 = BarDataSet(yVals1, "")
        set1.color = GetThemeColor(R.attr.ColorGraph)
        set1.barShadowColor = GetThemeColor(R.attr.ColorBars)
        set1.isHighlightEnabled = false
        var yVals2 = arrayListOf(BarEntry(1f, dificulty.total))
        val set2 = BarDataSet(yVals2, "")
        set2.color = GetThemeColor(R.attr.ColorGraphTotal)
        set2.barShadowColor = GetThemeColor(R.attr.ColorBars)
        set2.isHighlightEnabled = false

        val dataSets = arrayListOf<IBarDataSet>(set1, set2)
        val data = BarData(dataSets)
        data.isHighlightEnabled = false
        // Bar width 0.7 leaves a 0.3 gap between the unit-spaced bars.
        data.barWidth = 0.7f
        data.setDrawValues(false)
        chart.data = data
        chart.invalidate()

        // Same fitness calculation as HandleParentPartWordStat, so the info page is current when
        // opened after stats arrived.
        val stat = wordStatMap[part!!.id] ?: intArrayOf(0, 0, 0)
        val diffFit = (stat[1].toFloat() / max(1, stat[1] + stat[2])) *
                min(1f, (stat[1] + stat[2]) * 2.5f / max(1, stat[0]))
        SetDifficultyFitnessText(findViewById<View>(R.id.partDifficultyFitness) as TextView, diffFit)

        // Fills the four stat buttons, each index with a fixed role: 0 rating, 1 word count, 2
        // duration, 3 translation.
        for (i in 0..3) {
            val imageBut = findViewById<View>(resources.getIdentifier("imgBut$i", "id", packageName)) as TextView
            val statusText = findViewById<View>(resources.getIdentifier("txtStat$i", "id", packageName)) as TextView
            // Padding is reset on each pass; only the word-count button gets extra bottom padding,
            // and ScaleParams then processes all four after the switch.
            imageBut.setPadding(0, 0, 0, 0)
            when (i) {
                0 -> {
                    imageBut.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rating_button))
                    // Shows 5★ and a zero count until GetRating answers, then the returned rate
                    // with one decimal, formatted in the English locale before
                    // StringFormatPersian.format is applied.
                    imageBut.text = StringFormatPersian.format("5★", ZApplication.isFarsi)
                    statusText.text = StringFormatPersian.format(resources.getString(R.string.rateCount, 0), ZApplication.isFarsi)
                    // The rating dialog uses idSlugList, which is assigned before InitializeViews
                    // can reach this page.
                    imageBut.setOnClickListener { RatingDialog.ShowRatingDialog(this@PartActivity, appNum, idSlugList) }
                    RatingDialog.GetRating(appNum, idSlugList) { rate, count ->
                        imageBut.text = StringFormatPersian.format(String.format(Locale.ENGLISH, "%.1f★", rate), ZApplication.isFarsi)
                        statusText.text = StringFormatPersian.format(resources.getString(R.string.rateCount, count), ZApplication.isFarsi)
                    }
                }
                1 -> {
                    imageBut.setBackgroundDrawable(CustomDrawable.CircleProgressDrawable(ContextCompat.getDrawable(this, R.drawable.word_button)!!, GetThemeColor(R.attr.ColorWordCount), ContextCompat.getColor(this, R.color.EELWhiteTrans)))
                    imageBut.setPadding(0, 0, 0, 30)
                    imageBut.text = StringFormatPersian.format(part!!.numWords, ZApplication.isFarsi)
                    statusText.setText(R.string.wordsCount)
                    HelpActivity.ShowItemHelp(this, HelpActivity.HELP_ITEM_PART_WORD_COUNT, imageBut, imageBut)
                }
                2 -> {
                    imageBut.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.duration_button))
                    imageBut.setPadding(0, 0, 0, 0)
                    val h = floor(part!!.duration.toDouble() / 60 / 60).toInt()
                    val m = floor(part!!.duration.toDouble() / 60 % 60).toInt()
                    val s = part!!.duration % 60

                    // The label comes from PartData.EncodeTime applied to part.duration.
                    imageBut.text = PartData.EncodeTime(part!!.duration, ZApplication.isFarsi)
                    statusText.setText(R.string.duration)
                    HelpActivity.ShowItemHelp(this, HelpActivity.HELP_ITEM_PART_DURATION, imageBut, imageBut)
                }
                3 -> {
                    val d = CustomDrawable.CircleProgressDrawable(ContextCompat.getDrawable(this, R.drawable.translate)!!, GetThemeColor(R.attr.ColorTranslate), ContextCompat.getColor(this, R.color.EELWhiteTrans))

                    // The translate drawable's progress is set to 0 when the part has a
                    // translation and to 100 when it does not.
                    if (part!!.translate) {
                        statusText.setText(R.string.with_translate)
                        CustomDrawable.SetProgress(d, 0)
                    } else {
                        statusText.setText(R.string.without_translate)
                        CustomDrawable.SetProgress(d, 100)
                    }
                    imageBut.setBackgroundDrawable(d)
                    HelpActivity.ShowItemHelp(this, HelpActivity.HELP_ITEM_PART_TRANSLATE, imageBut, imageBut)
                }
            }
            ScaleParams(imageBut, S_PADDING)
        }

        when {
            // Only a PartCollection gets the author and publisher block; other part kinds leave
            // extraInfo as the layout set it.
            part is PartData.PartCollection -> {
                val collection = part as PartData.PartCollection
                // Each line is a bold resource label followed by the collection value, lines
                // joined by <br/>.
                val info = "<b>" + resources.getString(R.string.author) + ": </b>" + collection.author + "<br/>" +
                        "<b>" + resources.getString(R.string.publisher) + ": </b>" + collection.publisher + "<br/>" +
                        "<b>" + resources.getString(R.string.publisher_link) + ": </b>" + collection.publisherLink + "<br/>" +
                        "<b>" + resources.getString(R.string.publisher_desc) + ": </b>" + collection.publisherDesc.value
                // The flagged fromHtml overload exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    findViewById<TextView>(R.id.extraInfo).text = Html.fromHtml(info, Html.FROM_HTML_MODE_LEGACY)
                else
                    findViewById<TextView>(R.id.extraInfo).text = Html.fromHtml(info)
            }
        }
    }

    /**
     * Maps a fitness score to text: below 0.25 nothing and the view is hidden, then levels 1 to 4
     * starting at 0.25, 0.55, 0.85 and 0.95; e.g. 0.9 shows level 3.
     */
    fun SetDifficultyFitnessText(t: TextView, diffFit: Float) {
        val text = when {
            diffFit < 0.25f -> ""
            diffFit < 0.55f -> resources.getString(R.string.difficultyFitnessLevel1)
            diffFit < 0.85f -> resources.getString(R.string.difficultyFitnessLevel2)
            diffFit < 0.95f -> resources.getString(R.string.difficultyFitnessLevel3)
            else -> resources.getString(R.string.difficultyFitnessLevel4)
        }
        if (!text.isBlank()) {
            t.visibility = View.VISIBLE
            t.text = text
        } else
            t.visibility = View.GONE
    }

    /**
     * View-parameter wrapper so a layout click handler can call ShowChidrenList.
     */
    fun ShowChildrenList(view: View) { ShowChidrenList() }

    /**
     * Bound to the toolbar right button, whose icon each target method swaps to point at the other
     * page.
     */
    fun ToggleList() { if (currentListIsInfo) ShowChidrenList() else ShowInfoList() }

    /**
     * Shows the children list only when the license check passes; otherwise the purchase dialog
     * opens and the current page stays. On success a PartCollection is passed to
     * DatabaseManager.AddCollectionToDb, and a new layout manager and adapter replace any previous
     * ones, so the adapter reads the sort type from preferences again.
     */
    private fun ShowChidrenList() {
        var hasProd = if (part!!.license.isEmpty()) true else
            PurchaseManager.HasProduct(part!!.license, true)
        // flavors other than "main" also require the basic product
        if (BuildConfig.FLAVOR != "main")
            hasProd = hasProd && PurchaseManager.HasProduct(PurchaseManager.PRODUCT_BASIC, true)
        if (hasProd) {
            if (part is PartData.PartCollection)
                DatabaseManager.AddCollectionToDb(part!!, false)

            currentListIsInfo = false
            infoList.visibility = View.GONE
            childrenList.visibility = View.VISIBLE
            toolbarRightBut.setImageResource(R.drawable.ic_info)

            childrenList.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
            childrenListAdapter = PartChildrenListAdapter(this)
            childrenList.adapter = childrenListAdapter
        } else {
            PurchaseManager.ShowPurchaseRequiredDialog(this, part!!.license, R.string.purchase_required_license)
        }
    }

    /**
     * Opens PartActionDialog for the shown part (position -1 from the toolbar) or for a child at
     * its original index. The id/slug path is copied from idSlugList, and the part is appended
     * only when its slug differs from the path's last slug, so the shown part is not listed twice.
     */
    fun ShowMore(part: PartData.PartCommon, position: Int) {
        var parentsIdSlug: MutableList<Pair<Int, String>> = mutableListOf()
        idSlugList.forEach { pair -> parentsIdSlug.add(Pair(pair.first, pair.second)) }
        if (idSlugList.last().second != part.slug)
            parentsIdSlug.add(Pair(part.id, part.slug!!))
        // a non-negative position selects a child of the current part
        val ind = if (position >= 0) partInd?.plus(position) ?: intArrayOf(position) else partInd ?: intArrayOf()
        PartActionDialog(this@PartActivity, part, ind, parentsIdSlug.toTypedArray())
    }

    /**
     * Empty; GetPartHandler calls it after copying the parent's lastVisit and listenTime.
     */
    fun HandleParentPartUserData() {}

    /**
     * RecyclerView adapter over the shown part's children, with one header row at position 0 and
     * one row per child after it. Rows follow sortOrder, a permutation of child indices rebuilt by
     * Sort whenever sortType changes or a throttled refresh runs; clicks and menus use the
     * original child index, not the adapter position.
     */
    class PartChildrenListAdapter(internal val act: PartActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var VIEW_TYPE_HEADER = 0
            private set
        val VIEW_TYPE_ITEM = 1
        /**
         * Sort choice stored under pref_parts_sort_type: 0 original order, 1 last visit, 2 hardest
         * first, 3 easiest first; the popup writes its clicked position here, so the order of
         * R.array.sortTypes must match.
         */
        private var sortType = SettingsManager.appPreferences.getInt("pref_parts_sort_type", 0)
        /**
         * Starts at -1 so the first bind always builds sortOrder.
         */
        private var previousSortType = -1
        private val sortOrder = ArrayList<Int>()
        /**
         * notify marks that a refresh was requested; notifyInProgress is true while a 500 ms
         * refresh cycle is running.
         */
        private var notify = false
        private var notifyInProgress = false
        /**
         * Handler() without a Looper binds to the creating thread's looper, here the main thread
         * where the adapter is built.
         */
        private val handle = Handler()

        /**
         * Fills sortOrder with child indices 0..itemCount - 2, one per child, since itemCount
         * includes the header. Ties keep the original index order through the second comparator
         * key; e.g. lastVisit values [5, 9, 5] under sort 1 give [1, 0, 2].
         */
        private fun Sort() {
            ELog.Log("********** sort *************")
            sortOrder.clear()
            // With an empty children array itemCount is 1 and maxInd -1, so the order stays empty.
            val maxInd = itemCount - 2
            val getPart = { ind: Int -> act.part!!.children!![ind] as PartData.PartCommon }
            val order: List<Int> = when (sortType) {
                1 ->  // last visit, most recent first
                    (0..maxInd).map { Pair(it, getPart(it).lastVisit) }
                            .sortedWith(compareBy({ -it.second }, { it.first }))
                            .map { it.first }
                2 ->  // difficulty, hardest first
                    (0..maxInd).map { Pair(it, getPart(it).dificulty.total) }
                            .sortedWith(compareBy({ -it.second }, { it.first }))
                            .map { it.first }
                3 ->  // difficulty, easiest first
                    (0..maxInd).map { Pair(it, getPart(it).dificulty.total) }
                            .sortedWith(compareBy({ it.second }, { it.first }))
                            .map { it.first }
                else -> (0..maxInd).toCollection(ArrayList())
            }
            sortOrder.addAll(order)
        }

        /**
         * position is the original child index. A PartLesson needs the same license check as the
         * parent and opens PlayerActivity; any other child opens a new PartActivity one level
         * deeper. E.g. partInd [2] and index 5 give the path [2, 5], and [5] at the collection
         * root.
         */
        private fun onItemClick(position: Int) {
            if (act.part!!.children!![position] is PartData.PartLesson) {
                val c = act.part!!.children!![position] as PartData.PartCommon
                var hasProd = if (c.license.isEmpty()) true else PurchaseManager.HasProduct(c.license, true)
                // flavors other than "main" also require the basic product
                if (BuildConfig.FLAVOR != "main")
                    hasProd = hasProd && PurchaseManager.HasProduct(PurchaseManager.PRODUCT_BASIC, true)
                if (hasProd) {
                    val intent = Intent(act, PlayerActivity::class.java)
                    val bundle = Bundle()
                    val partId = act.partInd?.plus(position) ?: intArrayOf(position)
                    bundle.putInt("appNum", act.appNum)
                    bundle.putInt("collectionId", act.collectionId)
                    // The extra is an Array<IntArray> holding one path, put as Serializable,
                    // unlike the plain IntArray extra used for PartActivity below.
                    bundle.putSerializable("partInd", arrayOf(partId) as Serializable)
                    intent.putExtras(bundle)
                    act.startActivity(intent)
                } else {
                    PurchaseManager.ShowPurchaseRequiredDialog(act, c.license, R.string.purchase_required_license)
                }
            } else {
                val intent = Intent(act, PartActivity::class.java)
                intent.putExtra("appNum", act.appNum)
                intent.putExtra("collectionId", act.collectionId)
                val partId = act.partInd?.plus(position) ?: intArrayOf(position)
                intent.putExtra("partInd", partId)
                act.startActivity(intent)
            }
        }

        /**
         * One extra row for the header; 0 while part or its children are not set.
         */
        override fun getItemCount(): Int {
            return act.part?.children?.size?.plus(1) ?: 0
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
        }

        /**
         * Header and item rows come from different layouts and are scaled once here, not on every
         * bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEW_TYPE_HEADER) {
                val view = act.layoutInflater.inflate(R.layout.part_header, parent, false)
                val holder = HeaderHolder(act, view)
                holder.ratePart.setPadding(10, 10, 10, 10)
                act.ScaleParams(holder.sortSpinner, act.S_MARGIN or act.S_SIZE)
                act.ScaleParams(holder.ratePart, act.S_SIZE or act.S_PADDING or act.S_MARGIN)
                act.ScaleParams(holder.discourse, act.S_SIZE or act.S_MARGIN)
                act.ScaleParams(holder.divider, act.S_HEIGHT or act.S_MARGIN)

                // Sort menu: a ListPopupWindow anchored to the sort button, sized to the widest
                // option through measureContentWidth, with the current sort highlighted.
                val sList = ListPopupWindow(act)
                val sArray = act.resources.getStringArray(R.array.sortTypes)
                val sAdapter = SpinnerAdapter(act, sArray, sortType, 20)
                sList.width = sAdapter.measureContentWidth()
                sList.height = ListPopupWindow.WRAP_CONTENT
                sList.setAdapter(sAdapter)
                sList.anchorView = holder.sortSpinner
                sList.isModal = true
                sList.setBackgroundDrawable(ColorDrawable(act.GetThemeColor(R.attr.ColorBars)))
                holder.sortSpinner.setOnClickListener { sList.show() }

                // Picking an option stores it, moves the highlight, and notifyDataSetChanged makes
                // the next bind see the new sortType and rebuild sortOrder.
                sList.setOnItemClickListener { _, _, position, _ ->
                    sortType = position
                    sAdapter.selectedInd = sortType
                    // commit writes synchronously on the calling thread.
                    SettingsManager.appPreferences.edit().putInt("pref_parts_sort_type", sortType).commit()
                    notifyDataSetChanged()
                    sList.dismiss()
                }

                holder.ratePart.setOnClickListener {
                    RatingDialog.ShowRatingDialog(act, act.appNum, act.idSlugList)
                }
                holder.discourse.setOnClickListener { act.ContactUs(it) }
                return holder
            } else {
                val view = act.layoutInflater.inflate(R.layout.part_item, parent, false)
                val holder = ItemHolder(view)
                // Listen-time icon width is 40 times ZApplication.psx; the progress thickness
                // values match the parent screen's bar.
                holder.listenTimeRoot.setPaddingRelative(0, 0, 40, 0)
                holder.listenTimeIcon.layoutParams.width = (40 * ZApplication.psx).toInt()
                holder.listenTimeIcon.setImageResource(R.drawable.headphone)
                holder.listenTimeText.setTextColor(act.GetThemeColor(R.attr.ColorListenTime))
                holder.wordStat.progressThickness = 10 * ZApplication.psy
                holder.wordStat.progressStrokeThickness = 3 * ZApplication.psy
                holder.wordStat.progressStrokeOffset = 3 * ZApplication.psy

                act.ScaleParams(holder.root, act.S_PADDING)
                act.ScaleParams(holder.title, act.S_TEXT_SIZE or act.S_PADDING)
                act.ScaleParams(holder.thumb, act.S_SIZE or act.S_PADDING)
                act.ScaleParams(holder.more, act.S_SIZE or act.S_PADDING)
                act.ScaleParams(holder.statBar, act.S_HEIGHT or act.S_MARGIN)
                act.ScaleParams(holder.listenTimeRoot, act.S_PADDING)
                act.ScaleParams(holder.listenTimeText, act.S_TEXT_SIZE or act.S_PADDING)
                act.ScaleParams(holder.wordStat, act.S_TEXT_SIZE or act.S_WIDTH)
                act.ScaleParams(holder.divider, act.S_HEIGHT or act.S_MARGIN)
                return holder
            }
        }

        /**
         * One step of the throttled refresh: if a refresh was requested it notifies, clears the
         * flag, rebuilds sortOrder and schedules itself again in 500 ms; if none was requested
         * since the last step, the cycle ends. Requests during the wait merge into that next step,
         * so a burst of answers causes at most one refresh per 500 ms.
         */
        private fun DelayedNotifyDataSetChanged(last: Boolean = false) {
            if (notify) {
                notifyDataSetChanged()
                notify = false
                // Sort runs right after the notify call and before this main-thread step returns,
                // so the rows rebound afterwards read the new order.
                Sort()
                handle.postDelayed({ DelayedNotifyDataSetChanged() }, 500)
            } else
                notifyInProgress = false
        }

        /**
         * Position 0 is the header, which needs no data here; item position p shows child
         * sortOrder[p - 1].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (previousSortType != sortType) {
                previousSortType = sortType
                Sort()
            }
            if (holder is PartChildrenListAdapter.ItemHolder) {
                val ind = sortOrder[position - 1]
                val part = act.part!!.children!![ind] as PartData.PartCommon

                // Help is tied to the first child by original index, wherever the sort placed it.
                if (ind == 0) {
                    HelpActivity.ShowHelp(act, HelpActivity.HELP_STAGE_OPEN_PART, holder.root, 200, 0.8f)
                    if (HelpActivity.IsBeforeStage(HelpActivity.HELP_STAGE_WORD_PROGRESS) && part is PartData.PartLesson)
                        HelpActivity.ShowHelp(act, intArrayOf(HelpActivity.HELP_STAGE_LISTEN_PROGRESS, HelpActivity.HELP_STAGE_WORD_PROGRESS), arrayOf<View>(holder.listenTimeRoot, holder.wordStat), 200)
                }

                HelpActivity.ShowItemHelp(act, HelpActivity.HELP_STAGE_WORD_PROGRESS, holder.wordStat, holder.wordStat)
                HelpActivity.ShowItemHelp(act, HelpActivity.HELP_STAGE_LISTEN_PROGRESS, holder.listenTimeRoot, holder.listenTimeRoot)
                // Corner radius is 10% of the thumbnail layout width.
                val parentWidth = holder.thumb.layoutParams.width
                holder.title.text = part.title.value
                val transformation = MultiTransformation<Bitmap>(CenterCrop(), RoundedCorners((0.1f * parentWidth).toInt()))
                val glide_options = RequestOptions().transform(transformation)
                Glide.with(act).load(part.thumbUrl.square).apply(glide_options)
                        .thumbnail(Glide.with(act).load(R.drawable.placeholder).apply(RequestOptions().transform(transformation)))
                        .into(holder.thumb)

                // Listeners are set on every bind because holders are recycled for other children.
                holder.itemView.setOnClickListener {
                    onItemClick(ind)
                }

                // Children without stats yet show an empty bar from [0, 0, 0].
                val stat = act.wordStatMap[part.id] ?: intArrayOf(0, 0, 0)

                if (part is PartData.PartLesson) {
                    holder.listenTimeText.visibility = View.VISIBLE
                    holder.listenTimeIcon.visibility = View.VISIBLE
                } else {
                    holder.listenTimeText.visibility = View.GONE
                    holder.listenTimeIcon.visibility = View.GONE
                }
                // Listen time is set even when hidden for non-lesson parts, formatted with one
                // decimal in the English locale.
                holder.listenTimeText.text = StringFormatPersian.format(String.format(Locale.ENGLISH, "%.1f", part.listenTime), ZApplication.isFarsi)
                val s = intArrayOf(stat[1], stat[2], stat[0] - stat[1] - stat[2])
                holder.wordStat.SetProgress(s)

                holder.more.setOnClickListener { act.ShowMore(part, ind) }
                holder.itemView.setOnLongClickListener {
                    act.ShowMore(part, ind)
                    true
                }
            }
        }

        /**
         * Holds the header row's sort, rate and discourse buttons and its divider, looked up once
         * when the holder is made.
         */
        class HeaderHolder(act: PartActivity, root: View) : RecyclerView.ViewHolder(root) {
            var root: View = root
            var sortSpinner = root.findViewById<ImageButton>(R.id.sortSpinner)
            var ratePart = root.findViewById<ImageButton>(R.id.ratePart)
            var discourse = root.findViewById<ImageButton>(R.id.discourse)
            var divider = root.findViewById<View>(R.id.divider)
        }

        /**
         * Item row views looked up once per holder; the listen-time icon and text are found inside
         * the listenTime sub-view.
         */
        class ItemHolder(root: View) : RecyclerView.ViewHolder(root) {
            var root: View = root
            var thumb = root.findViewById<ImageView>(R.id.thumbnail)
            var title = root.findViewById<TextView>(R.id.title)
            var more = root.findViewById<ImageButton>(R.id.more)
            var statBar = root.findViewById<View>(R.id.statBar)
            var listenTimeRoot = root.findViewById<View>(R.id.listenTime)
            var listenTimeIcon = listenTimeRoot.findViewById<ImageView>(R.id.statIcon)
            var listenTimeText = listenTimeRoot.findViewById<TextView>(R.id.statText)
            var wordStat = root.findViewById<WordProgressBar>(R.id.wordStat)
            var divider = root.findViewById<View>(R.id.divider)
        }

        /**
         * Entry point for data updates: marks a refresh as needed and starts a cycle only if none
         * is running, so callers may call it as often as answers arrive.
         */
        fun RateLimitedNotifyDataSetChanged(last: Boolean = false) {
            notify = true
            if (!notifyInProgress) {
                notifyInProgress = true
                DelayedNotifyDataSetChanged(last)
            }
        }
    }

    /**
     * Adapter for the sort popup: one TextView per option, the option at selectedInd in the accent
     * color and the rest in the theme text color, with the same padding on all sides.
     */
    class SpinnerAdapter(val act: ZActivity, val valueList: Array<String>, var selectedInd: Int, val padding: Int) : BaseAdapter() {
        override fun getCount(): Int {
            return valueList.size
        }

        /**
         * The popup's click listener uses only the position, so no item objects or ids are
         * provided.
         */
        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return -1
        }

        /**
         * Builds a new TextView on every call and ignores convertView.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var t = TextView(act)
            t.setPadding(padding, padding, padding, padding)
            t.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
            t.text = valueList[position]

            if (position == selectedInd)
                t.setTextColor(ZActivity.GetThemeColor(act, R.attr.colorAccent))
            else
                t.setTextColor(ZActivity.GetThemeColor(act, android.R.attr.textColor))

            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, act.resources.getDimension(R.dimen.text_size_m))
            act.ScaleParams(t, act.S_TEXT_SIZE or act.S_PADDING)
            return t
        }

        /**
         * Measures every option and returns the widest, which becomes the popup width. The view is
         * dropped only when the row type changes; BaseAdapter reports one type by default.
         */
        fun measureContentWidth(): Int {
            val widthMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            var parent: FrameLayout? = null
            var itemView: View? = null
            var itemType = 0
            var maxWidth = 0
            (0 until count).forEach {
                val positionType = getItemViewType(it)
                if (positionType != itemType) {
                    itemType = positionType
                    itemView = null
                }
                if (parent == null) {
                    parent = FrameLayout(act)
                }
                // Each row is measured with a zero-size UNSPECIFIED spec in both directions, so
                // measuredWidth is the width its text asks for.
                itemView = getView(it, itemView, parent!!)
                itemView!!.measure(widthMeasureSpec, heightMeasureSpec)
                val itemWidth = itemView!!.measuredWidth
                if (itemWidth > maxWidth)
                    maxWidth = itemWidth
            }
            return maxWidth
        }
    }
}
