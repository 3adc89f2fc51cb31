/*
 * Drives a word-description panel made of a two-page pager and a bar of slots. Slot 0 opens the
 * commentPage view, or a word lookup through DatabaseManager, and each further slot shows one
 * dictionary's entry for the current word. Dictionaries come from SQLite files in the storage
 * directories, merged with entries saved as JSON in app preferences and sorted by a saved list of
 * hash codes; a dialog merges in a server list and offers download, move, add and remove. Panel
 * state lives in an InformationHolder kept as the pager's tag, so InitializeDescriptionToolbar
 * must run before SetCurrentWord or SelectWordDescription. Background lookups answer through
 * WeakReferenceHandler messages, where a random hash or an interrupt flag drops results no longer
 * wanted, and Pronounce plays cached mp3 files through one shared SoundPool or starts their
 * download.
 */
package com.manage

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.media.SoundPool
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.database.WPData
import com.exception.ELog
import com.exception.EelException
import com.google.android.material.button.MaterialButton
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication

import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import java.util.Random

import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min

import org.json.JSONArray
import org.json.JSONObject

object WordInformationManager {

    /**
     * Per-activity panel settings and the word being described. GetInformation and SetInformation
     * keep one instance as the tag of the wordDescriptionPager view, so every method here that
     * gets the same activity reads and changes that same instance.
     */
    private class InformationHolder {
        var showClose: Boolean = false
        var showZabanShearch: Boolean = false
        var currentWord: String = ""
    }

    /**
     * Serves the two pages that already sit in the pager's layout. instantiateItem looks each one
     * up by id instead of inflating it and returns the view itself as the page key, which is why
     * isViewFromObject compares by identity. No destroyItem is given: with two pages and
     * offscreenPageLimit 1, both stay within the kept range, so the pager never has to destroy
     * one.
     */
    private class WordDescriptionAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return 2
        }

        override fun instantiateItem(collection: ViewGroup, i: Int): Any {
            // Position 0 is the commentPage view and 1 the dictionaryPage view; getCount returns
            // 2, so the pager never asks for the else branch.
            val resId = when (i) {
                0 -> R.id.commentPage
                1 -> R.id.dictionaryPage
                else -> 0
            }
            return collection.findViewById<View>(resId)
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1 as View
        }
    }

    /**
     * One dictionary as shown in the bar and in the manager dialog. It can have a local SQLite
     * file (fileLocation), an online lookup URL that is a format string taking the encoded word,
     * an offline URL used for downloading, or any mix of these. onlineInUse marks entries saved in
     * the dictionaries preference or matched by the server list; dataType, htmlBase, cssBase and
     * cssDic are read from the file's info table by GetDictionaries.
     */
    class Dictionary(
        var name: String,
        var urlOnline: String = "",
        var urlOffline: String = "",
        var fileName: String = "",
        var fileLocation: String = "",
        var info: String = "",
        var onlineInUse: Boolean = false
    ) {
        var dataType: Int = DATA_RAW
        var htmlBase: String? = null
        var cssBase: String? = null
        var cssDic: String? = null

        /**
         * The saved order in dictionariesOrder stores these values, so the hash depends only on
         * the two URLs and the file name. A file a.db with no URLs hashes as "a.db".hashCode();
         * once it gets an online URL its hash changes, and it leaves its saved place.
         */
        override fun hashCode(): Int {
            return (urlOnline + urlOffline + fileName).hashCode()
        }

        /**
         * Values stored in the info table under value_type; GetDictionaries falls back to DATA_RAW
         * when the key is missing or is not a number.
         */
        companion object {
            val DATA_RAW = 0
            var DATA_ZIP = 1
                private set
            var DATA_ENC = 2
                private set
            var DATA_ZIP_ENC = 3
                private set
        }
    }

    /**
     * Names used inside the dictionary SQLite files. The dictionary table maps word to definition,
     * and the info table holds key/value rows such as name, value_type, base_html, dic_css and
     * base_css.
     */
    private const val COLUMN_WORD = "word"
    private const val COLUMN_DEFINITION = "definition"
    private const val TABLE_DICTIONARY = "dictionary"
    private const val TABLE_INFO = "info"
    private const val COLUMN_KEY = "key"
    private const val COLUMN_VALUE = "value"
    private const val INFO_KEY_NAME = "name"
    private const val INFO_KEY_VALUE_TYPE = "value_type"
    private const val INFO_KEY_BASE_HTML = "base_html"
    private const val INFO_KEY_DIC_CSS = "dic_css"
    private const val INFO_KEY_BASE_CSS = "base_css"
    /**
     * Created on the first PlayFile and then kept. lastSoundId is the sample loaded last, and 0
     * means there is none to unload.
     */
    private var soundPool: SoundPool? = null
    private var lastSoundId: Int = 0
    /**
     * Name of the mp3 file asked for by the latest Pronounce call; StopPronounce resets it to an
     * empty string.
     */
    internal var lastPronounceRequestName: String? = null
    /**
     * Style block appended after the body of each generated dictionary page. It centers the
     * dic-title heading built by GetDicName, styles the rule under it and sets a 15px body margin.
     */
    internal var css = "<style>h1.dic-title {    text-align: center;    font-size: initial;    font-weight: initial;    margin: 0 0 15px 0 !important;    }hr.dic-title-hr {    margin: 0 0 15px 0 !important;    height: 1px;    border: 0;    border-top: 1px solid #e6e6eb    }body {    margin: 15px !important;    }</style>"

    //region ######### Dictionary #########

    private var lastSearchedDic: Dictionary? = null
    /**
     * With lastSearchedDic above, these record the newest offline search. LoadDictionaryContent
     * sets them before starting the background query. searchDicMessageHandler shows a result only
     * if its hash still equals lastSearchHash and the weakly held activity is alive and not
     * finishing.
     */
    private var lastSearchedDic_dicPage: Boolean = false
    private var lastSearchHash: Int = 0
    private var weakActivity: WeakReference<ZActivity>? = null
    /**
     * Set true when a dictionary slot is chosen and false when LoadTalvelioSearch starts a lookup;
     * getWordMessageHandler ignores replies while it is true. talvelioGetWordAct is assigned only
     * by LoadTalvelioSearch, so it must be set before any GetWordHandler message is handled.
     */
    internal var interruptTalvelioGetWord: Boolean = false
    internal lateinit var talvelioGetWordAct: WeakReference<ZActivity>

    /**
     * Prepares the panel of an activity and must run before SetCurrentWord or
     * SelectWordDescription, so that the holder, pager adapter, web view client and bar exist. The
     * flags are stored first because UpdateDictionaryList, called last, ends in
     * SelectWordDescription, which reads them to pick the slot 0 icon and the close-button
     * visibility.
     */
    fun InitializeDescriptionToolbar(act: ZActivity, showClose: Boolean, showZabanShearch: Boolean) {
        val info = GetInformation(act)
        info.showZabanShearch = showZabanShearch
        info.showClose = showClose
        SetInformation(act, info)
        // Both pages stay alive with limit 1 and only two pages, which WordDescriptionAdapter
        // depends on since it cannot destroy pages.
        act.findViewById<ViewPager>(R.id.wordDescriptionPager).adapter = WordDescriptionAdapter()
        act.findViewById<ViewPager>(R.id.wordDescriptionPager).offscreenPageLimit = 1
        act.ScaleParams(R.id.editLay, act.S_SIZE)
        act.ScaleParams(R.id.edit, act.S_SIZE or act.S_PADDING)
        act.ScaleParams(R.id.addDictionary, act.S_SIZE or act.S_PADDING)
        act.ScaleParams(R.id.addDictionaryText, act.S_TEXT_SIZE)
        act.ScaleParams(R.id.close, act.S_SIZE or act.S_PADDING)
        act.ScaleParams(
            R.id.ShowInformation,
            act.S_PADDING or act.S_MARGIN or act.S_TEXT_SIZE
        )
        act.ScaleParams(R.id.commentLayout, act.S_MARGIN or act.S_TEXT_SIZE)
        act.ScaleParams(R.id.comment, act.S_TEXT_SIZE)
        act.findViewById<TextView>(R.id.addDictionaryText).setTypeface(act.GetFont(), Typeface.BOLD)
        InitializeWebview(act)
        // The add button and its text both open the dictionaries dialog; when the dialog is
        // closed, SelectWordDescription with -1 restyles the bar and hides the pager.
        act.findViewById<ImageButton>(R.id.addDictionary)
            .setOnClickListener {
                act.RequestFullDisplay()
                WordInformationManager.AddDictinaryDialog(act) {
                    WordInformationManager.SelectWordDescription(act, -1)
                }
            }
        act.findViewById<TextView>(R.id.addDictionaryText)
            .setOnClickListener {
                act.RequestFullDisplay()
                WordInformationManager.AddDictinaryDialog(act) {
                    WordInformationManager.SelectWordDescription(act, -1)
                }
            }
        act.findViewById<TextView>(R.id.ShowInformation)
            .setOnClickListener {
                // The toggle state is kept as a Boolean tag on the ShowInformation view. A missing
                // or non-Boolean tag counts as off, so the first tap shows commentLayout and
                // switches the label to hide_more_information.
                run {
                    val activated =
                        act.findViewById<TextView>(R.id.ShowInformation).tag as? Boolean ?: false
                    if (!activated) {
                        act.findViewById<TextView>(R.id.ShowInformation).tag = true
                        act.findViewById<TextView>(R.id.ShowInformation).setTextColor(
                            act.GetThemeColor(
                                R.attr.colorPrimary
                            )
                        )
                        act.findViewById<TextView>(R.id.ShowInformation).setText(R.string.hide_more_information)
                        act.findViewById<View>(R.id.commentLayout).visibility = View.VISIBLE
                    } else {
                        act.findViewById<TextView>(R.id.ShowInformation).tag = false
                        act.findViewById<TextView>(R.id.ShowInformation).setTextColor(
                            act.GetThemeColor(
                                android.R.attr.textColor
                            )
                        )
                        act.findViewById<TextView>(R.id.ShowInformation).setText(R.string.show_more_information)
                        act.findViewById<View>(R.id.commentLayout).visibility = View.GONE
                    }
                }
            }
        // Rounded outline for ShowInformation. The radius is 25 times ZApplication.psm truncated
        // to an integer, and the stroke is psm rounded up: psm 1.5 gives radius 37 and stroke 2.
        val gd = GradientDrawable()
        gd.cornerRadius = (25 * ZApplication.psm).toInt().toFloat()
        gd.setStroke((ceil(ZApplication.psm)).toInt(), act.GetThemeColor(android.R.attr.textColor))
        act.findViewById<TextView>(R.id.ShowInformation).background = gd
        // With showClose, the close button starts INVISIBLE so its space stays reserved, and
        // SelectWordDescription makes it VISIBLE once slot 0 or a dictionary slot is chosen; a tap
        // selects -1 again. Without showClose no listener is set, and selecting -1 hides it with
        // GONE.
        if (showClose) {
            act.findViewById<View>(R.id.close).visibility = View.INVISIBLE
            act.findViewById<ImageButton>(R.id.close).setOnClickListener {
                act.RequestFullDisplay()
                WordInformationManager.SelectWordDescription(act, -1)
            }
        }
        // Builds the dictionary slots and then, through SetCurrentWord, reopens the last used slot
        // for the current word.
        UpdateDictionaryList(act)
    }

    /**
     * Sets up the dictionary WebView that both offline definitions and online pages load into.
     * JavaScript is on for the loaded pages, and the default font size is the text_size_m
     * dimension in pixels, truncated to an int.
     */
    fun InitializeWebview(act: ZActivity) {
        val web = act.findViewById<WebView>(R.id.dictionary)
        web.webViewClient = WordInformationManagerWebViewClient(act)
        val settings = web.settings
        settings.javaScriptEnabled = true
        settings.defaultFontSize = act.resources.getDimension(R.dimen.text_size_m).toInt()
        // The listener returns false, so touches are not consumed and still reach the WebView's
        // own handling.
        web.setOnTouchListener { _, _ -> false }
        act.ScaleParams(web, act.S_TEXT_SIZE)
    }

    /**
     * Runs on the handler's thread with a result from searchWPInDictionaryTask. A message whose
     * hash differs from lastSearchHash comes from an older search and is dropped, and so is a
     * result that arrives after the activity is gone or finishing. The page puts the definition,
     * as HTML, in a body colored by the theme, with the title of lastSearchedDic above it.
     */
    private fun searchDicMessageHandler(msg: Message) {
        weakActivity?.get()?.let { act ->
            if (!act.isFinishing && lastSearchHash == msg.data.getInt("hash")) {
                act.findViewById<View>(R.id.dicProgress).visibility = View.GONE
                // Theme colors become CSS hex strings by dropping the alpha byte: 0xFF202124
                // masked with 0xFFFFFF is 0x202124, formatted as #202124. Locale.ENGLISH keeps the
                // digits ASCII.
                val textColor = String.format(
                    Locale.ENGLISH,
                    "#%06X",
                    0xFFFFFF and act.GetThemeColor(R.attr.ColorText)
                )
                val bgColor = String.format(
                    Locale.ENGLISH,
                    "#%06X",
                    0xFFFFFF and act.GetThemeColor(R.attr.ColorBackground)
                )
                val html = "<html><body style=\"color: " + textColor + "; background-color:" + bgColor +
                        "\"> <meta charset=\"utf-8\">" + GetDicName(lastSearchedDic?.name) +
                        msg.data.getString("definition") + "</body>" + css + "</html>"
                act.findViewById<WebView>(R.id.dictionary)
                    .loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        }
    }

    /**
     * Background body of SearchWPInDictionary. It opens the file read-only, reads the first
     * definition whose word column equals wp exactly, and closes cursor and database in finally
     * blocks even when the query throws. A caught exception or a missing row leaves definition
     * null, so the message carries errorMessage instead; a message is sent in all three cases,
     * which is what hides the progress view.
     */
    private fun searchWPInDictionaryTask(
        dicLocation: String,
        dataType: Int,
        errorMessage: String,
        wp: String,
        hash: Int,
        handler: ZActivity.Companion.WeakReferenceHandler
    ) {
        var definition: String? = null
        try {
            // NO_LOCALIZED_COLLATORS lets a file open without an android_metadata table, which
            // plain SQLite dictionary files may lack.
            val db = SQLiteDatabase.openDatabase(
                dicLocation,
                null,
                SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
            )
            try {
                val cursor: Cursor? = db.query(
                    TABLE_DICTIONARY,
                    arrayOf(COLUMN_DEFINITION),
                    "$COLUMN_WORD=?",
                    arrayOf(wp),
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            definition = cursor.getString(0)
                        }
                    } finally {
                        cursor.close()
                    }
                }
            } finally {
                db.close()
            }
        } catch (error: Exception) {
            ELog.Log(EelException.GetErrorInfo(error))
        }
        // The bundle carries the request hash so that the receiver can compare it with
        // lastSearchHash.
        val msg = Message()
        val bundle = Bundle()
        bundle.putInt("hash", hash)
        bundle.putInt("data_type", dataType)
        bundle.putString("definition", definition ?: errorMessage)
        msg.data = bundle
        handler.sendMessage(msg)
    }

    /**
     * Starts the lookup on a new thread and returns at once. The result comes back only through
     * handler, in a message tagged with the given hash.
     */
    fun SearchWPInDictionary(
        dicLocation: String,
        dataType: Int,
        wp: String,
        errorMessage: String,
        hash: Int,
        handler: ZActivity.Companion.WeakReferenceHandler
    ) {
        thread {
            searchWPInDictionaryTask(
                dicLocation,
                dataType,
                errorMessage,
                wp,
                hash,
                handler
            )
        }
    }

    /**
     * Title block placed above a definition. A null name appends the text null, as StringBuilder
     * does.
     */
    private fun GetDicName(name: String?): String {
        val builder = StringBuilder()
        builder.append("<h1 class=\"dic-title\">")
        builder.append(name)
        builder.append("</h1>")
        builder.append("<hr class=\"dic-title-hr\">")
        return builder.toString()
    }

    /**
     * Shows one dictionary's entry for word in the dictionary WebView. A local file is searched
     * only when it exists and PurchaseManager reports PRODUCT_FEATURES. Otherwise an online URL is
     * loaded when present, with a toast if a file exists without the purchase; with no online URL
     * and an existing file, a purchase dialog opens instead. Every call logs a DICTIONARY_VIEW
     * event holding the name and whether the offline path was taken.
     */
    fun LoadDictionaryContent(
        act: ZActivity,
        dic: Dictionary,
        word: String,
        dicPage: Boolean
    ) {
        val dictionary = act.findViewById<WebView>(R.id.dictionary)
        // Stops any page still loading, so it cannot replace this word's result; the progress view
        // is then shown.
        dictionary.stopLoading()
        act.findViewById<View>(R.id.dicProgress).visibility = View.VISIBLE
        // Format arguments, in order: text color, background color, title block, message.
        val defaultDic = "<html><body style=\"color: %s; background-color:%s\"> <meta charset=\"utf-8\">%s%s</body>$css</html>"
        val textColor = String.format(
            Locale.ENGLISH,
            "#%06X",
            0xFFFFFF and act.GetThemeColor(R.attr.ColorText)
        )
        val bgColor = String.format(
            Locale.ENGLISH,
            "#%06X",
            0xFFFFFF and act.GetThemeColor(R.attr.ColorBackground)
        )
        val fullVersion: Boolean =
            PurchaseManager.HasProduct(PurchaseManager.PRODUCT_FEATURES, false)
        val exists = File(dic.fileLocation).exists()
        val bundle = Bundle().also {
            it.putString("name", dic.name)
        }
        if (exists && fullVersion) {
            bundle.putBoolean("offline", true)
            val noDefinition = act.getResources().getString(R.string.dictionary_error)
            // A new random hash marks this search as the newest, so searchDicMessageHandler
            // discards a slower reply to an earlier call. The activity is held weakly so a pending
            // search does not keep it in memory.
            lastSearchHash = Random().nextInt()
            weakActivity = WeakReference(act)
            lastSearchedDic = dic
            lastSearchedDic_dicPage = dicPage
            SearchWPInDictionary(dic.fileLocation, dic.dataType, word,
                noDefinition, lastSearchHash, ZActivity.Companion.WeakReferenceHandler(SearchDicHandler)
            )
        } else {
            bundle.putBoolean("offline", false)
            if (dic.urlOnline.isNotBlank()) {
                if (exists) {
                    Toast.makeText(act, R.string.purchase_required_dictionary, Toast.LENGTH_LONG).show()
                }
                if (act.GetNetworkStat()) {
                    // urlOnline is a format string taking the word. With a pattern ending in
                    // ?q=%s, the word ice cream is encoded as ice+cream and put there, and the
                    // final URL goes through DownloadManager.GetMirroredUrl.
                    val url =
                        String.format(Locale.ENGLISH, dic.urlOnline, URLEncoder.encode(word, "utf-8"))
                    dictionary.loadUrl(DownloadManager.GetMirroredUrl(url))
                } else {
                    // No network and no local search: a page in theme colors with the dictionary
                    // title says there is no connection.
                    val html = String.format(
                        Locale.ENGLISH,
                        defaultDic,
                        textColor,
                        bgColor,
                        GetDicName(dic.name),
                        act.resources.getString(R.string.noConnection)
                    )
                    dictionary.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
                }
            } else {
                if (exists) {
                    PurchaseManager.ShowPurchaseRequiredDialog(act, PurchaseManager.PRODUCT_FEATURES, R.string.purchase_required_dictionary)
                }
            }
        }
        FirebaseManager.LogEvent(FirebaseManager.Events.DICTIONARY_VIEW, bundle)
    }

    /**
     * Returns the holder stored on the pager, the same object on each call. When the tag is unset,
     * the cast throws and a new empty holder comes back, which is kept only if the caller passes
     * it to SetInformation.
     */
    private fun GetInformation(act: ZActivity): InformationHolder {
        return try {
            act.findViewById<View>(R.id.wordDescriptionPager).tag as InformationHolder
        } catch (err: Exception) {
            InformationHolder()
        }
    }

    private fun SetInformation(
        act: ZActivity,
        info: InformationHolder
    ) {
        act.findViewById<View>(R.id.wordDescriptionPager).tag = info
    }

    /**
     * Builds the full list on each call and reads every dictionary file again: local .db files
     * first, then saved preference entries merged in by file name, then a sort by the saved hash
     * order. It also moves two older preference formats to the current keys, so calling it writes
     * preferences. Callers index the result to match bar slots, with slot k showing element k-1,
     * so the order here decides which slot shows which dictionary.
     */
    fun GetDictionaries(act: ZActivity): ArrayList<Dictionary> {
        val dictionariesDir = arrayListOf<File>()
        //Get dictionary files from storage directories
        FileManager.getStorageDirectories(act).map {
            it + File.separator + ResourceManager.DIR_DICTIONARY
        }.filter {
            File(it).exists()
        }.flatMap {
            (File(it).listFiles() ?: emptyArray()).asList()
        }.filterIndexed { _, file ->
            file.isFile && file.name.lowercase(Locale.getDefault()).endsWith(".db") && !file.name.lowercase(Locale.getDefault()).startsWith("temp_")
        }.forEach { file ->
            dictionariesDir += file
        }
        //Get offline dictionaries
        val dictionaryList = ArrayList<Dictionary>()
        for (i in 0 until dictionariesDir.size) {
            try {
                val db = SQLiteDatabase.openDatabase(
                    dictionariesDir[i].absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY or SQLiteDatabase.NO_LOCALIZED_COLLATORS
                )
                try {
                // A file whose info table has no name row is skipped by continue, and the finally
                // block still closes its database.
                val dictionary = Dictionary(
                    QueryInfo(db, INFO_KEY_NAME) ?: continue,
                    fileName = dictionariesDir[i].name,
                    fileLocation = dictionariesDir[i].absolutePath
                )
                try {
                    // value_type is parsed as an Int; a missing row, or a value such as zip that
                    // fails to parse, falls back to DATA_RAW.
                    dictionary.dataType =
                        QueryInfo(db, INFO_KEY_VALUE_TYPE)?.toInt() ?: Dictionary.DATA_RAW
                } catch (err: Exception) {
                    dictionary.dataType =
                        Dictionary.DATA_RAW
                }
                dictionary.htmlBase =
                    QueryInfo(
                        db,
                        INFO_KEY_BASE_HTML
                    )
                dictionary.cssBase =
                    QueryInfo(
                        db,
                        INFO_KEY_BASE_CSS
                    )
                dictionary.cssDic =
                    QueryInfo(
                        db,
                        INFO_KEY_DIC_CSS
                    )
                dictionaryList.add(dictionary)
                } finally {
                    db.close()
                }
            } catch (error: Exception) {
                // A file that cannot be opened or read still appears, named unknown, so the dialog
                // can list it and offer remove and move. A saved entry with the same file name
                // later replaces that name.
                ELog.Log("***Dictionary act error dic: ${dictionariesDir[i].name}***\n" + EelException.GetErrorInfo(error))
                dictionaryList.add(
                    Dictionary(
                        "unknown",
                        fileName = dictionariesDir[i].name,
                        fileLocation = dictionariesDir[i].absolutePath
                    )
                )
            } catch (stackError: StackOverflowError) {
                ELog.Log("***Dictionary act error dic: ${dictionariesDir[i].name}***\n" + EelException.GetErrorInfo(stackError))
                dictionaryList.add(
                    Dictionary(
                        "unknown",
                        fileName = dictionariesDir[i].name,
                        fileLocation = dictionariesDir[i].absolutePath
                    )
                )
            } catch (error: OutOfMemoryError) {
                ELog.Log("***Dictionary act error dic: ${dictionariesDir[i].name}***\n" + EelException.GetErrorInfo(error))
                dictionaryList.add(
                    Dictionary(
                        "unknown",
                        fileName = dictionariesDir[i].name,
                        fileLocation = dictionariesDir[i].absolutePath
                    )
                )
            }
        }
        //Migrate old online dictionaries
        try {
            // Older data kept online dictionaries as name/url pairs under onlineDictionaries. They
            // are rewritten in the name, url_online, url_offline, file_name form under
            // dictionaries, which replaces whatever that key held, and the old key is removed.
            // Unreadable old data is emptied instead, so the migration is not tried again.
            val dicsJson = SettingsManager.appPreferences.getString("onlineDictionaries", "")
            if (!dicsJson.isNullOrEmpty()) {
                val jArray = JSONArray(dicsJson)
                val dictionaries = JSONArray()
                for (i in 0 until jArray.length()) {
                    val iJObject = jArray.getJSONObject(i)
                    val name = iJObject.getString("name")
                    val onlineUrl = iJObject.getString("url")
                    dictionaries.put(
                        JSONObject(
                            mapOf(
                                "name" to name,
                                "url_online" to onlineUrl,
                                "url_offline" to "",
                                "file_name" to ""
                            )
                        )
                    )
                }
                SettingsManager.appPreferences.edit().putString("dictionaries", dictionaries.toString()).commit()
                SettingsManager.appPreferences.edit().remove("onlineDictionaries").commit()
            }
        } catch (nested: Exception) {
            SettingsManager.appPreferences.edit().putString("onlineDictionaries", "").commit()
        }
        //Update dictionaries from Json
        try {
            // Each saved entry is matched to a scanned file by file_name. A match takes the saved
            // URLs, is marked onlineInUse and keeps its info-table name unless that was unknown;
            // an entry with no matching file is added as its own dictionary. If the JSON cannot be
            // read, the whole saved list is cleared.
            val dicsJson = SettingsManager.appPreferences.getString("dictionaries", "")
            if (!dicsJson.isNullOrEmpty()) {
                val dictionaries = JSONArray(dicsJson)
                for (i in 0 until dictionaries.length()) {
                    val json = dictionaries.getJSONObject(i)
                    val name = json.getString("name")
                    val onlineUrl = json.getString("url_online")
                    val offlineUrl = json.getString("url_offline")
                    val fileName = json.getString("file_name")
                    var found = false
                    for (dic in dictionaryList) {
                        if (dic.fileName == fileName) {
                            found = true
                            dic.urlOnline = onlineUrl
                            dic.urlOffline = offlineUrl
                            dic.onlineInUse = true
                            if (dic.name == "unknown") {
                                dic.name = name
                            }
                        }
                    }
                    if (!found) {
                        dictionaryList.add(
                            Dictionary(
                                name,
                                onlineUrl,
                                offlineUrl,
                                fileName,
                                onlineInUse = true
                            )
                        )
                    }
                }
            }
        } catch (exception: Exception) {
            ELog.Log("Error on online dictionaries (Get)")
            SettingsManager.appPreferences.edit().putString("dictionaries", "").commit()
        }
        //Migrate old dictionaries order
        try {
            // The old order listed URLs. Each URL becomes the hash of every dictionary whose
            // online or offline URL equals it, saved under dictionariesOrder; this runs after the
            // JSON merge, so the hashes include the merged URLs.
            val dicsOrderJson = SettingsManager.appPreferences.getString("onlineDictionariesOrder", "")!!
            if (dicsOrderJson.isNotEmpty()) {
                val dicsOrder = ArrayList(dicsOrderJson.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toMutableList())
                val newOrder = arrayListOf<Int>()
                for (i in 0 until dicsOrder.size) {
                    dictionaryList.forEach {
                        if (it.urlOffline == dicsOrder[i] || it.urlOnline == dicsOrder[i]) {
                            newOrder.add(it.hashCode())
                        }
                    }
                }
                SettingsManager.appPreferences.edit().putString("dictionariesOrder", newOrder.joinToString(",")).commit()
                SettingsManager.appPreferences.edit().remove("onlineDictionariesOrder").commit()
            }
        } catch (err: Exception) {
            SettingsManager.appPreferences.edit().putString("onlineDictionariesOrder", "").commit()
        }
        //Order dictionaries
        run {
            // An empty preference gives an empty list after dropLastWhile, so every dictionary
            // ranks Int.MAX_VALUE and the stable sort keeps scan order. A saved 42,7 puts the
            // dictionary hashing to 42 first, then the one hashing to 7, then the rest.
            val dicsOrderJson = SettingsManager.appPreferences.getString("dictionariesOrder", "")!!
            val dicsOrder = ArrayList(dicsOrderJson.split(",".toRegex()).dropLastWhile { it.isEmpty() }.map { it.toInt() }.toTypedArray().toMutableList())
            dictionaryList.sortWith(dictionaryOrderComparator(dicsOrder))
        }
        //return
        return dictionaryList
    }

    /**
     * Returns the value column of the first info row whose key equals key, or null when no row
     * matches, and closes the cursor before returning. A query error, such as a file without an
     * info table, goes up to the caller.
     */
    private fun QueryInfo(db: SQLiteDatabase, key: String): String? {
        val cursor: Cursor? = db.query(TABLE_INFO, null, "$COLUMN_KEY=?", arrayOf(key), null, null, null)
        var value: String? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE))
            }
            if (!cursor.isClosed) {
                cursor.close()
            }
        }
        return value
    }

    /**
     * Shows the page for one bar slot and restyles the bar. -1 hides the pager. 0 shows the
     * commentPage view, or a word lookup on the dictionary page when showZabanShearch is set. k of
     * 1 or more shows dictionary k-1 from a freshly built GetDictionaries list. Any choice other
     * than -1 is saved as last_word_description_index, so SetCurrentWord can reopen it.
     */
    fun SelectWordDescription(act: ZActivity, position: Int) {
        val info = GetInformation(act)
        if (!act.isFinishing) {
            val pager = act.findViewById<ViewPager>(R.id.wordDescriptionPager)
            val close = act.findViewById<View>(R.id.close)
            val dictionaryBox = act.findViewById<LinearLayout>(R.id.dictionaryBar)
            // Clamps to the last child. With two dictionaries the bar has five children, so a
            // request for 7 becomes 4, which is still saved but then exceeds the dictionary count
            // and falls back to -1 below.
            val modifiedPosition = min(position, dictionaryBox.childCount - 1)
            if (modifiedPosition != -1) {
                SettingsManager.appPreferences.edit().putInt("last_word_description_index", modifiedPosition).commit()
            }
            // The bar's last two children are not slots, so slots are indices 0 to childCount-3.
            // Slot 0 has no label, and every other slot's FrameLayout holds its icon and then a
            // label TextView.
            for (i in 0 until (dictionaryBox.childCount - 2)) {
                val box = dictionaryBox.getChildAt(i) as FrameLayout
                val button = box.getChildAt(0) as ImageButton
                val label = if (i != 0) {
                    (dictionaryBox.getChildAt(i) as FrameLayout).getChildAt(1) as TextView
                } else {
                    null
                }
                // The chosen slot gets the background color and primary tint, and its label turns
                // primary; the others lose their background and use the secondary text color. Slot
                // 0's icon depends only on showZabanShearch.
                if (i == modifiedPosition) {
                    button.setBackgroundColor(act.GetThemeColor(R.attr.ColorBackground))
                    if (i == 0 && !info.showZabanShearch) {
                        button.setImageResource(R.drawable.edit)
                    } else if (i == 0) {
                        button.setImageResource(R.drawable.icon_vector)
                    } else {
                        button.setImageResource(R.drawable.dictionary)
                        label!!.setTextColor(act.GetThemeColor(R.attr.colorPrimary))
                    }
                    ImageViewCompat.setImageTintList(
                        button,
                        ColorStateList.valueOf(act.GetThemeColor(R.attr.colorPrimary))
                    )
                } else {
                    button.setBackgroundResource(0)
                    if (i == 0 && !info.showZabanShearch) {
                        button.setImageResource(R.drawable.edit)
                    } else if (i == 0) {
                        button.setImageResource(R.drawable.icon_vector)
                    } else {
                        button.setImageResource(R.drawable.dictionary)
                        label!!.setTextColor(act.GetThemeColor(R.attr.ColorTextSecondary))
                    }
                    ImageViewCompat.setImageTintList(
                        button,
                        ColorStateList.valueOf(act.GetThemeColor(R.attr.ColorTextSecondary))
                    )
                }
            }
            when (modifiedPosition) {
                -1 -> {
                    pager.visibility = View.INVISIBLE
                    if (info.showClose)
                        close.visibility = View.INVISIBLE
                    else
                        close.visibility = View.GONE
                }
                // Slot 0 with showZabanShearch blanks the dictionary page, jumps to it without
                // animation and loads the current word's lookup into it.
                0 -> {
                    pager.visibility = View.VISIBLE
                    if (info.showZabanShearch) {
                        pager.setCurrentItem(1, false)
                        val web = act.findViewById<WebView>(R.id.dictionary)
                        web.stopLoading()
                        web.loadUrl("about:blank")
                        LoadTalvelioSearch(act, web, info.currentWord)
                        FirebaseManager.LogEvent(FirebaseManager.Events.TALVELIO_WORD_SEARCH, null)
                    } else {
                        pager.setCurrentItem(0, true)
                    }
                    if (info.showClose) {
                        close.visibility = View.VISIBLE
                    }
                }
                else -> {
                    // A slot beyond the current list, for instance after a dictionary file was
                    // deleted, falls back to -1 through a recursive call.
                    val dics = GetDictionaries(act)
                    if (modifiedPosition > dics.size) {
                        SelectWordDescription(act, -1)
                    } else {
                        pager.visibility = View.VISIBLE
                        pager.setCurrentItem(1, true)
                        // Stops a pending result from LoadTalvelioSearch from replacing the
                        // dictionary page once it arrives.
                        interruptTalvelioGetWord = true
                        // With no current word, the page is shown but nothing is loaded into it.
                        if (info.currentWord.isNotEmpty()) {
                            LoadDictionaryContent(act, dics[modifiedPosition - 1], info.currentWord, true)
                        }
                    }
                    if (info.showClose) {
                        close.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Writes back the holder read at the start, also when the activity is finishing.
        SetInformation(act, info)
    }

    /**
     * Makes the bar hold one slot per dictionary after slot 0 and keeps the two trailing children,
     * so afterwards childCount is the dictionary count plus 3. New slots are inserted at index 1
     * and surplus ones removed from index 1. Then every slot gets its click listener and label,
     * and the current word is shown again in the last used slot.
     */
    fun UpdateDictionaryList(act: ZActivity) {
        val info = GetInformation(act)
        if (!act.isFinishing) {
            val dicBox = act.findViewById<LinearLayout>(R.id.dictionaryBar)
            val dics  = GetDictionaries(act)
            // Slot size in pixels before ScaleParams adjusts size, padding and text size for the
            // activity.
            val updateWidth = 90
            val updateHeight = 90
            //Add possible needed dictionaries to view
            run {
                while ((dicBox.childCount - 3) < dics.size) {
                    val dic = FrameLayout(act)
                    dic.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                    dic.id = dicBox.childCount

                    val dicIcon = AppCompatImageButton(act)
                    dicIcon.layoutParams = ViewGroup.LayoutParams(updateWidth, updateHeight)
                    dicIcon.setPadding(10, 10, 10, 10)
                    dicIcon.setBackgroundResource(0)
                    dicIcon.setImageResource(R.drawable.dictionary)
                    dicIcon.scaleType = ImageView.ScaleType.FIT_CENTER

                    dic.addView(dicIcon)

                    val dicTag = TextView(act)
                    dicTag.layoutParams = ViewGroup.LayoutParams(updateWidth, updateHeight)
                    dicTag.setPadding(0, 13, 2, 0)
                    dicTag.gravity = Gravity.CENTER
                    dicTag.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        act.resources.getDimension(R.dimen.text_size_s)
                    )
                    dic.addView(dicTag)

                    act.ScaleParams(dicIcon, act.S_SIZE or act.S_PADDING)
                    act.ScaleParams(dicTag, act.S_SIZE or act.S_PADDING or act.S_TEXT_SIZE)
                    dicTag.setTypeface(
                        ResourcesCompat.getFont(act, R.font.iransans),
                        Typeface.BOLD
                    )

                    // Index 1 keeps slot 0 first; every slot is redrawn by index below, so where
                    // among the dictionary slots a new one lands does not matter.
                    dicBox.addView(dic, 1)
                }
            }
            //Remove needed dictionaries from view if needed
            run {
                while ((dicBox.childCount - 3) > dics.size) {
                    dicBox.removeViewAt(1)
                }
            }
            //Update existed dictionaries
            run {
                for (dicIndex in 0 until (dicBox.childCount - 2)) {
                    val box = dicBox.getChildAt(dicIndex) as FrameLayout
                    val dicButton = box.getChildAt(0) as ImageButton
                    // Listeners are bound again on each update because a slot's index, not its
                    // view, decides which dictionary it opens.
                    dicButton.setOnClickListener(dictionaryItemClickListener(act, dicIndex))
                    if (dicIndex > 0) {
                        val dicTag = (dicBox.getChildAt(dicIndex) as FrameLayout).getChildAt(1) as TextView
                        // The label is the first character of the name in upper case: english
                        // shows E.
                        dicTag.text = dics[dicIndex - 1].name.substring(0, 1).uppercase(Locale.getDefault())
                    }
                }
            }
            //Toggle add dictionary message
            if (dics.size > 0) {
                dicBox.findViewById<View>(R.id.addDictionaryText).visibility = View.GONE
            } else {
                dicBox.findViewById<View>(R.id.addDictionaryText).visibility = View.VISIBLE
            }
            // Reselects the saved slot for the same word, which also loads its content.
            SetCurrentWord(act, info.currentWord, true)
        }
        SetInformation(act, info)
    }

    /**
     * Stores the word in the holder, then either reopens the saved slot (0 by default) or hides
     * the pager with -1. The word is stored first because SelectWordDescription reads it from the
     * holder.
     */
    fun SetCurrentWord(act: ZActivity, word: String, useLastIndex: Boolean) {
        val info = GetInformation(act)
        info.currentWord = word
        SetInformation(act, info)
        if (useLastIndex)
            SelectWordDescription(act, SettingsManager.appPreferences.getInt("last_word_description_index", 0))
        else
            SelectWordDescription(act, -1)
    }

    //endregion ######### Dictionary #########
    //region ######### Leitner #########

    fun ShowLeitnerReview(act: ZActivity) {
        // Hides the description pages by selecting -1.
        SelectWordDescription(act, -1)
    }

    //endregion ######### Leitner #########
    //region ######### Talvelio #########

    fun LoadTalvelioSearch(act: ZActivity, web: WebView, word: String) {
        // A non-empty word clears the interrupt flag and asks DatabaseManager for its entry, with
        // the reply going to GetWordHandler. An empty word writes a not-found page at once.
        if (!TextUtils.isEmpty(word)) {
            interruptTalvelioGetWord = false
            talvelioGetWordAct = WeakReference(act)
            DatabaseManager.GetWPByText(word, ZActivity.Companion.WeakReferenceHandler(GetWordHandler))
        } else {
            val html = "<html><body><h2>\"" + word + "\" not found in talvelio</h2></body>" + css + "</html>"
            web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }

    /**
     * Joins one string from each list, in list order, for every combination: [[a, b], [x, y]]
     * gives [ax, ay, bx, by]. Any empty list makes the result empty, and a single list is returned
     * as it is.
     */
    fun CartesianProduct(sets: List<List<String>>): List<String> {
        return when (sets.size) {
            0 -> emptyList()
            1 -> sets[0]
            2 -> {
                // capacity is the exact result size, and a zero here means either list is empty.
                val capacity = sets[0].size * sets[1].size
                if (capacity == 0) {
                    emptyList()
                } else {
                    val rv = ArrayList<String>( capacity )
                    for (i in sets[0]) {
                        for (j in sets[1]) {
                            rv.add( i + j )
                        }
                    }
                    rv
                }
            }
            else -> {
                // "Cartesian product" of more than two sets can be defined recursively as the
                // Cartesian product of two sets where one of them is the Cartesian product of N-1 of
                // the original sets.
                val intermediateSets = mutableListOf(CartesianProduct(sets.subList(0, 2)))
                intermediateSets.addAll(sets.subList(2, sets.size))
                CartesianProduct(intermediateSets)
            }
        }
    }

    /**
     * Handles DatabaseManager's reply to LoadTalvelioSearch on the handler's thread. Only messages
     * with what equal to -1 are used, and none while interruptTalvelioGetWord is set. A blank wp
     * shows the noSuchWord_DicPage text with the searched word formatted into it; otherwise
     * SearchGenerator builds the page from wp and the html_base template. Any exception is logged
     * and an error page is built from the same template.
     */
    private fun getWordMessageHandler(msg: Message) {
        try {
            if (!interruptTalvelioGetWord && msg.what == -1) {
                val wp = msg.data.getString("wp")
                if (wp.isNullOrBlank()) {
                    lastSearchedDic = null
                    talvelioGetWordAct.get()
                        ?.let { act ->
                            if (!act.isFinishing) {
                                val message = act.getResources().getString(R.string.noSuchWord_DicPage)
                                val html = String.format(message, msg.data.getString("searchWord"))
                                act.findViewById<WebView>(R.id.dictionary).loadDataWithBaseURL(null,
                                    html,
                                    "text/html",
                                    "utf-8",
                                    null)
                            }
                        }
                } else {
                    talvelioGetWordAct.get()
                        ?.let { act ->
                            if (!act.isFinishing) {
                                val base = act.getResources().getString(R.string.html_base)
                                val html = SearchGenerator.GetBaseHtmlOut(
                                    wp,
                                    base,
                                    false,
                                    arrayOf(
                                        "dicPage",
                                        "editPage",
                                        "adicE",
                                        "fix_order",
                                        "dic_link"
                                    ),
                                    act,
                                    arrayOf(
                                        "icon_test",
                                        "play",
                                        "edit",
                                        "border_color",
                                        "repeat",
                                        "toc"
                                    ),
                                    mapOf("fonts" to true, "search" to true),
                                    listOf(),
                                    "",
                                    COLUMN_DEFINITION
                                )
                                act.findViewById<WebView>(R.id.dictionary).loadDataWithBaseURL(
                                    null,
                                    html,
                                    "text/html",
                                    "utf-8",
                                    null
                                )
                            }
                        }
                }
            }
        } catch (error: Exception) {
            ELog.Log("Talvelio word get error:")
            ELog.Log(EelException.GetErrorInfo(error))
            talvelioGetWordAct.get()
                ?.let { act ->
                    if (!act.isFinishing) {
                        val base = act.getResources().getString(R.string.html_base)
                        act.findViewById<WebView>(R.id.dictionary).loadDataWithBaseURL(null,
                            SearchGenerator.GetBaseHtmlOut(
                                "خطا",
                                base,
                                true,
                                linkRequest = "",
                                selectedParts = mapOf(
                                    "fonts" to true,
                                    "search" to true
                                ),
                                listImage = listOf()
                            ),
                            "text/html",
                            "utf-8",
                            null)
                    }
                }
        }
    }

    //endregion ######### Talvelio #########
    //region ######### Pronounce #########

    fun StopPronounce() {
        lastPronounceRequestName = ""
    }

    /**
     * Plays the US or UK recording of word. A copy already in any storage directory's
     * DIR_PRONOUNCE folder is played at once. Otherwise, when online, it is downloaded to the
     * storage chosen in pref_storageLocation and handed to
     * WordInformationManagerPronounceDownloadCallback. The name is the lower-cased word plus
     * _us.mp3 or _uk.mp3, so Hello gives hello_us.mp3; with showToast false, the no-connection and
     * error toasts are left out.
     */
    @JvmOverloads
    fun Pronounce(act: ZActivity, word: WPData, useUs: Boolean, showToast: Boolean = true) {
        try {
            StopPronounce()
            val pronunciationUrl = act.resources.getString(R.string.pronunciationUrl)
            var fileName = if (useUs) {
                String.format(Locale.ENGLISH, "%s_us.mp3", word.text!!.lowercase(Locale.getDefault()))
            } else {
                String.format(Locale.ENGLISH, "%s_uk.mp3", word.text!!.lowercase(Locale.getDefault()))
            }
            // A typographic apostrophe U+2019 becomes a plain one, so don’t asks for don't_uk.mp3,
            // the same file as don't.
            fileName = fileName.replace("\u2019","'")
            lastPronounceRequestName = fileName
            // pronunciationUrl takes two arguments, en and the file name. Uri.encode leaves : and
            // / as they are and percent-encodes other reserved characters, such as a space as %20.
            val url = String.format(Locale.ENGLISH, pronunciationUrl, "en", Uri.encode(fileName, ":/"))
            val pronunciationList = ArrayList<String>(FileManager.getStorageDirectories(act).size)
            FileManager.getStorageDirectories(act).forEach {
                pronunciationList.add(it + File.separator + ResourceManager.DIR_PRONOUNCE)
            }
            // Storage directories are tried in their listed order, and the first copy found wins;
            // return leaves Pronounce without downloading.
            pronunciationList.forEach { pronunciation ->
                val file = File(pronunciation, fileName)
                if (file.exists()) {
                    ELog.Log("pronunciation exists")
                    PlayFile(act, file)
                    return
                }
            }
            if (!ZActivity.GetNetworkStat(act)) {
                if (showToast) {
                    Toast.makeText(act, R.string.noConnection, Toast.LENGTH_SHORT)
                        .show()
                }
                return
            }
            // A storage preference of 0, which is also the default, means EXTERNAL; any other
            // value means SD.
            val storage =
                if (SettingsManager.userPreferences.getString("pref_storageLocation", "0") == "0") ResourceManager.Storage.EXTERNAL else ResourceManager.Storage.SD
            DownloadManager.StartDownload(
                DownloadManager.GetMirroredUrl(url),
                ResourceManager.DIR_PRONOUNCE + File.separator + fileName,
                storage, onFinish =
                WordInformationManagerPronounceDownloadCallback(Ref.ObjectRef<String>().apply { element = fileName }, act))
            return
        } catch (error: UnsupportedEncodingException) {
            ELog.Log("*** error on encoding pronounciation url ***")
            ELog.Log(EelException.GetErrorInfo(error))
            if (showToast) {
                Toast.makeText(act, R.string.error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Loads file into the shared SoundPool. Playback happens later, in soundPoolLoadListener once
     * loading completes, so this returns before any sound plays. The previous sample is unloaded
     * first, so earlier pronunciations are released.
     */
    internal fun PlayFile(activity: ZActivity, file: File) {
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Up to 10 streams may play at once. API 21 and later use the builder, and older
                // versions use the deprecated constructor on the music stream.
                soundPool = SoundPool.Builder().setMaxStreams(10).build()
            } else {
                @Suppress("DEPRECATION")
                soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
            }
        }
        try {
            ELog.Log("playing pronunciation")
            // The listener is replaced on each call, so it checks the activity of the latest
            // request.
            soundPool!!.setOnLoadCompleteListener(soundPoolLoadListener(activity))
            if (lastSoundId != 0) {
                soundPool!!.unload(lastSoundId)
            }
            lastSoundId = soundPool!!.load(file.absolutePath, 1)
        } catch (error: Exception) {
            ELog.Log("*** pronunciation play error ***")
            ELog.Log(EelException.GetErrorInfo(error))
            // A file that fails to load is deleted, so the next Pronounce finds no local copy and
            // downloads it again.
            try {
                if (!file.delete())
                    ELog.Log("Unable to remove pronunciation file")
            } catch (nested: Exception) {
                //Do nothing
            }
        }
    }

    //endregion ######### Pronounce #########
    //region ######### Dictionary Manager Dialog #########

    internal fun RemoveDictionary(
        activity: ZActivity,
        dialog: Dialog,
        dictionary: Dictionary,
        confirmed: Boolean = false
    ) {
        // WordInformationManagerRemoveDictionaryRunner does the removal for dictionary and dialog.
        // With confirmed true it runs at once; otherwise it runs only after yes in a confirmation
        // dialog styled by ConfigMaterialDialogComponents.
        val runnable = WordInformationManagerRemoveDictionaryRunner(dictionary, dialog)
        if (confirmed) {
            runnable.invoke()
        } else {
            val removeDialog = MaterialDialog(activity)
                .message(R.string.sure_remove_dictionary)
                .negativeButton(R.string.no)
                .positiveButton(R.string.yes, click = removeDictionaryDialogCallback(runnable))
            activity.ConfigMaterialDialogComponents(removeDialog)
            removeDialog.show()
        }
    }

    internal fun MoveDictionary(
        activity: ZActivity,
        dictionary: Dictionary,
        storage: ResourceManager.Storage
    ) {
        // Moves the file at DIR_DICTIONARY/fileName to storage through ResourceManager and reports
        // the outcome in a toast. Any exception is logged and shown as move_resource_error instead
        // of reaching the caller.
        try {
            ResourceManager.MoveResourceToStorage(
                ResourceManager.DIR_DICTIONARY + File.separator + dictionary.fileName,
                storage
            )
            Toast.makeText(activity, R.string.move_resource_succeed, Toast.LENGTH_SHORT)
                .show()
        } catch (exception: Exception) {
            ELog.Log("*** move dictionary error ***")
            ELog.Log(EelException.GetErrorInfo(exception))
            Toast.makeText(activity, R.string.move_resource_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    internal fun AddDictionary(
        dictionary: Dictionary
    ) {
        // Appends the dictionary as a name, url_online, url_offline, file_name object to the
        // dictionaries JSON in app preferences, the form GetDictionaries reads back, without
        // checking for an existing entry. If the stored text is not valid JSON, the whole saved
        // list is cleared instead.
        try {

            val storedDicsJson = SettingsManager.appPreferences.getString("dictionaries", "")
            val storedDics =
                if (storedDicsJson.isNullOrBlank()) JSONArray() else JSONArray(storedDicsJson)
            val json = JSONObject()
                json.put("name", dictionary.name)
                json.put("url_online", dictionary.urlOnline)
                json.put("url_offline", dictionary.urlOffline)
                json.put("file_name", dictionary.fileName)
            storedDics.put(json)
            SettingsManager.appPreferences.edit().putString("dictionaries", storedDics.toString()).commit()
        } catch (exception: Exception) {
            ELog.Log("Error on online dictionaries (Add)")
            SettingsManager.appPreferences.edit().putString("dictionaries", "").commit()
        }
    }

    fun AddDictinaryDialog(act: ZActivity, onFinish: Runnable) {
        // Opens the dictionaries dialog. It first lists what GetDictionaries finds in files and
        // preferences; when online, those rows are replaced by the merged server list once it
        // arrives. onFinish runs on dismiss.
        val dialog = MaterialDialog(act)
            .customView(R.layout.dictionary_dialog, scrollable = true)
            .title(R.string.dictionaries_list)
            .onDismiss(dismissCallback(onFinish))
        act.ConfigMaterialDialogComponents(dialog)
        val displayMetrics = DisplayMetrics()
        val windowManager = act.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        // The dialog is 85% of the screen width, so a 1080px-wide display gives 918px.
        val dialogWidthPercent = 0.85
        layoutParams.width = (displayMetrics.widthPixels * dialogWidthPercent).toInt()
        dialog.window!!.attributes = layoutParams
        act.ScaleParams(dialog.findViewById<View>(R.id.progress), act.S_PADDING)
        act.ScaleParams(
            dialog.findViewById<View>(R.id.status),
            act.S_PADDING or act.S_TEXT_SIZE
        )
        act.ConfigMaterialDialogComponents(dialog)
        dialog.show()
        val availableDictionaries = GetDictionaries(act)
        ShowDictionaries(act, dialog, availableDictionaries)
        if (act.GetNetworkStat()) {
            GetDicListFromServer(dictionaryListCallback(act, dialog))
        } else {
            dialog.findViewById<View>(R.id.progress).visibility = View.GONE
            dialog.findViewById<View>(R.id.status).visibility = View.VISIBLE
            (dialog.findViewById<View>(R.id.status) as TextView).setText(R.string.noConnection)
        }
    }

    /**
     * Raw text of the last server list HandleServerResponse took. While set, GetDicListFromServer
     * answers from it without a request; a parse error clears it, so the next opening asks the
     * server again.
     */
    private var serverResponse: String? = null
    /**
     * When a list is cached, function is called at once with true and its bytes. Otherwise
     * NetworkIO requests dictionarylist.php by GET, with function as its onFinish callback.
     */
    private fun GetDicListFromServer(function: (Boolean, ByteArray) -> Unit) {
        if(serverResponse != null) {
            function.invoke(true, serverResponse!!.toByteArray())
        } else {
            NetworkIO(
                "get ditionary",
                "dictionarylist.php",
                "GET",
                returnType = NetworkIO.RETURN_BYTE_ARRAY,
                onFinish = function
            ).Start()
        }
    }

    internal fun HandleServerResponse(
        activity: ZActivity,
        dialog: Dialog,
        status: Boolean,
        serverResponse: String
    ) {
        // Ignored when the dialog has been dismissed or the activity is finishing. On failure the
        // status line reports no server connection. On success the JSON array is merged into a
        // fresh GetDictionaries list and the rows are rebuilt.
        if (dialog.isShowing && !activity.isFinishing) {
            if (!status) {
                dialog.findViewById<View>(R.id.progress).visibility = View.GONE
                dialog.findViewById<View>(R.id.status).visibility = View.VISIBLE
                (dialog.findViewById<View>(R.id.status) as TextView).setText(R.string.noServerConnection)
            } else {
                try {
                    dialog.findViewById<View>(R.id.progress).visibility =
                        View.GONE
                    dialog.findViewById<View>(R.id.status).visibility =
                        View.GONE
                    this.serverResponse = serverResponse
                    val jArray = JSONArray(serverResponse)
                    val availableDictionaries = GetDictionaries(activity)
                    for (i in 0 until jArray.length()) {
                        val iJObject = jArray.getJSONObject(i)
                        val name = iJObject.getString("name")
                        val info = iJObject.getString("info")
                        val onlineUrl =
                            if (iJObject.has("url_online")) {
                                iJObject.getString("url_online")
                            } else {
                                ""
                            }
                        val offlineUrl =
                            if (iJObject.has("url_offline")) {
                                iJObject.getString("url_offline")
                            } else {
                                ""
                            }
                        val fileName =
                            if (iJObject.has("fileName")) {
                                iJObject.getString("fileName")
                            } else {
                                ""
                            }
                        // Server entries with neither URL are skipped.
                        if (onlineUrl.isEmpty() && offlineUrl.isEmpty()) {
                            continue
                        }
                        var found = false
                        for (dictionary in availableDictionaries) {
                            // Matching uses the file name when the server gives one and otherwise
                            // the online URL, so an entry with a file name never matches by URL. A
                            // match takes the server's URLs and info and is marked onlineInUse;
                            // unmatched entries are added with onlineInUse false, so
                            // ShowDictionaries offers to add them when they have an online URL.
                            if ((!fileName.isBlank() && dictionary.fileName == fileName) || (fileName.isBlank() && !onlineUrl.isBlank() && dictionary.urlOnline == onlineUrl)) {
                                found = true
                                dictionary.urlOnline = onlineUrl
                                dictionary.urlOffline = offlineUrl
                                dictionary.info = info
                                dictionary.onlineInUse = true
                            }
                        }
                        if (!found) {
                            availableDictionaries.add(
                                Dictionary(
                                    name = name,
                                    urlOnline = onlineUrl,
                                    urlOffline = offlineUrl,
                                    fileName = fileName,
                                    info = info
                                )
                            )
                        }
                    }
                    ShowDictionaries(activity, dialog, availableDictionaries)
                } catch (exception: Exception) {
                    ELog.Log("***diclist server error error***\n")
                    ELog.Log("rs")
                    ELog.Log(EelException.GetErrorInfo(exception))
                    this.serverResponse = null
                }

            }
        }
    }

    /**
     * Inflates one row into layout with the name and, when info is not empty, the info line. It
     * scales the row's views and returns the pair item_button1, item_button2 for ShowDictionaries
     * to label.
     */
    private fun AddDictionaryItem(activity: ZActivity, layout: LinearLayout, name: String, info: String?): Pair<MaterialButton, MaterialButton> {
        val li = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        val dictionaryItem = li.inflate(R.layout.dictionary_item_dialog, layout, false) as LinearLayout
        dictionaryItem.findViewById<TextView>(R.id.item_name).text = name
        if (info.isNullOrEmpty()) {
            dictionaryItem.findViewById<View>(R.id.item_info).visibility = View.GONE
        } else {
            dictionaryItem.findViewById<View>(R.id.item_info).visibility = View.VISIBLE
            dictionaryItem.findViewById<TextView>(R.id.item_info).text = info
        }

        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.textBarStart), activity.S_PADDING)
        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.root), activity.S_PADDING)
        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.item_divider), activity.S_HEIGHT)
        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.item_name), activity.S_MARGIN or activity.S_TEXT_SIZE)
        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.item_info), activity.S_MARGIN or activity.S_TEXT_SIZE)
        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.item_button1), activity.S_MARGIN or activity.S_TEXT_SIZE)
        activity.ScaleParams(dictionaryItem.findViewById<View>(R.id.item_button2), activity.S_MARGIN or activity.S_TEXT_SIZE)

        layout.addView(dictionaryItem)

        val button1 = dictionaryItem.findViewById<MaterialButton>(R.id.item_button1)
        val button2 = dictionaryItem.findViewById<MaterialButton>(R.id.item_button2)

        return Pair(button1, button2)
    }

    /**
     * Rebuilds every row from dictionaries. Each row's buttons follow the first case that applies.
     * A download in progress gives only a cancel button, and an existing file gives remove and
     * move. Otherwise button2 downloads when there is an offline URL, and button1 removes an
     * online dictionary in use, adds one that has an online URL, or is hidden.
     */
    fun ShowDictionaries(
        act: ZActivity,
        dialog: Dialog,
        dictionaries: ArrayList<Dictionary>
    ) {
        val availableBox = dialog.findViewById<LinearLayout>(R.id.availableDictionaries)
        if (availableBox.childCount > 0) {
            availableBox.removeAllViews()
        }
        dictionaries.forEach { dictionary ->
            val items = AddDictionaryItem(act, availableBox, dictionary.name, dictionary.info)
            val button1 = items.first
            val button2 = items.second
            var color = act.GetThemeColor(R.attr.colorPrimary)
            button1.backgroundTintList = ColorStateList.valueOf(color)
            button2.backgroundTintList = ColorStateList.valueOf(color)
            // A progress of 0 or more for the offline URL is treated as a download in progress.
            if (DownloadManager.GetDownloadProgress(dictionary.urlOffline) >= 0) {
                color = act.GetThemeColor(R.attr.ColorTertiary)
                button2.backgroundTintList = ColorStateList.valueOf(color)
                button2.setText(R.string.cancel)
                button2.setOnClickListener(
                    downloadCancelListener(dictionary, act, availableBox, dialog))
                button1.visibility = View.GONE
                return@forEach
            }
            if (File(dictionary.fileLocation).exists()) {
                color = act.GetThemeColor(R.attr.ColorTertiary)
                button2.backgroundTintList = ColorStateList.valueOf(color)
                button2.setText(R.string.remove)
                button2.setOnClickListener(
                    removeDictionaryListener(dictionary, act, availableBox, dialog))
                CustomDrawable.SetButtonDrawable(act, button1, color)
                button1.setText(R.string.move_resource)
                button1.setOnClickListener(
                    DictionaryMoveClickListener(dictionary, act, availableBox, dialog))
                return@forEach
            }
            if (dictionary.urlOffline.isNotBlank()) {
                button2.setText(R.string.download_dictionary)
                button2.setOnClickListener(
                    DictionaryDownloadClickListener(dictionary, act, availableBox, dialog))
            } else
                button2.visibility = View.GONE
            if (dictionary.onlineInUse) {
                button1.backgroundTintList = ColorStateList.valueOf(
                    act.GetThemeColor(R.attr.ColorTertiary)
                )
                button1.setText(R.string.remove)
                button1.setOnClickListener(
                    removeOnlineDictionaryListener(dictionary, act, availableBox, dialog)
                )
            } else if (dictionary.urlOnline.isNotBlank()) {
                button1.setText(R.string.add_dictionary)
                // Adding switches this button to remove in place, saves the entry through
                // AddDictionary and rebuilds the bar, without rebuilding the dialog rows.
                button1.setOnClickListener {
                    button1.backgroundTintList = ColorStateList.valueOf(
                        act.GetThemeColor(R.attr.ColorTertiary)
                    )
                    button1.setText(R.string.remove)
                    val newDictionary = Dictionary(
                        name = dictionary.name,
                        urlOnline = dictionary.urlOnline,
                        urlOffline = dictionary.urlOffline,
                        fileName = dictionary.fileName,
                        info = dictionary.info,
                        onlineInUse = true
                    )
                    AddDictionary(newDictionary)
                    button1.setOnClickListener(
                        removeOnlineDictionaryListener(dictionary, act, availableBox, dialog)
                    )
                    UpdateDictionaryList(act)
                }
            } else {
                button1.visibility = View.GONE
            }
        }
    }


    /**
     * Orders dictionaries by their place in order (the hash codes stored in
     * "dictionariesOrder"); ones not listed keep their order after the listed ones.
     */
    private fun dictionaryOrderComparator(order: List<Int>): Comparator<Dictionary> =
        compareBy { dictionary -> order.indexOf(dictionary.hashCode()).let { if (it < 0) Int.MAX_VALUE else it } }

    /** A dictionary slot of the description bar opens its page. */
    private fun dictionaryItemClickListener(act: ZActivity, dicIndex: Int): View.OnClickListener =
        View.OnClickListener { SelectWordDescription(act, dicIndex) }

    /** Plays a pronunciation once it is loaded, unless loading failed or the activity is closing. */
    private fun soundPoolLoadListener(activity: ZActivity): SoundPool.OnLoadCompleteListener =
        SoundPool.OnLoadCompleteListener { pool, sampleId, status ->
            if (status == 0 && !activity.isFinishing)
                // Status 0 is a successful load; the sample plays once at full volume on both
                // channels, with priority 1 and at normal speed.
                pool.play(sampleId, 1f, 1f, 1, 0, 1f)
        }

    /** The yes button of the remove confirmation runs the removal. */
    private fun removeDictionaryDialogCallback(runnable: () -> Unit): (MaterialDialog) -> Unit =
        { _ -> runnable() }

    /** Runs onFinish when the dictionaries dialog is closed. */
    private fun dismissCallback(onFinish: Runnable): (MaterialDialog) -> Unit =
        { _ -> onFinish.run() }

    /** Shows the server's dictionary list in the dialog. */
    private fun dictionaryListCallback(act: ZActivity, dialog: Dialog): (Boolean, ByteArray) -> Unit =
        { status, rs -> HandleServerResponse(act, dialog, status, String(rs, Charsets.UTF_8)) }

    /** Rebuilds the dialog's rows, with the server list when one was read. */
    private fun RefreshDictionaryDialog(act: ZActivity, dialog: Dialog) {
        // A cached server list is merged again so the rows keep the server entries; without one,
        // only file and saved dictionaries are shown.
        val response = serverResponse
        if (response != null) HandleServerResponse(act, dialog, true, response)
        else ShowDictionaries(act, dialog, GetDictionaries(act))
    }

    /** Cancels the dictionary's download and rebuilds the rows. */
    private fun downloadCancelListener(
        dictionary: Dictionary, act: ZActivity, availableBox: LinearLayout, dialog: Dialog
    ): View.OnClickListener = View.OnClickListener {
        // After cancelling, the rows are rebuilt so this row leaves the in-progress case.
        DownloadManager.CancelDownload(dictionary.urlOffline)
        RefreshDictionaryDialog(act, dialog)
    }

    /** Asks, then deletes the dictionary's file and its stored entry. */
    private fun removeDictionaryListener(
        dictionary: Dictionary, act: ZActivity, availableBox: LinearLayout, dialog: Dialog
    ): View.OnClickListener = View.OnClickListener {
        RemoveDictionary(act, dialog, dictionary)
    }

    /** Asks, then takes the online dictionary out of the ones in use. */
    private fun removeOnlineDictionaryListener(
        dictionary: Dictionary, act: ZActivity, availableBox: LinearLayout, dialog: Dialog
    ): View.OnClickListener = View.OnClickListener {
        RemoveDictionary(act, dialog, dictionary)
    }

    //endregion ######### Dictionary Manager Dialog #########

    val GetWordHandler: (Message) -> Unit = ::getWordMessageHandler
    /**
     * LoadDictionaryContent wraps this reference in a new WeakReferenceHandler for each offline
     * search; GetWordHandler above does the same for LoadTalvelioSearch.
     */
    val SearchDicHandler: (Message) -> Unit = ::searchDicMessageHandler

}
