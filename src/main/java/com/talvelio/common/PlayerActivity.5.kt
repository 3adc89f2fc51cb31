package com.talvelio.common

import android.content.Intent
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.database.PartData
import com.database.WPId
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.DownloadManager
import com.manage.FirebaseManager
import com.manage.PurchaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.tonyodev.fetch2.Priority
import com.talvelio.R
import com.talvelio.common.util.CustomDrawable
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.HLWebView
import java.util.EnumSet
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * Screen that shows a lesson's text with its audio. Text, milestones and media load in separate
 * stages, each tracked by its own LoadStat so LoadManager can pick up the next stage.
 */
class PlayerActivity : ZActivity() {

    lateinit var translateListPopup: ListPopupWindow
    private lateinit var defaultStorage: ResourceManager.Storage

    var part: PartData.PartLesson?=null
    var currentContentInd: Int = 0

    private lateinit var loading:RelativeLayout
    private lateinit var contactUs:Button
    private lateinit var lessonText: HLWebView

    private var audioPlayerSrv: AudioPlayerService?=null

    private lateinit var milestone :FloatArray
    private var errorCount = 0

    private var autoScrollUpdateMessageShown = false

    private var playerPosition:Long=0

    private var reversePlayerPosition=false

    private var playbackSpeed = 0f

    private var textError=false

    @Suppress("EnumEntryName")
    enum class LoadStat
    {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED
    }
    private var textInit:LoadStat = LoadStat.UNINITIALIZED
    private var milestonesInit:LoadStat = LoadStat.UNINITIALIZED
    private var mediaInit:LoadStat = LoadStat.UNINITIALIZED

    private var receivedWPLeitnerPack: Array<DatabaseManager.Companion.WPLeitnerPack?>? = null
    private lateinit var selectedWPId: Array<WPId>
    private var selectedSentence: String?=null
    private var selectedSentenceAddr: String?=null
    private var selectingInProgress=false

    /**
     * Receives DatabaseManager's reply to a word lookup and to SetAllWPKnown. It clears
     * selectingInProgress first so the next selection is accepted whatever the outcome.
     */
    val GetWordLeitnerHandler: (Message) -> Unit = getWeakReferenceHandlerFun {
        selectingInProgress = false
        val countLimitedFeaturesAvailable=PurchaseManager.GetCountLimitedFeaturesAvailablity()

        if(lessonText.extraButtonEnabled)
            lessonText.HideExtraButton()

        when(it.what)
        {

            // DB_ERROR takes the same path as a successful reply, so the pack is still saved.
            DatabaseManager.MessageTypes.LEITNER_RECEIVED,DatabaseManager.MessageTypes.DB_ERROR->
            {
                // Index 0 holds the first requested id, so the word context screen opens only when
                // a lone word was selected. A phrase selection puts the phrase at index 0.
                if(receivedWPLeitnerPack!![0]?.wpId?.wpType==WPId.WpType.WORD)
                {
                    audioPlayerSrv?.Pause()
                    val intent = Intent(this,WordContextActivity::class.java)
                    val urlId = intent.getIntExtra(WordContextActivity.PARTID,0)
                    intent.putExtra(WordContextActivity.DATA, WordContextActivity.GetBundleWordContext(
                        this.part!!,
                        currentContentInd,
                        selectedSentence!!,
                        part!!.GetResourceName(part!!.id),
                        receivedWPLeitnerPack!![0]!!.wpId!!.id,
                        if(part!!.id==urlId) intent.getIntExtra(WordContextActivity.SENTENCEIND,-1)+1 else 0
                    ))
                    startActivity(intent)

                    if(selectedWPId[0].wpType!= selectedWPId[1].wpType && receivedWPLeitnerPack!![1]?.wpId!=null)
                        WPLeitnerWidgetHandler.SavePack(receivedWPLeitnerPack!![1]!!,this,countLimitedFeaturesAvailable)
                }

                // Index 0 is saved for every successful or DB_ERROR reply, whatever its type.
                WPLeitnerWidgetHandler.SavePack(receivedWPLeitnerPack!![0]!!,this,countLimitedFeaturesAvailable)

            }
            ZApplication.CONNECTION_FAILURE->ShowConnectionError()
            else->ShowError()
        }

        // Cleared so a later reply never sees this selection's pack.
        receivedWPLeitnerPack=null
    }

    /**
     * Ignored while an earlier lookup is still pending. Only the reply handler lets a new
     * selection through.
     */
    private fun OnWordSelect(appNum:Int, wordId:Int, phrase:String?, sentenceIndex:Int, selectedSentence:String?)
    {
        if(!selectingInProgress)
        {
            if(PurchaseManager.GetCountLimitedFeaturesAvailablity())
            {
                val content = part!!.children!![currentContentInd] as PartData.PartContent
                selectedWPId= if(phrase==null)
                {
                    ELog.Log("selecting word phrase: word: $wordId")
                    // Sized to match selectedWPId, one slot for a lone word.
                    this.receivedWPLeitnerPack= arrayOfNulls(1)
                    arrayOf(WPId(wordId,WPId.WpType.WORD))
                }
                else
                {
                    // Two slots: the phrase and the word it was selected through.
                    this.receivedWPLeitnerPack= arrayOfNulls(2)

                    // A leading "v" marks a phrasal verb. Any other first character is treated as
                    // a plain phrase.
                    val wpType: WPId.WpType = if(phrase.startsWith("v"))
                    {
                        WPId.WpType.PHRASAL_VERB
                    }
                    else
                    {
                        WPId.WpType.PHRASE
                    }

                    // The rest of the string must be an integer: "v12" gives id 12. Anything else
                    // throws NumberFormatException.
                    val phraseNum = phrase.substring(1).toInt()
                    ELog.Log("selecting word phrase: $phraseNum  word: $wordId")
                    // The phrase goes first because the reply handler reads index 0 as the main
                    // selection.
                    arrayOf(
                        WPId(phraseNum,wpType),
                        WPId(wordId, WPId.WpType.WORD)
                    )
                }
                this.selectedSentence = selectedSentence
                // milestone stores two values per sentence, start at 2*i and end at 2*i+1. Each is
                // scaled by 1000 and truncated, so 1.25 becomes 1250. An index out of range is
                // caught and the address falls back to an empty string.
                this.selectedSentenceAddr = try
                {
                    JSONObject().apply {
                        put("audioName", content.GetResourceName(part!!.id))
                        put("appNum", appNum)
                        put("startPos", (milestone[sentenceIndex * 2] * 1000).toInt())
                        put("endPos", (milestone[sentenceIndex * 2 + 1] * 1000).toInt())
                    }.toString()
                }
                catch (ex: Exception)
                {
                    ELog.Log("*** player sen addr error ***")
                    ELog.Log(EelException.GetErrorInfo(ex))
                    ""
                }

                // Set before the request so repeated taps do nothing until the handler runs.
                selectingInProgress = true
                DatabaseManager.GetWPLeitnerList(selectedWPId, WeakReferenceHandler(GetWordLeitnerHandler))
                FirebaseManager.LogEvent(FirebaseManager.Events.WORD_SELECT,null)
            }
            else
            {
                // Without count-limited features the audio is paused before the purchase dialog
                // covers the screen.
                audioPlayerSrv?.Pause()

                PurchaseManager.ShowPurchaseRequiredDialog(
                    this,PurchaseManager.PRODUCT_FEATURES,R.string.purchase_required_highlight
                )
            }
        }
    }

    fun OnAutoScrollNeedUpdate()
    {
        // Asked at most once per text load; LoadText clears the flag.
        if(!autoScrollUpdateMessageShown)
        {
            autoScrollUpdateMessageShown=true
            MaterialDialog(this)
                .message(R.string.autoscroll_need_update_lesson)
                .positiveButton(R.string.yes){
                    UpdateLesson()
                }
                .negativeButton(R.string.no)
                .also { ConfigMaterialDialogComponents(it) }
                .show()
        }
    }

    private fun SpeedSelect()
    {
        audioPlayerSrv?.SetSpeed(playbackSpeed)
        lessonText.SetCurrentAutoScroll(playerPosition,playbackSpeed)
    }

    fun OnAudioStatClicked(view:View)
    {
        if(mediaInit==LoadStat.INITIALIZED)
        {
            // The toggle is persisted so the chosen position display survives restarts.
            reversePlayerPosition=!reversePlayerPosition
            SettingsManager.userPreferences.edit()
                .putBoolean("pref_reverse_player_position",reversePlayerPosition)
                .apply()
            SetAudioStatText(playerPosition)
        }
    }

    fun KnowRemainingBlues()
    {
        MaterialDialog(this)
            .message(R.string.sureKnowRemainingBlues)
            .positiveButton(R.string.yes)
            { _ ->
                lessonText.HideExtraButton()
                DatabaseManager.SetAllWPKnown(lessonText.ids, WeakReferenceHandler(GetWordLeitnerHandler))
            }
            .negativeButton(R.string.no)
            .also { ConfigMaterialDialogComponents(it) }
            .show()
    }

    private fun UpdateLesson()
    {
        // The current text is kept when there is no connection, since deleting it could not be
        // undone offline.
        if(!GetNetworkStat())
        {
            ShowError(resources.getString(R.string.noConnection))
        }
        else
        {
            Pause(null)
            lessonText.setAutoScroll(false)
            // All three stages are reset so LoadManager reloads everything from scratch.
            textInit=LoadStat.UNINITIALIZED
            milestonesInit=LoadStat.UNINITIALIZED
            mediaInit=LoadStat.UNINITIALIZED

            lessonText.Reset()
            // Deleting the stored text makes LoadText find it missing and download it again.
            ResourceManager.DeleteTextResource(part!!)
            LoadManager()
        }
    }

    private fun OnLoadingError()
    {
        ++errorCount
        lessonText.Reset()

        ShowError(resources.getString(R.string.lessonLoadingError), true)

        // The contact button appears from the third failure on. errorCount is never lowered here.
        if(errorCount>=3)
        {
            contactUs.visibility=View.VISIBLE
        }
    }

    private fun LoadText()
    {
        // INITIALIZING marks a load in flight, so repeated LoadManager calls start no second load.
        if(!isFinishing && textInit==LoadStat.UNINITIALIZED)
        {
            textInit=LoadStat.INITIALIZING

            val availableResources=ResourceManager.ResourceAvailable(part!!,currentContentInd)


            if(availableResources[PartData.INDEX_TEXT]==null)
            {
                if(GetNetworkStat())
                {
                    try
                    {
                        DownloadManager.StartDownload(
                            part!!.urlText,
                            ResourceManager.ResourceDownloadPath(part!!),defaultStorage,
                            Priority.HIGH,
                            { url, path, error ->
                                run {
                                    // Both outcomes return to UNINITIALIZED. After a successful
                                    // download LoadManager calls back into LoadText, which now
                                    // finds the stored text and parses it.
                                    if (path == null) {
                                        textInit = LoadStat.UNINITIALIZED
                                        if (error == DownloadManager.DownloadErrorCode.NO_SPACE) {
                                            ShowError(resources.getString(R.string.no_space))
                                        } else {
                                            ShowError(resources.getString(R.string.connection_fail))
                                        }
                                        ELog.Log("text download failed $url")
                                    } else {
                                        ELog.Log("text download succeed $url $path")
                                        textInit = LoadStat.UNINITIALIZED
                                        LoadManager()
                                    }
                                }
                            })
                    }
                    catch (ex:ResourceManager.SDCardException)
                    {
                        ShowStorageError()

                    }
                    catch(e:Exception)
                    {
                        textInit = LoadStat.UNINITIALIZED
                        ShowError(resources.getString(R.string.unknownError), false)
                        contactUs.visibility=View.VISIBLE
                    }
                }
                else
                {
                    textInit=LoadStat.UNINITIALIZED
                    ShowError(resources.getString(R.string.noConnection))
                }
            }
            else
            {
                ELog.Log("text loading")
                val version=part!!.version
                autoScrollUpdateMessageShown=false
                // Parsing runs off the main thread. Results arrive through OnTextLoadingFinish or
                // OnTextLoadingError.
                thread(block= LoadTextTask(
                    this,
                    version
                ))
            }
        }
    }

    fun OnTextLoadingError(e:Exception)
    {
        ELog.Log("*** player load text error ***")
        ELog.Log(EelException.GetErrorInfo(e))
        this.textError=true

        // Milestones come from the same text, so they are reset along with it.
        textInit=LoadStat.UNINITIALIZED
        milestonesInit=LoadStat.UNINITIALIZED
        OnLoadingError()
    }

    fun OnTextLoadingFinish(status: EnumSet<HLWebView.LoadStat>, languageCodes:Array<String>)
    {
        // Callbacks from the background load can arrive after the screen is closing.
        if(isFinishing)
            return

        if(status.contains(HLWebView.LoadStat.DB_UPDATE_AVAILABLE))
        {
            ELog.Log("player request for database update")
            DatabaseManager.UpdateWordDatabase(WeakReferenceHandler(backgroundHandler))
        }

        if(status.contains(HLWebView.LoadStat.UPDATE_AVAILABLE))
        {
            val but=findViewById<ImageButton>(R.id.toolbar_left_button2)
            but.setImageResource(R.drawable.update)
            but.visibility=View.VISIBLE
            but.setOnClickListener{
                but.visibility=View.GONE
                loading.visibility=View.VISIBLE
                UpdateLesson()
            }
        }

        // Only an OK status moves loading on; update flags alone leave the current stage as it is.
        if(status.contains(HLWebView.LoadStat.OK))
        {
            ProcessTranslate(languageCodes)

            LoadManager()

            FirebaseManager.LogEvent(FirebaseManager.Events.VIEW_PLAYER,null)
        }
    }

    private fun OnTextRendered()
    {
        // Text counts as INITIALIZED only once rendered, not when parsing finishes.
        textInit=LoadStat.INITIALIZED
        LoadManager()
    }

    private fun ProcessTranslate(languageCodes:Array<String>)
    {
        val translateLangsJson= JSONObject(getString(R.string.translateLangs))
        // Codes with no entry in the translateLangs resource are labelled "Unknown".
        val translateLangs:Array<Pair<String,String>> =
            Array(languageCodes.size) { Pair(languageCodes[it],
                if(translateLangsJson.has(languageCodes[it]))
                {
                    translateLangsJson.getString(languageCodes[it])
                }
                else
                {
                    "Unknown"
                }
            ) }

        // The popup is built only for more than one language. Otherwise translateListPopup stays
        // uninitialized, and ProcessTranslateClick receives enablePopup to know this.
        val enablePopup = languageCodes.size>1
        if(enablePopup)
        {
            val fivePSM = 5* ZApplication.psm
            val width = (400 * ZApplication.psx).toInt()
            val translateAdapter = TranslateSelectAdapter(this, translateLangs, width)
            translateListPopup = ListPopupWindow(this).apply {
                setAdapter(translateAdapter)

                setWidth(width)
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

                anchorView = findViewById(R.id.toolbar_right_button2)

                isModal = true
                // Corner radius is twice fivePSM, that is 10 * psm.
                setBackgroundDrawable(
                    CustomDrawable.RoundRectangle(
                        GetThemeColor(R.attr.ColorBars),
                        fivePSM * 2
                    )
                )
            }
        }

        findViewById<View>(R.id.toolbar_right_button2).visibility=View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_right_button2).setOnClickListener(
            ProcessTranslateClick(this,languageCodes,enablePopup))
    }

}
