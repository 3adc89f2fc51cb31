package com.talvelio.common

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.database.WPData
import com.database.WPId
import com.exception.ELog
import com.google.android.material.snackbar.Snackbar
import com.manage.DatabaseManager
import com.manage.SettingsManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.AllowChildInterceptTouchEventDrawerLayout
import com.talvelio.common.widget.HLWebView

class PlayerActivity : ZActivity()
{
    private val audioPlayerConnection = object : ServiceConnection
    {
        override fun onServiceConnected(name : ComponentName?, binder : IBinder?)
        {
            audioPlayerSrv = (binder as AudioPlayerService.LocalBinder).getService()
            audioPlayerSrv?.SetListener(this@PlayerActivity)
            
            // The text can finish loading before the service binds. Media setup is then started
            // here, and only if it has not been started already.
            if(mediaInit == LoadStat.UNINITIALIZED && textInit == LoadStat.INITIALIZED)
                MediaInitialized(true)
        }
        override fun onServiceDisconnected(name : ComponentName?) {}
    }
    internal var audioPlayerSrv : AudioPlayerService? = null
    
    private var textInit = LoadStat.UNINITIALIZED
    private var partInit = LoadStat.UNINITIALIZED
    private var mediaInit = LoadStat.UNINITIALIZED
    
    /**
     * The player counts as ready only when text, part and media are all INITIALIZED.
     */
    enum class LoadStat
    {
        UNINITIALIZED,
        INITIALIZING,
        INITIALIZED
    }
    
    internal lateinit var lessonText : HLWebView
    
    private var isPlaying = false
    private var playerPosition = 0L
    private var playbackSpeed = 0f
    private var autoScroll = false
    
    private lateinit var selectedWPId : Array<WPId>
    private var selectedSentence : String? = null
    private var selectedSentenceAddr : String? = null
    
    private enum class PanelButton
    {
        NONE,
        KNOWN,
        UNKNOWN,
        LEITNER
    }
    private var panelButtonPressed : PanelButton? = null
    
    private lateinit var panelWPLeitnerPack : DatabaseManager.Companion.WPLeitnerPack
    
    private lateinit var wordDrawer : AllowChildInterceptTouchEventDrawerLayout
    
    private lateinit var baseLayout : CoordinatorLayout
    
    fun RemoveLeitner(v : View)
    {
        val dialogBuilder = MaterialDialog(this)
        val customView = layoutInflater.inflate(R.layout.leitner_dialog_remove, null)
    
        // Outside Farsi, each radio button gets the system radio drawable placed on its left side.
        if(!ZApplication.isFarsi())
        {
            val rightToLeftIndicator1 =
                customView.findViewById(R.id.move_to_white) as RadioButton
    
            val rightToLeftIndicator2 =
                customView.findViewById(R.id.preserve_stat) as RadioButton
    
            val dRightToLeft1 = ContextCompat.getDrawable(this,
                                                          android.R.drawable.btn_radio)!!
    
            val dRightToLeft2 = ContextCompat.getDrawable(this,
                                                          android.R.drawable.btn_radio)!!
    
            val h = dRightToLeft1.intrinsicHeight
            val w = dRightToLeft1.intrinsicWidth
    
            dRightToLeft1.setBounds(0,
                                    0,
                                    w,
                                    h)
    
            dRightToLeft2.setBounds(0,
                                    0,
                                    w,
                                    h)
    
            // setCompoundDrawables draws nothing unless bounds are set, so both drawables get
            // their intrinsic size first.
            rightToLeftIndicator1.setCompoundDrawables(dRightToLeft1,
                                                       null,
                                                       null,
                                                       null)
    
            rightToLeftIndicator2.setCompoundDrawables(dRightToLeft2,
                                                       null,
                                                       null,
                                                       null)
        }
    
        ScaleParams(customView,
                    S_PADDING)
    
        val title = customView.findViewById<View>(R.id.title)
        ScaleParams(title,
                    S_PADDING or S_TEXT_SIZE)
    
        val preserveStat = customView.findViewById<View>(R.id.preserve_stat)
        ScaleParams(preserveStat,
                    S_TEXT_SIZE)
    
        val moveToWhite = customView.findViewById<View>(R.id.move_to_white)
        ScaleParams(moveToWhite,
                    S_TEXT_SIZE)
        
        dialogBuilder.customView(view = customView,
                                 scrollable = true)
                .positiveButton(R.string.yes) { dialog ->
                    selectedWPId = emptyArray()
                    val moveToWhite =
                        dialog.findViewById(R.id.move_to_white) as RadioButton
                    
                    // The word is marked known before it is removed from Leitner.
                    if (moveToWhite.isChecked)
                    {
                        panelWPLeitnerPack.wp!!.stat = WPData.STAT_KNOWN
                        DatabaseManager.UpdateWP(panelWPLeitnerPack.wp!!,
                                                 WeakReferenceHandler(GetWordLeitnerHandler),
                                                 true)
                    }
                    
                    DatabaseManager.RemoveLeitner(panelWPLeitnerPack.wp!!.id,
                                                  false,
                                                  WeakReferenceHandler(LeitnerHandler))
                    
                    wordDrawer.closeDrawer(Gravity.START)
                }
                .negativeButton(R.string.no)
    
        ConfigMaterialDialogComponents(dialogBuilder)
    
        dialogBuilder.show()
    }
    
    fun Tick(v : View)
    {
        selectedWPId = emptyArray()
        val wp = panelWPLeitnerPack.wp!!
        val ld = panelWPLeitnerPack.leitner!!
    
        // Stat moves up one level. Reaching STAT_KNOWN removes the word from Leitner instead of
        // counting a right answer.
        ++wp.stat
        
        if(wp.stat == WPData.STAT_KNOWN)
            DatabaseManager.RemoveLeitner(wp.id,
                                          true,
                                          WeakReferenceHandler(LeitnerHandler))
        else
        {
            ++ld.rightAns
            ld.setCurrentDate()
    
            DatabaseManager.UpdateLeitner(ld,
                                          WeakReferenceHandler(LeitnerHandler))
        }
    
        DatabaseManager.UpdateWP(wp,
                                 WeakReferenceHandler(GetWordLeitnerHandler),
                                 true)
    
        wordDrawer.closeDrawer(Gravity.START)
    }
    
    fun Cross(v : View)
    {
        selectedWPId = emptyArray()
        val wp = panelWPLeitnerPack.wp!!
        val ld = panelWPLeitnerPack.leitner!!
        
        ++ld.wrongAns
        ld.setCurrentDate()
    
        DatabaseManager.UpdateLeitner(ld,
                                      WeakReferenceHandler(LeitnerHandler))
    
        // The wrong answer is always recorded, but stat is lowered only while above STAT_UNKNOWN,
        // so this path never takes it below STAT_UNKNOWN.
        if(wp.stat > WPData.STAT_UNKNOWN)
        {
            --wp.stat
        
            DatabaseManager.UpdateWP(wp,
                                     WeakReferenceHandler(GetWordLeitnerHandler),
                                     true)
        }
    
        wordDrawer.closeDrawer(Gravity.START)
    }
    
    fun SaveWP() : Boolean
    {
        selectedWPId = emptyArray()
        val wpl = panelWPLeitnerPack
        val wp = wpl.wp!!
        val ld = wpl.leitner
        val comment = findViewById(R.id.comment) as EditText
        var rVal = true
        
        // Trimming drops leading and trailing spaces and control characters, so a blank comment is
        // stored as empty.
        val commentText = comment.text.toString().trim { it <= ' ' }
        wp.comment = commentText
        
        // Writing a comment on an unseen word marks it unknown. A pressed panel button below
        // overrides this.
        if (commentText.isNotEmpty() && wp.stat == WPData.STAT_UNSEEN)
            wp.stat = WPData.STAT_UNKNOWN
    
        when(panelButtonPressed)
        {
            PanelButton.KNOWN-> wp.stat = WPData.STAT_KNOWN
            PanelButton.UNKNOWN-> wp.stat = WPData.STAT_UNKNOWN
            PanelButton.LEITNER->
            {
                // If adding to Leitner fails, rVal becomes false and the word update below is
                // skipped.
                rVal = DatabaseManager.AddLeitner(wp.id,
                                                  selectedSentenceAddr,
                                                  selectedSentence,
                                                  WeakReferenceHandler(LeitnerHandler))
                wp.stat = WPData.STAT_UNKNOWN
            }
        }
        // Resets the button so a later save does not apply it again.
        panelButtonPressed = PanelButton.NONE
        
        if (rVal)
            rVal = DatabaseManager.UpdateWP(wp,
                                            WeakReferenceHandler(GetWordLeitnerHandler),
                                            ld != null || panelButtonPressed == PanelButton.LEITNER)
        
        // Focus is cleared and the keyboard hidden on every save, whether or not it succeeded.
        comment.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(comment.windowToken, 0)
    
        return rVal
    }
    
    fun Pause(p : View?)
    {
        audioPlayerSrv?.Pause()
    }
    
    fun Resume(p : View?)
    {
        audioPlayerSrv?.Play()
    }
    
    fun HandlePlayPauseChange()
    {
        val changePauseResume : ImageButton = findViewById(R.id.play_pause)
        
        // Set event listener and appropriate picture
        if(isPlaying)
        {
            changePauseResume.setImageResource (R.drawable.pause)
            changePauseResume.setOnClickListener {
                Pause(null)
            }
            // While playing, auto-scroll follows the stored setting and is synced to the current
            // position and speed.
            lessonText.setAutoScroll(autoScroll)
            lessonText.SetCurrentAutoScroll(playerPosition, playbackSpeed)
            
            // The screen stays on only while audio plays and is released on pause.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else
        {
            changePauseResume.setImageResource (R.drawable.play)
            changePauseResume.setOnClickListener {
                Resume(null)
            }
            lessonText.setAutoScroll(false)
            
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
    
    fun Skip(v : View)
    {
        when(v.id)
        {
            R.id.previousSentence->
            {
                audioPlayerSrv?.SkipToPrevious()
            }
            R.id.nextSentence->
            {
                audioPlayerSrv?.SkipToNext()
            }
        }
    }
    
    override fun onPause()
    {
        super.onPause()
    
        // Leaving while text, part or media is still loading exits the player rather than keeping
        // a half-loaded screen. This is skipped when already finishing, so finish is not called
        // twice.
        if (mediaInit != LoadStat.INITIALIZED || textInit != LoadStat.INITIALIZED ||
            partInit != LoadStat.INITIALIZED)
        {
            if(!isFinishing)
                SoftExitPlayer()
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        
        ELog.Log("destroying player activity")
        
        // Unbinding only happens once the service has connected. The listener is cleared so the
        // service stops calling back into this destroyed activity.
        if(audioPlayerSrv!= null)
        {
            ELog.Log("player activity unbinding service")
            unbindService(audioPlayerConnection)
            audioPlayerSrv?.SetListener(null)
            audioPlayerSrv = null
        }
    }
    
    var lastBackPressTime = 0L
    
    override fun onBackPressed()
    {
        // Back first closes the word drawer and drops the selection. The exit logic runs only when
        // the drawer is already closed.
        if(wordDrawer.isDrawerOpen(Gravity.START))
        {
            selectedWPId = emptyArray()
            wordDrawer.closeDrawer(Gravity.START)
        }
        else
            onBackPressed(true)
    }
    
    fun onBackPressed(anim : Boolean)
    {
        ELog.Log("player activity on back")
        
        // While any part is still loading, back exits at once with no confirmation and leaves
        // playback alone.
        if(mediaInit != LoadStat.INITIALIZED || textInit != LoadStat.INITIALIZED ||
           partInit != LoadStat.INITIALIZED)
            SoftExitPlayer()
        else
        {
            // A second back press within two seconds exits the player
            if (System.currentTimeMillis() - lastBackPressTime < 2000)
            {
                // Playback is stopped only on a confirmed exit. The loading-state exit leaves the
                // service running.
                audioPlayerSrv?.Stop()
                SoftExitPlayer()
            }
            else
            {
                // The first press only records its time and shows the confirmation snackbar.
                lastBackPressTime = System.currentTimeMillis()
        
                val snackbar = Snackbar.make(baseLayout, R.string.confirm_back, Snackbar.LENGTH_SHORT)
                val snackbarText =
                    snackbar.view.findViewById<TextView>(R.id.snackbar_text)
                snackbarText.typeface = GetFont()
                // Centering uses textAlignment from API 23 on and gravity on older versions.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    snackbarText.textAlignment = View.TEXT_ALIGNMENT_CENTER
                else
                    snackbarText.gravity = Gravity.CENTER_HORIZONTAL
                snackbar.show()
            }
        }
    }
    
    fun SoftExitPlayer()
    {
        val lastPlayerStatus = ""
    
        // commit writes synchronously, so the status is stored before the activity finishes.
        SettingsManager.appPreferences
            .edit()
            .putString("lastPlayerStatus",
                       lastPlayerStatus)
            .commit()

        finish()
    }
}
