/*
 * Runs a Leitner review session. It loads review packs asynchronously, keeps only those whose
 * remaining time is zero or less, orders them by the intent's sort mode, and shows one word at a
 * time with its slot image, sentence and comment. The skip, known and unknown handlers write the
 * word and Leitner records through DatabaseManager, then advance the index and re-run Initialize;
 * once the list runs out, Initialize shows the empty screen. A sentence is played either through
 * the bound AudioPlayerService, using a JSON address stored on the Leitner entry, or through
 * TextToSpeech, which is created lazily after a data-check activity returns. The isAudioPlaying
 * and isTTSPlaying flags are set from the service listener and the utterance callbacks, and
 * together they drive the play/pause icon.
 */
package com.talvelio.common

import android.annotation.SuppressLint
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.database.LeitnerData
import com.database.StatisticsData
import com.database.WPData
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.FirebaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.manage.WordInformationManager
import com.talvelio.R
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.CircleProgressBar

import io.codetail.animation.ViewAnimationUtils

import java.util.Collections
import java.util.Locale

import kotlin.math.hypot

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OnInitListener so that the TextToSpeech engine created in onActivityResult reports
 * back to onInit, which then replays the pending sentence.
 */
class LeitnerActivity : ZActivity(ToolbarStat.SHOW_TOOLBAR), TextToSpeech.OnInitListener {

    enum class SentencePlayResult {
        OK, NO_DATA, NO_FILE, ERROR
    }

    /**
     * The ordinal travels through the "sort_mode" intent extra and is read back with values()[...]
     * in onCreate, so reordering these constants changes which mode a caller's integer selects.
     */
    enum class SortMode {
        ALPHABETIC_ASCE, ALPHABETIC_DESC, SLOT_ASCE, SLOT_DESC, SHUFFLE
    }

    private lateinit var copy: ImageButton
    private var sortMode = SortMode.SHUFFLE
    private lateinit var wordData: WPData
    private lateinit var leitnerData: LeitnerData
    private lateinit var word: TextView
    private lateinit var sentence: TextView
    private lateinit var leitnerPos: ImageView
    private lateinit var wordIndex: TextView
    private lateinit var toolbarTitle: TextView
    private lateinit var loading: CircleProgressBar
    /**
     * Position in data of the word on screen; it can pass data.size, and Initialize treats that as
     * the end of the session.
     */
    private var index: Int = 0
    /**
     * True only while a word is displayed; it keeps onPause from reading wordData before
     * Initialize has assigned it, or after the list is exhausted.
     */
    private var saveCommentOnPause = false
    /**
     * Set when the caller passed "ids"; it picks the empty-screen text and is logged as
     * "single_part".
     */
    private var opennedForPart: Boolean = false
    /**
     * Packs that are due for review, in display order; HandleWordLeitnerList adds only packs whose
     * wp and leitner are both non-null.
     */
    private var data = ArrayList<DatabaseManager.Companion.WPLeitnerPack>()
    /**
     * Smallest remaining time seen among packs that are not yet due or were just answered;
     * MAX_VALUE means none was seen, which selects the plain "no words" message over the message
     * that shows the time.
     */
    private var minTime = Integer.MAX_VALUE

    /**
     * Created during construction, so it posts to the main thread; the utterance callbacks route
     * their flag and icon updates through it.
     */
    private val handler = Handler()

    /**
     * Views are looked up and the service is bound before the asynchronous list request is made,
     * because HandleWordLeitnerList ends in Initialize, which uses word, sentence, leitnerPos and
     * the toolbar views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.leitner_activity)

        InitializeToolbar()
        findViewById<View>(R.id.toolbar).setBackgroundColor(GetThemeColor(R.attr.colorAccent))
        toolbarTitle = findViewById<TextView>(R.id.toolbar_title).apply {
            visibility = View.VISIBLE
            setTextColor(GetThemeColor(R.attr.ColorTextSecondary))
            text = ""
        }

        val leftButton = findViewById<ImageButton>(R.id.toolbar_left_button).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.word_index_stroked)
        }
        wordIndex = findViewById<TextView>(R.id.toolbar_left_text).apply {
            visibility = View.VISIBLE
            setTextColor(GetThemeColor(R.attr.ColorTextSecondary))
            if (ZApplication.isFarsi) {
                setPadding(0, 9, 0, 0)
                ScaleParams(this, S_PADDING)
            }
        }

        findViewById<ImageButton>(R.id.toolbar_right_button).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.search)
            setOnClickListener {
                DictionaryActivity.Show(this@LeitnerActivity, wordData.text)
            }
        }
        findViewById<ImageButton>(R.id.toolbar_right_button2).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.remove)
            setOnClickListener { RemoveWord() }
        }
        findViewById<View>(R.id.toolbar_divider).apply {
            val params = layoutParams
            params.height = 4
            layoutParams = params
            ScaleParams(this, S_HEIGHT)
            setBackgroundColor(GetThemeColor(R.attr.ColorTextSecondary))
            visibility = View.VISIBLE
        }

        word = findViewById(R.id.word)
        copy = findViewById(R.id.copy)
        sentence = findViewById(R.id.sentence)
        leitnerPos = findViewById(R.id.leitnerPos)

        // The drawable is copied and mutated before tinting, so the tint does not change the
        // shared constant state of R.drawable.copy used elsewhere.
        val copyIcon = ContextCompat.getDrawable(this, R.drawable.copy)!!.constantState!!.newDrawable().mutate()
        val wrappedDrawable = DrawableCompat.wrap(copyIcon)
        DrawableCompat.setTint(wrappedDrawable, GetThemeColor(android.R.attr.textColor))
        copy.setImageDrawable(wrappedDrawable)

        WordInformationManager.InitializeDescriptionToolbar(this, true, false)

        // The word-index help is registered on both the button and its text, with the same pair of
        // views highlighted, so either one can anchor it.
        HelpActivity.ShowItemHelp(this, HelpActivity.HELP_ITEM_WORD_INDEX, leftButton, arrayOf<View>(wordIndex, leftButton), 1f, HelpActivity.SHAPE_OVAL)
        HelpActivity.ShowItemHelp(this, HelpActivity.HELP_ITEM_WORD_INDEX, wordIndex, arrayOf<View>(wordIndex, leftButton), 1f, HelpActivity.SHAPE_OVAL)
        HelpActivity.ShowItemHelp(this, HelpActivity.HELP_ITEM_LEITNER_POSITION, leitnerPos, leitnerPos)

        ScaleParams(R.id.progress, S_SIZE or S_MARGIN or S_TEXT_SIZE or S_PRG_THCK)
        ScaleParams(R.id.leitnerEmpty, S_PADDING or S_TEXT_SIZE)
        ScaleParams(R.id.word, S_TEXT_SIZE or S_PADDING)
        ScaleParams(R.id.copy, S_SIZE or S_PADDING or S_MARGIN)
        ScaleParams(R.id.leitnerMore, S_SIZE)
        ScaleParams(R.id.leitnerPos, S_SIZE or S_MARGIN)
        ScaleParams(R.id.pronunciationUS, S_SIZE or S_PADDING)
        ScaleParams(R.id.pronunciationUK, S_SIZE or S_PADDING)
        ScaleParams(R.id.sentenceLay, S_MARGIN)
        ScaleParams(R.id.sentence, S_PADDING or S_TEXT_SIZE)
        ScaleParams(R.id.playSentence, S_SIZE or S_MARGIN)
        ScaleParams(R.id.bottomBar, S_PADDING)
        ScaleParams(R.id.skip, S_SIZE)
        ScaleParams(R.id.unknown, S_SIZE)
        ScaleParams(R.id.known, S_SIZE)
        ScaleParams(R.id.skipTitle, S_TEXT_SIZE or S_PADDING)
        ScaleParams(R.id.unknownTitle, S_TEXT_SIZE or S_PADDING)
        ScaleParams(R.id.knownTitle, S_TEXT_SIZE or S_PADDING)

        // audioPlayerSrv stays null until onServiceConnected runs, which is why every use of the
        // service is a safe call.
        audioPlayerIntent = Intent(this, AudioPlayerService::class.java)
        bindService(audioPlayerIntent, audioPlayerConnection, Context.BIND_AUTO_CREATE)

        loading = findViewById(R.id.progress)
        loading.text = null
        loading.bottomText = resources.getString(R.string.loading)

        // If "ids" is absent, null is passed to GetWPLeitnerList; an out-of-range "sort_mode"
        // value makes values()[...] throw.
        val ids = intent.getParcelableArrayListExtra<WPId>("ids")
        opennedForPart = ids != null
        sortMode = SortMode.values()[intent.getIntExtra("sort_mode", SortMode.SHUFFLE.ordinal)]
        DatabaseManager.GetWPLeitnerList(ids?.toTypedArray(), ZActivity.Companion.WeakReferenceHandler(HandleWordLeitnerList))

        val params = Bundle()
        params.putBoolean("single_part", opennedForPart)
        FirebaseManager.LogEvent(FirebaseManager.Events.LEITNER_VIEW, params)

    }

    /**
     * onPause clears both playing flags, so this normally resets the icon to play.
     */
    override fun onResume() {
        super.onResume()

        HandlePlayPauseChange()
    }

    /**
     * The comment is saved here as well as in the answer handlers, so text typed without answering
     * is kept. Shutting down tts and clearing ttsInitialized means the next PlaySentenceTTS call
     * runs the data check again.
     */
    override fun onPause() {
        super.onPause()

        if (saveCommentOnPause) {
            UpdateCommentFromUser()
            DatabaseManager.UpdateWP(wordData, null, true)
        }

        WordInformationManager.StopPronounce()

        if (isAudioPlaying)
            audioPlayerSrv?.Pause()
        else if (isTTSPlaying) {
            tts?.stop()
        }
        isAudioPlaying = false
        isTTSPlaying = false

        tts?.shutdown()
        tts = null
        ttsInitialized = false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches from the service so it does not call back into a destroyed activity, and
        // releases the binding made in onCreate.
        audioPlayerSrv?.SetListener(null)
        unbindService(audioPlayerConnection)
    }

    /**
     * Redraws the screen for data[index], or shows the empty screen. Today's statistics are
     * re-requested on every call, so the toolbar index refreshes after each answer.
     */
    fun Initialize() {
        DatabaseManager.GetTodayStatics(ZActivity.Companion.WeakReferenceHandler(HandleStatistics))

        // Reached when no pack was due, or when Tick, Cross or RemoveWord moved past the last
        // pack.
        if (data.size == 0 || index >= data.size) {
            saveCommentOnPause = false

            findViewById<View>(R.id.leitnerActivity).visibility = View.GONE
            val leitnerEmpty = findViewById<TextView>(R.id.leitnerEmpty).apply { visibility = View.VISIBLE }
            // Example: if packs were seen but none were due and the smallest remaining time was
            // 90, the text reads "90" (formatted for Farsi when active) followed by the
            // all-reviewed string.
            if (minTime == Integer.MAX_VALUE)
                leitnerEmpty.setText(if (opennedForPart) R.string.no_leitner_words_in_part else R.string.no_leitner_words)
            else
                leitnerEmpty.text = StringFormatPersian.format(minTime, ZApplication.isFarsi) + " " + resources.getString(R.string.all_leitner_reviewd)
            return
        }

        findViewById<View>(R.id.leitnerEmpty).visibility = View.GONE
        findViewById<View>(R.id.leitnerActivity).visibility = View.VISIBLE

        // The !! cannot fail for entries added by HandleWordLeitnerList, which checks both fields.
        // leitnerData is the same object held in data[index], so updates to it are also seen
        // through the pack.
        wordData = data[index].wp!!
        leitnerData = data[index].leitner!!
        saveCommentOnPause = true

        findViewById<View>(R.id.sentenceLay).visibility = View.VISIBLE

        WordInformationManager.SetCurrentWord(this, wordData.text, false)

        // Example: index 0 of 12 packs fills the progress format with 1 and 12.
        toolbarTitle.text = StringFormatPersian.format(
            String.format(
                Locale.ENGLISH,
                resources.getString(R.string.leitner_progress),
                index + 1,
                data.size
            ),
            ZApplication.isFarsi
        )

        // The slot image is looked up by name, so stat 2 selects drawable "word_stat2";
        // getIdentifier returns 0 when no such drawable exists.
        leitnerPos.setImageResource(
            resources.getIdentifier(
                "word_stat" + wordData.stat,
                "drawable",
                packageName
            )
        )

        // Shows the word with its first letter uppercased and the rest lowercased, so "hELLO"
        // becomes "Hello".
        word.text = wordData.text.substring(0, 1).uppercase() +
                wordData.text.substring(1).lowercase()

        // This trim predicate removes every char up to and including space, control characters as
        // well as blanks.
        var snt = leitnerData.sentence.trim { it <= ' ' }
        if (snt.isEmpty())
            snt = resources.getString(R.string.no_sentence_available)
        sentence.text = snt

        findViewById<TextView>(R.id.comment).setText(wordData.comment.trim { it <= ' ' })

        // "0" and "1" auto-pronounce with the US and UK accent respectively, matching Pronounc,
        // where true means US; any other value skips auto-pronunciation.
        when (SettingsManager.userPreferences.getString("pref_leitnerDefaultPronounciation", "0")) {
            "0" -> WordInformationManager.Pronounce(this, wordData, true, false)
            "1" -> WordInformationManager.Pronounce(this, wordData, false, false)
        }
    }

    /**
     * Changes only the in-memory wordData; callers persist it with DatabaseManager.UpdateWP.
     */
    fun UpdateCommentFromUser() {
        wordData.comment = findViewById<EditText>(R.id.comment).text.toString().trim { it <= ' ' }
    }

    /**
     * Removes its own click listener, so the reveal runs once per activity instance. It shrinks
     * the word to 80% of its size and padding, fades the word and copy-icon colors to the
     * secondary color, and reveals detailedLayout with a circle centered on its top-right corner.
     */
    fun ShowMore(v: View) {
        v.setOnClickListener(null)

        // The starting size and padding are captured once, so each frame scales from the original
        // values instead of compounding on the previous frame.
        val baseSize = word.textSize
        val paddingL = word.paddingLeft
        val paddingT = word.paddingTop
        val animator = ValueAnimator.ofFloat(1f, 0.8f).apply {
            duration = 400
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                word.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * value)
                word.setPadding((paddingL * value).toInt(), (paddingT * value).toInt(), 0, 0)
            }
        }
        animator.start()

        val animatorColor = ValueAnimator.ofObject(
            ArgbEvaluator(),
            GetThemeColor(android.R.attr.textColor),
            GetThemeColor(R.attr.ColorTextSecondary)
        ).apply {
            duration = 400
            addUpdateListener { animation ->
                word.setTextColor(animation.animatedValue as Int)
                // copy.drawable is the mutated, wrapped drawable set in onCreate, so tinting it
                // affects only this button.
                DrawableCompat.setTint(copy.drawable, animation.animatedValue as Int)
            }
        }
        animatorColor.start()

        val myView = findViewById<View>(R.id.detailedLayout)

        // get the center for the clipping circle
        val cx = myView.width
        val cy = 0

        // get the final radius for the clipping circle
        val dx = Math.max(cx, myView.width - cx)
        val dy = Math.max(cy, myView.height - cy)
        val finalRadius = hypot(dx.toDouble(), dy.toDouble()).toFloat()

        val anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0f, finalRadius).apply {
            interpolator = DecelerateInterpolator(1.5f)
            duration = 400
        }
        myView.visibility = View.VISIBLE
        anim.start()
    }

    /**
     * Saves the comment but leaves the Leitner record untouched. It moves the current pack to the
     * end and decrements index so that Next lands on the same position. Example: [A,B,C] at index
     * 0 becomes [B,C,A], and index goes to -1 then 0, which shows B. A single remaining pack is
     * shown again.
     */
    fun Skip(@Suppress("UNUSED_PARAMETER") v: View) {
        UpdateCommentFromUser()
        DatabaseManager.UpdateWP(wordData, null, true)

        data.removeAt(index).let { data.add(it) }
        index--

        Next()
    }

    /**
     * Raises the word's stat by one. On reaching STAT_KNOWN, the Leitner entry is removed using
     * the word id; otherwise the right-answer count and date are stored, and the new remaining
     * time feeds minTime for the empty-screen message. The pack stays in data, and Next simply
     * moves past it.
     */
    fun Tick(@Suppress("UNUSED_PARAMETER") v: View) {
        UpdateCommentFromUser()
        wordData.stat = wordData.stat + 1
        DatabaseManager.UpdateWP(wordData, null, true)

        if (wordData.stat == WPData.STAT_KNOWN)
            DatabaseManager.RemoveLeitner(wordData.id, true, null)
        else {
            leitnerData.rightAns++
            leitnerData.setCurrentDate()
            DatabaseManager.UpdateLeitner(leitnerData, null)

            // data[index] holds the same leitnerData that was just stamped with the current date,
            // so the remaining time is computed from the new date.
            val remTime = DatabaseManager.LeitnerRemainingTime(data[index])
            if (remTime < minTime)
                minTime = remTime
        }

        Next()
    }

    /**
     * Lowers the stat by one, but not below STAT_UNKNOWN, then records a wrong answer with the
     * current date and updates minTime as Tick does.
     */
    fun Cross(@Suppress("UNUSED_PARAMETER") v: View) {
        UpdateCommentFromUser()
        if (wordData.stat > WPData.STAT_UNKNOWN) {
            wordData.stat = wordData.stat - 1
        }
        DatabaseManager.UpdateWP(wordData, null, true)

        leitnerData.wrongAns++
        leitnerData.setCurrentDate()
        DatabaseManager.UpdateLeitner(leitnerData, null)

        val remTime = DatabaseManager.LeitnerRemainingTime(data[index])
        if (remTime < minTime)
            minTime = remTime

        Next()
    }

    /**
     * Advances and redraws before stopping playback. The TTS flag and icon are reset directly, so
     * the icon does not wait for an utterance callback.
     */
    private fun Next() {
        index++
        Initialize()

        audioPlayerSrv?.Pause()
        if (isTTSPlaying) {
            tts?.stop()
            isTTSPlaying = false
            HandlePlayPauseChange()
        }
    }

    /**
     * Asks for confirmation before removing the current word from the Leitner box, optionally
     * marking it known. On confirmation, the pack is removed at the current index without changing
     * index, so the next pack slides into place.
     */
    fun RemoveWord() {
        val dialog = MaterialDialog(this)
        @SuppressLint("InflateParams")
        val content = layoutInflater.inflate(R.layout.leitner_dialog_remove, null)

        if (!ZApplication.isFarsi) {
            val moveToWhite = content.findViewById<RadioButton>(R.id.move_to_white)
            val preserveStat = content.findViewById<RadioButton>(R.id.preserve_stat)
            // Outside Farsi, explicit radio drawables are set on the left. setCompoundDrawables
            // draws using each drawable's own bounds, hence setBounds to the intrinsic size first.
            val checkState = ContextCompat.getDrawable(this, android.R.drawable.btn_radio)!!
            val uncheckState = ContextCompat.getDrawable(this, android.R.drawable.btn_radio)!!
            val h = checkState.intrinsicHeight
            val w = checkState.intrinsicWidth
            checkState.setBounds(0, 0, w, h)
            uncheckState.setBounds(0, 0, w, h)
            moveToWhite.setCompoundDrawables(checkState, null, null, null)
            preserveStat.setCompoundDrawables(uncheckState, null, null, null)
        }

        ScaleParams(content, S_PADDING)
        ScaleParams(content.findViewById<View>(R.id.title), S_PADDING or S_TEXT_SIZE)
        ScaleParams(content.findViewById<View>(R.id.preserve_stat), S_TEXT_SIZE)
        ScaleParams(content.findViewById<View>(R.id.move_to_white), S_TEXT_SIZE)

        dialog.customView(null, content, true).apply {
            positiveButton(R.string.yes, null) { dlg ->
                if (dlg.findViewById<RadioButton>(R.id.move_to_white).isChecked) {
                    wordData.stat = WPData.STAT_KNOWN
                    DatabaseManager.UpdateWP(wordData, null, true)
                }
                DatabaseManager.RemoveLeitner(leitnerData.id, false, null)
                data.removeAt(index)
                // Shows the pack that now occupies index, or the empty screen if the removed pack
                // was the last one.
                Initialize()
            }
            negativeButton(R.string.no)
        }

        ConfigMaterialDialogComponents(dialog)
        dialog.show()
    }

    fun Copy(@Suppress("UNUSED_PARAMETER") v: View) {
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .primaryClip = ClipData.newPlainText("text", wordData.text)
        Toast.makeText(this@LeitnerActivity, R.string.copiedToClipboard, Toast.LENGTH_SHORT).show()
    }
    
    /**
     * The US accent is used only when the tapped view is pronunciationUS; any other view gets the
     * UK accent.
     */
    fun Pronounc(v: View) {
        WordInformationManager.Pronounce(this, wordData, v.id == R.id.pronunciationUS)
    }

    /**
     * Works as a toggle: if audio or TTS is playing, it only stops it. Otherwise the reader
     * preference decides. "0" plays file audio and shows errors. "1" tries file audio, then offers
     * TTS once or always, where always stores "2". "2" falls back to TTS silently. "3" uses TTS
     * only. Other values do nothing.
     */
    fun PlaySentence(@Suppress("UNUSED_PARAMETER")v: View) {
        if (isAudioPlaying)
            audioPlayerSrv?.Pause()
        else if (isTTSPlaying)
            tts?.stop()
        else {
            when (SettingsManager.userPreferences.getString("pref_leitnerSentenceReader", "1")) {
                "0" -> PlaySentenceAudio(true)
                "1" -> if (!PlaySentenceAudio(false))
                    MaterialDialog(this)
                            .message(R.string.lesson_audio_not_available_play_tts)
                            .negativeButton(R.string.no)
                            .neutralButton(R.string.once) {
                                PlaySentenceTTS()
                            }
                            .positiveButton(R.string.always) {
                                SettingsManager.userPreferences.edit()
                                        .putString("pref_leitnerSentenceReader", "2")
                                        .apply()
                                PlaySentenceTTS()
                            }.let {
                                ConfigMaterialDialogComponents(it)
                                it.show()
                            }
                "2" -> if (!PlaySentenceAudio(false))
                    PlaySentenceTTS()
                "3" -> PlaySentenceTTS()
            }
        }
    }


    /**
     * Reads audioName, an optional appNum (-1 when absent), startPos and endPos from the JSON
     * address; a trailing "mp3" in the name becomes "oga", so "a.mp3" resolves as "a.oga". Returns
     * false, with a toast only when showError is set, when the address is empty, the file path is
     * missing or blank, or parsing fails.
     */
    private fun PlaySentenceAudio(showError: Boolean): Boolean =
        if (!TextUtils.isEmpty(leitnerData.address))
            try {
                val json = JSONObject(leitnerData.address)
                val audioName = json.getString("audioName").replace("mp3$".toRegex(), "oga")
                val appNum = if (json.has("appNum")) json.getInt("appNum") else -1
                val startPos = json.getInt("startPos")
                val endPos = json.getInt("endPos")

                val audioPath = ResourceManager.GetResourcePath(appNum, audioName)
                if (audioPath == null || audioPath.isBlank()) {
                    if (showError)
                        Toast.makeText(this, R.string.lesson_audio_not_available, Toast.LENGTH_LONG).show()
                    false
                } else {
                    // The service gets the resolved path together with startPos and endPos, so
                    // only that span of the lesson audio plays.
                    audioPlayerSrv?.LoadAudio(
                            audioPath, "", null, null, null, null, 0, 0, 0f,
                            true, startPos, endPos)
                    audioPlayerSrv?.Play()

                    true
                }
            } catch (ex: JSONException) {
                ELog.Log("*** leinter activity play json error ***")
                ELog.Log(EelException.GetErrorInfo(ex))

                // Malformed JSON clears the stored address and saves it, so later calls go
                // straight to the not-available branch; other exceptions leave the address as it
                // is.
                leitnerData.address = ""
                DatabaseManager.UpdateLeitner(leitnerData, null)

                if (showError)
                    Toast.makeText(this@LeitnerActivity, R.string.error, Toast.LENGTH_SHORT)
                            .show()
                false
            } catch (ex: Exception) {
                ELog.Log("*** leinter activity play error ***")
                ELog.Log(EelException.GetErrorInfo(ex))

                if (showError)
                    Toast.makeText(this@LeitnerActivity, R.string.error, Toast.LENGTH_SHORT)
                            .show()
                false
            }
        else {
            if (showError)
                Toast.makeText(this@LeitnerActivity, R.string.leitner_not_available,
                        Toast.LENGTH_SHORT)
                        .show()
            false
        }


    private val TTS_CHECK_CODE = 1
    private var tts: TextToSpeech? = null
    private var ttsInitialized = false

    /**
     * The first call only starts the TTS data check. onActivityResult then creates the engine, and
     * onInit sets ttsInitialized and calls this method again, so the sentence plays once setup
     * completes.
     */
    fun PlaySentenceTTS() {
        if (!ttsInitialized) {
            Intent().apply {
                action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                startActivityForResult(this, TTS_CHECK_CODE)
            }
        } else {
            val localeResultUS = tts?.isLanguageAvailable(Locale.US) ?: TextToSpeech.LANG_NOT_SUPPORTED
            val localeResultUK = tts?.isLanguageAvailable(Locale.UK) ?: TextToSpeech.LANG_NOT_SUPPORTED
            val usAvailble = localeResultUS != TextToSpeech.LANG_NOT_SUPPORTED && localeResultUS != TextToSpeech.LANG_MISSING_DATA
            val ukAvailble = localeResultUK != TextToSpeech.LANG_NOT_SUPPORTED && localeResultUK != TextToSpeech.LANG_MISSING_DATA

            // Maps the accent preference to 1 (US), 2 (UK) or 0. The other accent is not tried as
            // a fallback, so "1" with UK data missing gives 0 and shows the toast.
            when (when (SettingsManager.userPreferences.getString("pref_leitnerSentenceReaderAccent", "0")) {
                "0" -> if (usAvailble) 1 else 0
                "1" -> if (ukAvailble) 2 else 0
                else -> 0
            }) {
                1 -> tts?.language = Locale.US
                2 -> tts?.language = Locale.UK
                else -> {
                    Toast.makeText(this, R.string.tts_language_not_available, Toast.LENGTH_SHORT).show()
                    return
                }
            }

            // The fallback text is spoken when the sentence is blank, matching what Initialize
            // displays.
            val text = leitnerData.sentence.trim { it <= ' ' }.let {
                if (it.isEmpty())
                    resources.getString(R.string.no_sentence_available)
                else
                    it
            }

            // Both branches pass the sentence text as the utterance id; UtteranceProgressListener
            // callbacks fire only for utterances that have an id. Before Lollipop, that id and the
            // stream go through the HashMap-based speak overload.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val arguments = hashMapOf<String, String>()
                arguments[TextToSpeech.Engine.KEY_PARAM_STREAM] = AudioManager.STREAM_MUSIC.toString()
                arguments[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = text
                tts?.speak(text, TextToSpeech.QUEUE_FLUSH, arguments)
            } else {
                val arguments = Bundle()
                arguments.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC.toString())
                tts?.speak(text, TextToSpeech.QUEUE_FLUSH, arguments, text)
            }
        }
    }

    /**
     * When the check passes, the engine is created with this activity as its init listener.
     * Otherwise the install screen is opened and nothing is played until the user taps play again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TTS_CHECK_CODE)
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                tts = TextToSpeech(this, this)
                tts?.setOnUtteranceProgressListener(onUtteranceListener)
            } else  {
                Intent().apply {
                    action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                    startActivity(this)
                }
            }
    }

    /**
     * On failure ttsInitialized stays false, so the next PlaySentenceTTS call repeats the data
     * check.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            ttsInitialized = true
            PlaySentenceTTS()
        } else {
            ELog.Log("*** tts init failed ***")
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
        }
    }

    private var isAudioPlaying = false
    internal var isTTSPlaying = false
    /**
     * Each callback only posts a flag change and an icon refresh to handler, so the UI is touched
     * on the main thread.
     */
    val onUtteranceListener: UtteranceProgressListener = object : UtteranceProgressListener() {

        override fun onStart(utteranceId: String?) {
            handler.post {
                isTTSPlaying = true
                HandlePlayPauseChange()
            }
        }

        override fun onDone(utteranceId: String) {
            handler.post {
                isTTSPlaying = false
                HandlePlayPauseChange()
            }
        }

        // This single-argument onError is abstract in UtteranceProgressListener and must be
        // implemented alongside the coded variant.
        @Suppress("unused")
        @Deprecated("Specify an error code")
        override fun onError(utteranceId: String) {
            ELog.Log("*** tts error ***")
            ELog.Log(utteranceId)
            handler.post {
                isTTSPlaying = false
                HandlePlayPauseChange()
            }
        }

        override fun onError(utteranceId: String, errorCode: Int) {
            ELog.Log("*** tts error ***")
            ELog.Log("*** tts error 2 ***")
            ELog.Log(utteranceId + "   code: " + errorCode)
            handler.post {
                isTTSPlaying = false
                HandlePlayPauseChange()
            }
        }
    }

    /**
     * Shows pause while either audio source is playing, and play otherwise.
     */
    internal fun HandlePlayPauseChange() {
        val play = findViewById<ImageButton>(R.id.playSentence)
        if (isAudioPlaying || isTTSPlaying)
            play.setImageResource(R.drawable.pause)
        else
            play.setImageResource(R.drawable.play)
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * ON_PLAY_PAUSE carries the new playing state as a Boolean in o; ON_STOP clears it. Other
     * message types are ignored.
     */
    val audioPlayerListener = { msg: AudioPlayerService.AudioPlayerMessageType, o: Any? ->
        when (msg) {
            AudioPlayerService.AudioPlayerMessageType.ON_PLAY_PAUSE -> {
                isAudioPlaying = o as Boolean
                HandlePlayPauseChange()
            }
            AudioPlayerService.AudioPlayerMessageType.ON_STOP -> {
                isAudioPlaying = false
                HandlePlayPauseChange()
            }
            else -> {
            }
        }
    }

    private var audioPlayerSrv: AudioPlayerService? = null
    /**
     * Called once per message while the list loads; arg1 is the count processed so far and arg2
     * the total, so a message with arg1 == arg2 (for example 5 and 5) ends loading. Due packs
     * (remaining time <= 0) are added, and the rest only lower minTime.
     */
    val HandleWordLeitnerList: (Message?) -> Unit = { message ->
        ProcessGetWord(message)?.let {
            val pack = it.second
            if (pack?.wp != null && pack.leitner != null) {
                val remTime = DatabaseManager.LeitnerRemainingTime(pack)
                if (remTime <= 0)
                    data.add(pack)
                else if (remTime < minTime)
                    minTime = remTime
                loading.SetProgress(message!!.arg1)
                loading.max = message.arg2
            }

            // message is dereferenced with !! here, so this branch expects ProcessGetWord to
            // return non-null only for a non-null message.
            if (message!!.arg1 == message.arg2) { // fetching done
                when (sortMode) {
                    // sortBy and sortByDescending on nullable keys put null texts or stats first
                    // in ascending order and last in descending order.
                    SortMode.ALPHABETIC_ASCE -> if (data.size > 1)
                        data.sortBy { pack -> pack.wp?.text }
                    SortMode.ALPHABETIC_DESC -> if (data.size > 1)
                        data.sortByDescending { pack -> pack.wp?.text }
                    SortMode.SLOT_ASCE -> if (data.size > 1)
                        data.sortBy { pack -> pack.wp?.stat }
                    SortMode.SLOT_DESC -> if (data.size > 1)
                        data.sortByDescending { pack -> pack.wp?.stat }
                    SortMode.SHUFFLE -> Collections.shuffle(data)
                }

                loading.visibility = View.GONE

                Initialize()
            }
        }

        if (message != null && message.what == DatabaseManager.MessageType.EMPTY_WP_LEITNER_PACK.ordinal) {
            loading.visibility = View.GONE
            Initialize()
        }
    }

    /**
     * Expects obj to be a Pair whose second value may be null. The word count is clamped at zero
     * and printed with two decimals and a ▲, so 3 shows as "3.00▲" and a negative or missing count
     * as "0.00▲".
     */
    val HandleStatistics: (Message?) -> Unit = { message ->
        if (message != null) {
            if (message.what != DatabaseManager.MessageType.STATISTICS.ordinal)
                ELog.Log("Wrong message type for getting statistics type: " + message.what +
                        "  " + javaClass.simpleName)
            else {
                @Suppress("UNCHECKED_CAST")
                val result = message.obj as android.util.Pair<Long, StatisticsData?>
                val second = result.second

                val num =
                    if (second != null)
                        Math.max(0f, second.getWordCount(StatisticsData.INDEX_WCY2W, StatisticsData.WPStatisticsIndex.SUM).toFloat())
                    else
                        0f

                wordIndex.text = String.format(ZApplication.GetLocale(), "%.2f▲", num)
            }
        }
    }

    /**
     * The binder is cast to AudioPlayerService.AudioPlayerBinder, so this connection works only
     * with that service running in-process. The listener is registered as soon as the service is
     * available.
     */
    private val audioPlayerConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName,
                                        service: IBinder) {
            ELog.Log("leitner service connected")
            val binder = service as AudioPlayerService.AudioPlayerBinder
            audioPlayerSrv = binder.getService()
            audioPlayerSrv!!.SetListener(audioPlayerListener)
        }

        // Clearing audioPlayerSrv turns every later safe call on the service into a no-op until it
        // reconnects.
        override fun onServiceDisconnected(name: ComponentName) {
            ELog.Log("leitner service disconnected")
            audioPlayerSrv?.SetListener(null)
            audioPlayerSrv = null
        }
    }

    /**
     * Holds the intent used for binding in onCreate.
     */
    private var audioPlayerIntent: Intent? = null

}
