/*
 * Shows dictionary information for one word. Show starts this screen with the word passed as the
 * "text" extra. onCreate puts the word in the search field and hands it to WordInformationManager.
 * The keyboard's search action, or Search, sends whatever the field currently holds. The screen
 * closes itself whenever it is paused.
 */
package com.talvelio.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.exception.ELog
import com.manage.WordInformationManager
import com.talvelio.R
import com.talvelio.common.util.ZActivity

class DictionaryActivity : ZActivity(ToolbarStat.HIDE_TOOLBAR) {
    companion object{
        fun Show(act: Activity, word: String){
            val intent = Intent(act,DictionaryActivity::class.java).also {
                it.putExtra("text",word)
            }
            act.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dictionary_activity)
        // A missing extra becomes an empty string, so the field and the first lookup both start
        // blank.
        val text = intent.getStringExtra("text") ?: ""
        ELog.Log("Dictionary ac text: $text")
        findViewById<TextView>(R.id.searchWord).text = text
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views that share the same background.
        findViewById<TextView>(R.id.searchWord).background.mutate().setColorFilter(ContextCompat.getColor(this, R.color.EELWhite), PorterDuff.Mode.SRC_ATOP);
        if(currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0);
        }
        WordInformationManager.InitializeDescriptionToolbar(this,false,true)
        WordInformationManager.SetCurrentWord(this,text,false)
        findViewById<EditText>(R.id.searchWord).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for other actions lets the
                // default handling run.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    Search(null)
                    return true
                }
                return false
            }
        })
        ScaleParams(R.id.search,S_SIZE or S_PADDING)
        ScaleParams(R.id.clear,S_SIZE or S_PADDING)
        ScaleParams(R.id.searchWord,S_TEXT_SIZE)
        ScaleParams(R.id.spacer,S_HEIGHT)
    }

    override fun onPause() {
        super.onPause()
        // Finishing on pause means any move away from this screen destroys it, so it never resumes
        // with an old word.
        finish()
    }

    /**
     * The View parameter is unused, so the editor listener can call it with null.
     */
    fun Search(view: View?){
        val text = findViewById<TextView>(R.id.searchWord).text.toString()
        WordInformationManager.SetCurrentWord(this,text, true)
    }

    /**
     * Empties the field without starting a new lookup.
     */
    fun Clear(v: View){
        findViewById<TextView>(R.id.searchWord).text = ""
    }
}
