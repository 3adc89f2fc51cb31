/*
 * Renders a lesson, given as XML-style markup, inside a WebView. Each word and phrase is colored
 * by its learning status, translations can be toggled, and the page can auto-scroll in step with
 * audio. SetData parses the markup with Jsoup, and InitializeData collects translation languages,
 * sentence time bounds and word/phrase ids. A background thread then fetches status packs, and
 * GetWordLeitnerHandler stores them and calls LoadData, which styles the elements and loads the
 * HTML with the bundled scripts. After the page finishes, a 500 ms poll asks the page for sentence
 * positions, and InitializeAutoScroll fits a spline from time to scroll offset; Reset must run
 * between lessons.
 */
package com.talvelio.common.widget

import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.ContextMenu
import android.view.View
import android.view.animation.Interpolator
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.browser.customtabs.CustomTabsIntent

import com.database.WPData
import com.database.WPId
import com.exception.ELog
import com.manage.DatabaseManager
import com.manage.DatabaseManager.Companion.WPLeitnerPack
import com.manage.PurchaseManager
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.util.Spline
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import java.util.EnumSet
import java.util.Locale

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.properties.Delegates

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import org.jsoup.select.Elements

class HLWebView : WebView {

    /**
     * Word ids come first and phrase ids after, in document order, as built by InitializeData;
     * this array is handed to a background thread for the database lookup.
     */
    @Volatile
    var ids: Array<WPId> = emptyArray()

    /**
     * Status packs keyed by id; LoadData styles only the elements whose id has an entry here.
     */
    @Volatile
    var wps: HashMap<WPId, WPLeitnerPack> = HashMap()

    /**
     * Read only by HighlightSentence, which rounds it up to a whole number of at least 1.
     */
    private var scaleFactor = 1f
    /**
     * Last vertical scroll range seen by the poll; resetting it to 0 makes the next poll request
     * positions again.
     */
    private var previousScrollRange = 0
    /**
     * Set by SetData, so LoadData and InitializeData must not run before it.
     */
    private lateinit var dom: Document
    /**
     * Total media time in the same unit as SetCurrentAutoScroll's position; while it is 0,
     * InitializeAutoScroll does nothing.
     */
    private var duration = 0L
    var translateAvailable = false
        private set
    var hasProduct = false
    /**
     * A value of 1 visually collapses the sentences while any translation is shown.
     */
    var translateVisualizationMode = 0
    /**
     * Becomes true when any fetched pack has the unseen status; it picks both the extra button's
     * label and the event code it sends.
     */
    private var hasBlue = false
    /**
     * Stored as 0.2 plus the preference, so a preference of 1 gives a body line-height of 160 ×
     * 1.2 = 192%.
     */
    private var lineSpacing = 1f

    private var isAudioLesson=true

    enum class LoadStat{OK, UPDATE_AVAILABLE,
        DB_UPDATE_AVAILABLE, EMPTY_LESSON}

    val translateLangs= linkedMapOf<String,Boolean>()
    /**
     * Flat list of start/end pairs, two entries per sentence that has bounds.
     */
    private var milestones = arrayListOf<Float>()
    /**
     * The milestones as fractions of duration, filled by SetScrollData.
     */
    private var milestonesNormalized: ArrayList<Float>? = null
    private var pageLoaded = false
    /**
     * Sentence offsets in CSS pixels as reported by the page's getpos script; null until the page
     * answers.
     */
    private var pos: ArrayList<Float>? = null
    /**
     * Playback position to seek to once the animator is built.
     */
    private var animatorInitialPos=0L
    private lateinit var animator: ObjectAnimator
    var animatorSpeed=1f
    private var animatorInit=false

    /**
     * A Handler created without a looper argument, bound to the thread that constructs the view;
     * bridge callbacks and rendering are posted to it.
     */
    internal var handler = Handler()

    var onExtraEvent: ((Int)->Unit)? = null
    var onAutoScrollNeedUpdateListener: (()->Unit)? = null
    var onScrollSizeChange: (()-> Unit)? = null
    //id, id_type, sen_id, sen_txt
    var onWordSelect: ((Int,String?,Int, String)->Unit)? = null
    var onPageLoadComplete: (()->Unit)? = null
    var onScrollChangedCallback: ((Int,Int) -> Unit)? = null
    var onContextMenuListener: (()->Unit)? = null

    private var textFont="arial"


    /**
     * Theme text color as "#RRGGBB", with the alpha byte masked off.
     */
    private val textColor = String.format(Locale.ENGLISH,"#%06X", 0xFFFFFF and ZActivity.GetThemeColor(context, android.R.attr.textColor))
    /**
     * Index 0 is the theme text color; the entry at index 3 is used only for the underline color
     * (output index 7).
     */
    private val baseWordColorArray = intArrayOf(
        ZActivity.GetThemeColor(context, android.R.attr.textColor),
        Color.rgb(0, 220, 255),
        Color.rgb(255, 255, 0),
        Color.rgb(255, 100, 0))
    private val basePhraseColorArray = intArrayOf(
        ZActivity.GetThemeColor(context, android.R.attr.textColor),
        Color.rgb(0, 160, 255),
        Color.rgb(255, 220, 0),
        Color.rgb(255, 100, 0))

    /**
     * The eight slots are overwritten by SetColors during construction, because property
     * initializers run before the constructor body calls Initialize.
     */
    private val wordColorArray = arrayOf("#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff")
    private val phraseColorArray = arrayOf("#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff","#ffffff", "#ffffff", "#ffffff")

    /**
     * Turning this on starts scrolling only when the page is already loaded; otherwise
     * onPageFinished's poll and getSentencePos start it later. Turning it off cancels the running
     * animation.
     */
    var autoScroll: Boolean by Delegates.observable(false) { _, _, newValue ->
        if (newValue) {
            if (pageLoaded) InitializeAutoScroll()
        } else
            animator.cancel()
    }

    /**
     * Takes the map from msg.obj, replaces wps with it, and re-renders the page with the new
     * colors.
     */
    @Suppress("UNCHECKED_CAST")
    val GetWordLeitnerHandler: (Message) -> Unit = { msg ->
        wps = msg.obj as HashMap<WPId, WPLeitnerPack>
        LoadData()
    }

    /**
     * Called for each fetched pack; one unseen pack is enough to switch the extra button to its
     * "remaining" mode.
     */
    val ProcessWordLeitnerPack: (WPLeitnerPack) -> Unit = { pack ->
        if (pack.wp?.stat == WPData.STAT_UNSEEN)
            hasBlue = true
    }


    constructor(context: Context) : super(context) {
        Initialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        Initialize()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Applies the player preferences, installs the bridge and page client, and precomputes both
     * color palettes; non-numeric preference strings make toInt or toFloat throw here.
     */
    private fun Initialize(){
        hasProduct = PurchaseManager.GetCountLimitedFeaturesAvailablity()

        translateVisualizationMode = SettingsManager.userPreferences.getString("pref_playerTranslateVisualMode","0")!!.toInt()

        val txtScale= SettingsManager.userPreferences.getString("pref_player_text_size","1f")!!.toFloat()
        val lineSpace=SettingsManager.userPreferences.getString("pref_player_line_space","1f")!!.toFloat()
        val font=SettingsManager.userPreferences.getString("pref_player_font","0")!!.toInt()
        val noGpu=SettingsManager.userPreferences.getBoolean("pref_player_use_software_layer",false)

        val settings = settings
        // Scales the WebView's base font size, for example 16 × 1.5 = 24.
        settings.defaultFontSize=(settings.defaultFontSize*txtScale).toInt()

        SetScaleFactor(txtScale)
        SetLineHeight(lineSpace)
        SetTextFont(if(font==0) Fonts.ARIAL else Fonts.BOOKERLY)

        settings.javaScriptEnabled = true

        // Exposed to page scripts as window.Android; the extra button, the click script and the
        // selection copier call into it.
        addJavascriptInterface(WebAppInterface(), "Android")

        // A transparent background lets the themed background behind the view show through.
        setBackgroundColor(0)

        if(noGpu) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // Animates scrollY; its value range, duration and interpolator are set later by
        // InitializeAutoScroll.
        animator =ObjectAnimator.ofInt(this,"scrollY",0)

        webViewClient= object : WebViewClient(){
            // Marks the page usable for the JavaScript-driven methods and starts the scroll-range
            // poll that feeds sentence positions to auto-scroll.
            override fun onPageFinished(view: WebView?, url: String?) {
                onPageLoadComplete?.invoke()
                pageLoaded = true
                OnScrollRangeChangeListener()
            }
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                // Any URL containing "http" opens in a Custom Tab and is blocked in this view; any
                // other URL loads here.
                return if (url.contains("http")) {
                    val customTabsIntent = CustomTabsIntent.Builder().build()
                    customTabsIntent.launchUrl(context, Uri.parse(url))
                    true
                }
                else
                    false
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                ELog.Log("player web on error "+errorCode+" "+description )
            }

            // The request-based overload forwards to the code-based one so both report errors
            // through the same log line.
            override fun onReceivedError(view: WebView?, req: WebResourceRequest, error: WebResourceError) {
                onReceivedError(view,error.errorCode,error.description.toString(),req.url.toString())
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                ELog.Log("player web on http error "+errorResponse?.reasonPhrase)
                super.onReceivedHttpError(view, request, errorResponse)
            }
        }


        // Derives eight hex colors. Indexes 0 and 1 use base colors 0 and 1, indexes 2–6 use base
        // color 2, and index 7 uses base color 3. Indexes 0, 1 and 7 only pull the HSV value
        // toward the background's, as (v + 2·bg)/3. Indexes 2–6 average the value with the
        // background's, then mix the RGB as (color·(8−i) + background·(i−2))/6. Index 2 is the
        // pure color, and index 6 is one-third color and two-thirds background. With a red channel
        // of 240 on a black background, index 4 gives (240·4 + 0·2)/6 = 160.
        fun SetColors(baseColor: IntArray, outputColor: Array<String>){

            val backHSV = FloatArray(3)
            val backgroundColor=ZActivity.GetThemeColor(context, R.attr.ColorBackground)
            Color.colorToHSV(backgroundColor, backHSV)

            val wordHSV=FloatArray(3)
            for (i in outputColor.indices){
                val wordColor=baseColor[ if(i==7)3 else min(i,2)]
                Color.colorToHSV(wordColor,wordHSV)

                if(i==0||i==1||i==7) {
                    wordHSV[2] = (wordHSV[2] + backHSV[2]*2)/3
                    val outColor=Color.HSVToColor(wordHSV)
                    outputColor[i]= String.format(Locale.ENGLISH,"#%06X",0xFFFFFF and outColor)
                }
                else{
                    wordHSV[2] = (wordHSV[2] + backHSV[2]) / 2

                    val outColor=Color.HSVToColor(wordHSV)

                    val rgbRed = (Color.red(outColor) * (8 - i) + Color.red(backgroundColor) * (i - 2)) / 6
                    val rgbGreen = (Color.green(outColor) * (8 - i) + Color.green(backgroundColor) * (i - 2)) / 6
                    val rgbBlue = (Color.blue(outColor) * (8 - i) + Color.blue(backgroundColor) * (i - 2)) / 6

                    outputColor[i]= String.format(Locale.ENGLISH, "#%06X", 0xFFFFFF and Color.rgb(rgbRed, rgbGreen, rgbBlue))
                }
            }
        }

        SetColors(baseWordColorArray, wordColorArray)
        SetColors(basePhraseColorArray, phraseColorArray)
    }

    /**
     * Clears per-lesson state before another SetData. Setting autoScroll to false cancels the
     * animator, and removing all handler callbacks stops the 500 ms poll and any pending retries
     * or renders.
     */
    fun Reset(){
        ids= emptyArray()
        wps=HashMap()
        pageLoaded=false
        previousScrollRange = 0
        duration = 0
        milestones.clear()
        milestonesNormalized=null
        pos=null
        animatorInit=false
        autoScroll=false
        hasBlue=false
        handler.removeCallbacksAndMessages(null)
    }

    /**
        data : loaded string from file
        version: current required version. if the data version is lower, an update is available
        isAudio: whether the lesson is an audio lesson. if it is not, img tags are hidden
        return Triple<ERROR_STAT, LANGUAGE_NAMES, MILESTONE_POSITION>
     */

    fun SetData(data: String, version: Int, isAudio: Boolean) : Triple<EnumSet<LoadStat>, Array<String>, FloatArray> {
        isAudioLesson=isAudio

        // The XML parser keeps custom tags such as sen, phrase and translate as they are instead
        // of rewriting them as HTML.
        dom = Jsoup.parse(data, "", Parser.xmlParser())

        // The root element carries the optional dbVersion and version attributes; a non-numeric
        // value makes parseInt throw.
        val dbv= dom.child(0)

        val needDbUpdate= dbv.hasAttr("dbVersion") && !DatabaseManager.IsDatabaseUptodate(Integer.parseInt(dbv.attr("dbVersion")))
        val needPlayerUpdate= dbv.hasAttr("version") && Integer.parseInt(dbv.attr("version")) < version

        // Stale positions from a previous page are dropped so auto-scroll waits for fresh ones.
        pos=null
        previousScrollRange=0

        // The click, jQuery and jQuery Color scripts are read from raw resources once per process
        // and cached in the companion object for every instance.
        if (jsClick == null || jquery == null) {
            val fineName = resources.getIdentifier("click", "raw", context.packageName)
            val jqueryId = resources.getIdentifier("jquery", "raw", context.packageName)
            val jqueryColorId = resources.getIdentifier("jquery_color", "raw", context.packageName)
            var stream = resources.openRawResource(fineName)
            // available() is used as the whole resource size, and a single read fills the buffer.
            var b = ByteArray(stream.available())
            stream.read(b)
            jsClick = String(b)
            stream.close()
            stream = resources.openRawResource(jqueryId)
            b = ByteArray(stream.available())
            stream.read(b)
            jquery = String(b)
            stream.close()
            stream = resources.openRawResource(jqueryColorId)
            b = ByteArray(stream.available())
            stream.read(b)
            // jQuery Color is appended to jQuery so both are injected as one string.
            jquery += String(b)
            stream.close()
        }

        InitializeData()

        // OK is always in the set, even when update or empty flags are added beside it.
        val stat= EnumSet.of(LoadStat.OK)
        if(needDbUpdate) stat.add(LoadStat.DB_UPDATE_AVAILABLE)
        if(needPlayerUpdate) stat.add(LoadStat.UPDATE_AVAILABLE)
        if (ids.isEmpty()) stat.add(LoadStat.EMPTY_LESSON)
        val trLangs=translateLangs.keys.toTypedArray()
        // A copy of the milestones taken from the sen bounds; it is empty when no sentence had
        // bounds.
        val pos=milestones.toFloatArray()
        return Triple(stat,trLangs,pos)
    }


    /**
     * Moves each element's id into data-id; elements without an id are left unchanged.
     */
    private fun convertIdToData(arr: Elements) {
        arr.forEach { _it ->
            if (_it.hasAttr("id")) {
                    _it.attr("data-id", _it.attr("id"))
                    _it.removeAttr("id")
            }
        }
    }

    /**
     * Rebuilds translation languages, milestones and ids from the parsed markup, then starts the
     * status lookup.
     */
    private fun InitializeData(){
        // Removes elements whose tag is named translate; elements with the class translate are
        // handled below.
        dom.getElementsByTag("translate").forEach { it.remove() }
        // Translations start visible only when the product is owned and the saved preference is
        // on.
        val h= hasProduct && SettingsManager.userPreferences.getBoolean("pref_show_translate_by_default",true)
        val translates=dom.getElementsByClass("translate")

        translateLangs.clear()
        translates.forEach {
            // The element id is the language key; repeated ids keep the first entry.
            val id= it.id()
            if (!id.isNullOrBlank()) {
                val trId = id.trim()
                if (!translateLangs.containsKey(trId))
                    translateLangs[trId]=h
            }

            // Strips an inline hide rule, so "color:red; display: none;" becomes "color:red; ".
            if(h){
                val style= it.attr("style")
                val regex=Regex("display:\\s*none\\s*;?", RegexOption.IGNORE_CASE)
                it.attr("style", regex.replace(style,""))
            }
        }

        translateAvailable=translateLangs.size>0

        milestones.clear()
        dom.getElementsByTag("sen").forEach {

            val bounds=it.attr("bounds")
            // Bounds are "start,end"; extra values are ignored, fewer than two throw an index
            // error, and non-numbers throw a format error.
            if(!bounds.isBlank()) {
                val arr = bounds.split(",")
                val _a = arr.map { s -> s.toFloat() }
                milestones.add(_a[0])
                milestones.add(_a[1])
            }
        }

        val allWords = dom.getElementsByTag("span")
        val allPhrases = dom.getElementsByTag("phrase")


        // Must run before the ids are built, because the word and phrase ids are read from
        // data-id.
        convertIdToData(allWords)
        convertIdToData(allPhrases)
        convertIdToData(dom.getElementsByTag("sen"))

        // The first allWords.size entries are words and the rest are phrases, indexed from the
        // start of the phrase list.
        ids = Array(allWords.size + allPhrases.size) {
            if (it < allWords.size) {
                val _it= allWords[it]
                // A span must hold exactly one child node, otherwise loading fails with this
                // exception.
                if(_it.childNodeSize()!=1)
                    throw Exception("wrong span with number of children "+_it.childNodeSize())

                // The first character of data-id is dropped (for example a one-letter prefix
                // before 123 gives 123); without data-id, the first six characters of the class
                // are dropped.
                val id: String=if(_it.hasAttr("data-id")) _it.attr("data-id").substring(1) else _it.attr("class").substring(6)

                WPId(id.toInt(), WPId.WpType.WORD)
            } else {
                val phrase = allPhrases[it - allWords.size]
                // A leading "v" marks a phrasal verb and any other letter a phrase, so "v42" gives
                // 42 as PHRASAL_VERB and "p7" gives 7 as PHRASE.
                val wpType= phrase.attr("data-id").substring(0, 1)
                val pId = phrase.attr("data-id").substring(1)
                val wpt = if (wpType == "v")
                    WPId.WpType.PHRASAL_VERB
                else
                    WPId.WpType.PHRASE
                WPId(pId.toInt(), wpt)
            }
        }

        // The database query runs on a new thread; its results come back through
        // GetWordLeitnerHandler and ProcessWordLeitnerPack.
        handler.post(Runnable {
            Thread {
                DatabaseManager.InitializeWordsInShowingPage(ids, GetWordLeitnerHandler, ProcessWordLeitnerPack)
            }.start()
        })
    }

    /**
     * Builds inline styles from wps and loads the final page. It replaces each styled element's
     * whole style attribute, so the styles from the last call always win.
     */
    fun LoadData(){
        val spans = dom.getElementsByTag("span")
        val phrases = dom.getElementsByTag("phrase")

        spans.forEach {
            val id: String=if(it.hasAttr("data-id")) it.attr("data-id").substring(1) else it.attr("class").substring(6)
            val wp = wps[WPId(id.toInt(), WPId.WpType.WORD)]
            if (wp != null) {
                // A pack without word data only gets rounded corners; otherwise the background
                // comes from its status color.
                val highlightBackground: String = if(wp.wp==null) "border-radius: 3px;" else "border-radius: 3px;background-color: " + GetHighlightColor(wp.wp.stat, wordColorArray)+";"

                // A Leitner entry whose remaining time is zero or less gets a solid underline in
                // palette index 7; otherwise a comment gets a dotted underline in text color, and
                // the rest get none.
                val styleUnderline = if (wp.leitner != null && DatabaseManager.LeitnerRemainingTime(wp) <= 0)
                    "border-bottom:2px solid " + wordColorArray[7]
                else
                    if (!wp.wp?.comment.isNullOrBlank())
                        "border-bottom:2px dotted "+ String.format(Locale.ENGLISH,"#%06X",0xFFFFFF and ZActivity.GetThemeColor(context, android.R.attr.textColor))
                    else
                        ""

                it.attr("style", highlightBackground + styleUnderline)
            }
        }

        phrases.forEach {
            val wpType= it.attr("data-id").substring(0, 1)
            val pId = it.attr("data-id").substring(1)
            val wpt = if (wpType == "v")
                WPId.WpType.PHRASAL_VERB
            else
                WPId.WpType.PHRASE

            val wpId= WPId(pId.toInt(), wpt)

            val wp = wps[wpId]
            if (wp != null) {
                val highlightBackground: String = if(wp.wp==null) "border-radius: 3px; display:inline;" else "border-radius: 3px; display:inline;padding:4px 4px 4px 4px; background-color: " + GetHighlightColor(wp.wp.stat, phraseColorArray)+";"
                val styleUnderline = if (wp.leitner != null && DatabaseManager.LeitnerRemainingTime(wp) <= 0)
                    "border-bottom:2px solid " + phraseColorArray[7]
                else
                    if (!wp.wp?.comment.isNullOrBlank())
                        "border-bottom:2px dotted "+ String.format(Locale.ENGLISH,"#%06X",0xFFFFFF and ZActivity.GetThemeColor(context, android.R.attr.textColor))
                    else
                        ""

                it.attr("style", highlightBackground + styleUnderline)
            }
        }

        dom.getElementsByTag("sen").forEach {
            if(it.hasAttr("id")){
                it.attr("data-id",it.attr("id"))
                it.removeAttr("id")
            }
        }

        // Turning off pretty printing keeps the whitespace between inline word spans as it was
        // written.
        val setting= Document.OutputSettings()
        setting.prettyPrint(false)
        dom.outputSettings(setting)

        // The HTML string is serialized now on the calling thread; only the load is posted.
        val dom=this.dom.html()

        // The button color and label are read inside the post, so they reflect hasBlue at render
        // time.
        handler.post {
            val extraButton= String.format(
                    Locale.ENGLISH,"#%06X",
                    0xFFFFFF and ZActivity.GetThemeColor(context, if(hasBlue) R.attr.colorAccent else R.attr.ColorTertiary)
            )

             // The button's onclick goes through the Android bridge, which reports MOVE_ALL_BLUE
             // or GO_TO_DISCOURSE.
             val extraBtn = "<div style='text-align:center;' id='zbut'>"+"<input type='button' id='extra_button' onclick='onExtraEvent()' value='"+
                    context.resources.getString(if(hasBlue) R.string.knowRemainingBlues else R.string.openDiscourse) +
                    "' style=\"padding:5px;border:none; border-radius: 5px; background-color: "+extraButton+"; color: #ffffff; width:60%; font-size: 120%; font-family:IRANSansWeb; white-space: normal;\"></div>"+
                     "<script> function onExtraEvent(){Android.onExtraEvent();}</script>"

            val ioToTranslate="img + em {display: none;}"

            // Non-audio lessons hide images and the em that follows each one. The button and click
            // script are only added when the lesson has ids, and the line height here is 160 ×
            // lineSpacing percent.
            loadDataWithBaseURL(null,
                    "<html><head><style>\n"+
                        (if(isAudioLesson) " img { max-width:90%; display: block; margin: 0 auto;}\n"+
                                "img + em {display: block; font-weight: 500; font-style: normal !important; margin-top: 10px;}" else "img{display: none;} \n"+ioToTranslate)+
                        "\n @font-face {font-family: IRANSansWeb; src: url(\"font/iran_sans_web.ttf\")}"+
                        "\n @font-face {font-family: arial; src: url(\"file:///android_asset/fonts/arial.ttf\")}"+
                        "\n @font-face {font-family: Bookerly; src: url(\"file:///android_asset/fonts/Bookerly_Regular.ttf\" )}" +
                        "\n body{font-family: "+textFont+"; "+
                        " line-height: ${(160 * lineSpacing).toInt()}%"+
                    "}"+
                        "\n #fa.translate{font-family: IRANSansWeb; font-size: 85%; direction: rtl;}"+
                        "</style></head>"+
                    " <body style=\"color: "+textColor+";margin-bottom: " + ((ZApplication.psy * 180) * 160 / ZApplication.dpi) +"px;\">"+
                    dom+(if(ids.isEmpty()) "" else extraBtn)+"</body>" +
                            jquery+(if(ids.isEmpty()) "" else jsClick)+"</html>", "text/html", "utf-8", null)
        }
    }

    /**
     * Before the page loads, this only stores the font for the next LoadData; after it loads, it
     * changes the live body font.
     */
    fun SetTextFont(f: Fonts){
        textFont= when(f){
            Fonts.ARIAL-> "arial"
            Fonts.BOOKERLY->"Bookerly"
        }
        if(!pageLoaded)
            return

        loadUrl("javascript:document.body.style.fontFamily  =  '$textFont';")
    }

    /**
     * The stored value is used at render time as 160 × (0.2 + f)%, while the live change uses 135
     * × f%, so f = 1 gives 192% initially and 135% when changed live.
     */
    fun SetLineHeight(f: Float){
        lineSpacing=0.2f+f
        if(!pageLoaded)
            return

        loadUrl("javascript:document.body.style.lineHeight =  '${(135*f).toInt()}%';")
    }

    /**
     * Only affects the highlight width passed by HighlightSentence.
     */
    fun SetScaleFactor(f: Float){
        scaleFactor=f
    }

    //id, id_type, sen_id, sen_txt
    inner class WebAppInterface {

        /**
         * Bridge methods are called from the page on a WebView background thread, so the work is
         * posted to handler.
         */
        @JavascriptInterface
        fun onWordSelect(id: String, id_type: String?, sen_id: String, sen_txt: String) {
            handler.post(Runnable {
                // A non-numeric id or sentence id makes toInt throw inside the posted runnable.
                onWordSelect?.invoke(id.toInt(), id_type, sen_id.toInt(), sen_txt)
            })
        }

        @JavascriptInterface
        fun onExtraEvent() {
            // The code matches the label LoadData chose from the same hasBlue flag.
            handler.post(Runnable { onExtraEvent?.invoke(if(hasBlue) MOVE_ALL_BLUE else GO_TO_DISCOURSE) })
        }

        /**
         * Receives comma-separated CSS-pixel offsets, stores them and rebuilds the auto-scroll
         * curve.
         */
        @JavascriptInterface
        fun getSentencePos(jspos: String) {
            handler.post(Runnable {
                val _pos = jspos.split(",")
                val parsedPos = _pos.map { it -> it.toFloat() } as ArrayList
                pos = parsedPos
                InitializeAutoScroll()
            })
        }

        /**
         * Called by the selection script from CopySelectedTextToClipboard; it writes the clipboard
         * directly on the bridge thread.
         */
        @JavascriptInterface
        fun getText(result: String){
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", result)
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)
        }
    }

    fun HideExtraButton() {
        // Uses the injected jQuery to hide the button by its id.
        val jsCode= """javascript:${"$(\"#extra_button\").hide();"}"""
        loadUrl(jsCode)
    }

    /**
     * A stat of zero or more picks the palette color for the id's type; otherwise the given color
     * string is passed to the page's highlight function with the toggle flag.
     */
    fun Highlight(id: WPId, stat: Int=-1, color: String="transparent", toggle: Boolean=true){
        if(!pageLoaded) return

        val colArr = if (id.type == WPId.WpType.WORD) wordColorArray else phraseColorArray
        val colHex=if(stat>=0) GetHighlightColor(stat, colArr) else color
        loadUrl(
            """javascript:highlight("${id.id}", "${id.type.v}", "$colHex",$toggle);""".trimMargin())
    }

    /**
     * An unknown entry gets palette index 7, anything else the text color. The script receives
     * whether to underline (underline or unknown) and whether the line is dotted (not unknown).
     */
    fun Underline(id: WPId, underline: Boolean, unknown: Boolean){
        if(!pageLoaded) return

        val colHex=if(unknown)
            if(id.type==WPId.WpType.WORD) wordColorArray[7] else phraseColorArray[7]
        else
            String.format(Locale.ENGLISH,"#%06X", 0xFFFFFF and ZActivity.GetThemeColor(context, android.R.attr.textColor))

        loadUrl(
            "javascript:underline( \"" + id.id + "\", \"" + id.type.v + "\", " + (underline || unknown) +
                    " , " + !unknown + ", \"" + colHex + "\");")
    }

    /**
     * @param id -1 means remove previous highlight
     */
    fun HighlightSentence(id: Int) {
        if (!pageLoaded) return

        // The highlight size passed to the script is the text scale rounded up, at least 1, so 1.3
        // gives 2 and 0.8 gives 1.
        val i = max(1, ceil(this.scaleFactor.toDouble()).toInt())

        loadUrl(
            "javascript:highlightSen(\"" + (if (id >= 0) ".si$id" else "") + "\", " + '"'.toString() + i + '"'.toString() + ", \"" + textColor + "\")  ")
    }

    /**
     * Unseen uses index 1, unknown index 2 and the four semi-known levels indexes 3–6, fading
     * toward the background. Known is transparent, and any other status uses index 0.
     */
    fun GetHighlightColor(stat: Int, colorArray: Array<String>  = wordColorArray): String {

        return when (stat) {
            WPData.STAT_UNSEEN -> colorArray[1]
            WPData.STAT_UNKNOWN -> colorArray[2]
            WPData.STAT_SEMIKNOWN_1 -> colorArray[3]
            WPData.STAT_SEMIKNOWN_2 -> colorArray[4]
            WPData.STAT_SEMIKNOWN_3 -> colorArray[5]
            WPData.STAT_SEMIKNOWN_4 -> colorArray[6]
            WPData.STAT_KNOWN -> "transparent"
            else -> colorArray[0]
        }
    }
    /**
     * A known language is toggled alone, honoring an explicit visible flag; a null or unknown
     * language toggles every language.
     */
    fun ToggleTranslate(langEng: String?=null, visible: Boolean?=null){
        if (langEng !=null && translateLangs.containsKey(langEng)) {
            ToggleTranslateVisibility(langEng,visible)
        } else {
            //WILL CALL TOGGLE_TRANSLATE_VISIBILITY!!!!! (!!!!!)
            translateLangs.forEach{ ToggleTranslateVisibility(it.key) }
        }
    }

    private fun ToggleTranslateVisibility(lang: String, visible: Boolean?=null) {
        if(!pageLoaded) return
        // With a visible flag, the state is treated as its opposite, so visible=true always ends
        // up showing. Without one, the stored state is flipped, and a language missing from the
        // map throws.
        val currentState = visible?.not() ?: translateLangs[lang]!!
        translateLangs[lang]=!currentState
        loadUrl("javascript: $(\"#$lang.translate\")." + (if (currentState) "hide()" else "show()") + ";")
        // In mode 1, the sentences' parents are visually collapsed while any translation is
        // visible and restored when none is.
        if(translateVisualizationMode==1) {
            if (translateLangs.values.any{it==true})
                loadUrl("javascript: $(\"sen\").parent().css({'position': 'absolute', 'height': '1px', 'overflow': 'hidden', 'clip': 'rect(1px, 1px, 1px, 1px)'});")
            else
                loadUrl("javascript: $(\"sen\").parent().css({'position': '', 'height': '', 'overflow': '', 'clip': ''});")
        }
        // Saves whether any translation is visible, so the next lesson starts the same way.
        SettingsManager.userPreferences.edit().putBoolean("pref_show_translate_by_default",translateLangs.values.any{it==true}).apply()
    }



    /**
     * Repeats every 500 ms until the handler is cleared. When the content height changes, it asks
     * the page for new sentence positions, which arrive through getSentencePos.
     */
    private fun OnScrollRangeChangeListener(){
        val sr=computeVerticalScrollRange()
        if(sr!=previousScrollRange) {
            previousScrollRange=sr
            InitializePosData()
        }
        handler.postDelayed({ OnScrollRangeChangeListener() },500)
    }
    /**
     * Positions are used as milestones only when the markup gave none. The count must be even
     * (start/end pairs) or this throws, and each milestone is scaled by 1000/duration, so 30 with
     * a duration of 60000 gives 0.5.
     */
    fun SetScrollData(_dur: Long, positions: FloatArray){
        duration = _dur

        if(milestones.isEmpty()) for (p in positions) milestones.add(p)

        if (milestones.size % 2 != 0) {
            ELog.Log("*** player auto scrool error***")
            ELog.Log("length of milestone should be odd but is " + milestones.size)
            throw RuntimeException("auto scroll encounter a problem")
        }

        milestonesNormalized = ArrayList(milestones.size)
        for (i in milestones.indices)
            milestonesNormalized!!.add(milestones[i] * 1000 / duration)

        // Clearing the flag forces SetCurrentAutoScroll to rebuild instead of seeking a stale
        // animator.
        animatorInit=false
        InitializeAutoScroll()
    }

    private fun InitializePosData(){
        if(!pageLoaded) return

        loadUrl("javascript:getpos()")
    }

    /**
     * Fits a monotone spline that maps time fraction to scroll fraction, then configures the
     * scrollY animator. It needs positions, a duration and normalized milestones.
     */
    internal fun InitializeAutoScroll() {
        if (pos == null || duration == 0L || milestonesNormalized==null) return
        // contentHeight is in CSS pixels; multiplying by density gives device pixels comparable to
        // the view height.
        val cr = contentHeight * resources.displayMetrics.density
        val scrollLength=cr - height
        if (contentHeight <= 0 || height <= 0 || scrollLength < 0) {
            // Layout is not ready, or the content is shorter than the view, so this retries after
            // a second. Reset's removeCallbacksAndMessages cancels it.
            handler.postDelayed({ InitializeAutoScroll() }, 1000)
            return
        }
        // Too few positions or milestones cannot form a curve, so the listener is asked to supply
        // new data.
        if (pos!!.size < 2 || milestonesNormalized!!.isEmpty()){
            onAutoScrollNeedUpdateListener?.invoke()
            return
        }

        // Works on copies so the merging below never alters the stored lists.
        val ms=milestonesNormalized!!.clone() as ArrayList<Float>

        val pos=(pos!!.clone() as ArrayList<Float>)

        // Subtracted from each offset so a sentence is scrolled to roughly the middle of the view
        // instead of the top.
        val scrollMargin = height / 2 - ZApplication.psy * 160f * 160f / ZApplication.dpi

        for (i in pos.indices)
            // Converts to a scroll fraction: an offset of 1000 CSS px at density 2, a margin of
            // 400 and a scroll length of 4000 gives (2000 − 400)/4000 = 0.4.
            pos[i] = (pos[i] * resources.displayMetrics.density - scrollMargin) / (scrollLength)

        // Positions are cut or padded with their last value to match the milestone count.
        while (pos.size > ms.size) pos.removeAt(pos.size - 1)
        while (pos.size < ms.size) pos.add(pos[pos.size - 1])


        // Positions closer than 15% of the view height count as the same place.
        val positionThreshold = height*0.15f/scrollLength

        // merge positions that lie too close to each other
        for (i in 0 until pos.size - 1) {
            // A run of positions that start within the threshold of pos[i] collapses into one
            // point. Later entries below pos[i] are removed but left out of the average. With a
            // threshold of 0.05, [0.10, 0.12, 0.13] and times [0.1, 0.2, 0.3] become 0.1167 at
            // time 0.2.
            var si = 1
            while (i + si < pos.size && pos[i + si] - pos[i] < positionThreshold) si++
            if (si > 1) {
                var sum = 0f
                var smm = 0f
                var count = 0
                for (ii in si - 1 downTo 0) {
                    val notUp = ii != 0 && pos[i + ii] < pos[i]
                    if (notUp)
                        count++
                    else {
                        sum += pos[i + ii]
                        smm += ms[i + ii]
                    }
                    pos.removeAt(i + ii)
                    ms.removeAt(i + ii)
                }
                pos.add(i, sum / (si - count))
                ms.add(i, smm / (si - count))
            }
        }

        // merge milestones with (almost) the same time
        val positionThreshold2= 1e-5f
        for (i in 0 until ms.size - 1) {
            // Milestones less than 1e-5 apart in time are averaged together with their positions,
            // so the spline gets distinct x values.
            var si = 1
            while (i + si < ms.size && ms[i + si]-ms[i]<positionThreshold2) si++
            if (si > 1) {
                var sum = 0f
                var smm = 0f
                for (ii in si - 1 downTo 0) {
                    sum += pos.removeAt(i + ii)
                    smm += ms.removeAt(i + ii)
                }
                pos.add(i, sum / si)
                ms.add(i, smm / si)
            }
        }
        // Clamps every position into [0, 1], the range of scroll fractions.
        for (i in pos.indices) {
            if (pos[i] < 0) pos[i] = 0f
            if (pos[i] > 1) pos[i] = 1f
        }

        val msArr=FloatArray(ms.size){ms[it]}
        val posArr=FloatArray(pos.size){pos[it]}

        // Stops any running animation before changing its values.
        animator.cancel()
        ELog.Log("initializing autoscroll with duration $duration  pos length ${posArr.size} "+
        " scrollLength $scrollLength  height: $height")
        // The animator runs from 0 to the scroll length in pixels; the interpolator bends time so
        // each sentence is reached at its milestone.
        animator.setIntValues(0, scrollLength.toInt())
        // A speed of 2 halves the animation duration.
        animator.duration = (duration / animatorSpeed).toLong()
        animator.interpolator=SplineInterpolator(msArr, posArr)
        animatorInit=true
        // Starts and immediately seeks to the last requested playback position and speed.
        if(autoScroll) {
            animator.start()
            SetCurrentAutoScroll(animatorInitialPos, animatorSpeed)
        }
    }

    /**
     * Seeks the animation to a playback position: pos 30000 at speed 1.5 with a duration of 60000
     * sets the duration to 40000 and the play time to 20000. If the animator is not built yet,
     * this tries to build it.
     */
    fun SetCurrentAutoScroll(pos: Long, speed: Float){
        animatorInitialPos=pos
        animatorSpeed=speed
        if(animatorInit) {
            if(autoScroll) {
                animator.duration = (duration / speed).toLong()
                animator.currentPlayTime = (pos / speed).toLong()
            }
        }
        else InitializeAutoScroll()
    }

    /**
     * Runs the default menu first, then notifies the listener.
     */
    override fun onCreateContextMenu(menu: ContextMenu?) {
        super.onCreateContextMenu(menu)
        onContextMenuListener?.invoke()
    }

    /**
     * Injects a script that reads the current selection and sends it to the getText bridge, which
     * copies it to the clipboard; KitKat and later use evaluateJavascript, older versions use
     * loadUrl.
     */
    fun CopySelectedTextToClipboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val code = "javascript:" +
                    "(function getSelectedText() {" +
                    "var txt;" +
                    "if (window.getSelection) {" +
                    "txt = window.getSelection().toString();" +
                    "} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();" +
                    "} else if (window.document.selection) {" +
                    "txt = window.document.selection.createRange().text;" +
                    "}" +
                    "Android.getText(txt);" +
                    "})()"
            evaluateJavascript(code, null)
        } else {
            val code = "javascript:" +
                    "(function getSelectedText() {" +
                    "var txt;" +
                    "if (window.getSelection) {" +
                    "txt = window.getSelection().toString();" +
                    "} else if (window.document.getSelection) {" +
                    "txt = window.document.getSelection().toString();" +
                    "} else if (window.document.selection) {" +
                    "txt = window.document.selection.createRange().text;" +
                    "}" +
                    "Android.getText(txt);" +
                    "})()"
            loadUrl(code)
        }
    }

    /**
     * Forwards horizontal and vertical scroll offsets after the default handling.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedCallback?.invoke(l,t)
    }


    /**
     * Wraps a monotone cubic spline through (time fraction, position fraction) points. If building
     * it throws IllegalArgumentException, both arrays are logged and the exception is rethrown.
     */
    private class SplineInterpolator(x: FloatArray,y: FloatArray) : Interpolator {

        private val sp: Spline = try {
            Spline.createMonotoneCubicSpline(x,y)
        }
        catch(e: IllegalArgumentException){
            ELog.Log("x vals "+x.contentToString())
            ELog.Log("y vals "+y.contentToString())
            throw e
        }

        override fun getInterpolation(x: Float): Float {
            return sp.interpolate(x)
        }
    }

    companion object {
        /**
         * Script text cached across all instances by SetData.
         */
        private var jsClick: String?=null
        private var jquery: String?=null
        /**
         * Event codes passed to onExtraEvent, chosen by hasBlue.
         */
        const val MOVE_ALL_BLUE=0
        const val GO_TO_DISCOURSE=1

        /**
         * Fonts selectable through SetTextFont and the font preference, where 0 means ARIAL.
         */
        enum class Fonts{ARIAL, BOOKERLY}
    }
}
