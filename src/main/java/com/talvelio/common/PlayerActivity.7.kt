package com.talvelio.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.GravityCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.database.WPData
import com.database.WPId
import com.exception.ELog
import com.google.android.material.button.MaterialButton
import com.manage.DatabaseManager
import com.manage.FirebaseManager
import com.manage.WordInformationManager
import com.talvelio.R
import com.talvelio.common.util.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZApplication
import com.talvelio.common.widget.AllowChildInterceptTouchEventDrawerLayout
import com.talvelio.common.widget.HLWebView

class PlayerActivity : ZActivity() {

	private var selectedSentence: String? = null
	private var selectedSentenceAddr: String? = null

	//ui elements
	lateinit var lessonText: HLWebView
	private lateinit var wordDrawer: AllowChildInterceptTouchEventDrawerLayout

	//word panel variables
	private lateinit var receivedWPLeitnerPack: Array<DatabaseManager.Companion.WPLeitnerPack?>
	private lateinit var panelWPLeitnerPack: DatabaseManager.Companion.WPLeitnerPack

	private enum class PanelButton {NONE, KNOWN, UNKNOWN, LEITNER}
	private var lastUserPlayingState = false
	private var isPlaying = false
	var audioPlayerSrv : AudioPlayerService? = null
	private var selectedWPId: Array<WPId> = arrayOf()
	private var panelButtonPressed: PanelButton? = null

	/**
	 * Dispatches on arg1/arg2: both 0 rebuilds the panel pack from the first received word, arg2
	 * == 1 refreshes the selected sentence, and arg1 == 1 removes the Leitner entry whose id is in
	 * arg2.
	 */
	val LeitnerHandler: (Message) -> Unit = handler@{
		ShowSnack(it.data.getString("resp"))
		if (it.arg2 == 0 && it.arg1 == 0) {
			lateinit var currentWP: WPData
			for (wpp in receivedWPLeitnerPack)
				if (wpp?.wp != null) {
					// Needs at least one received pack with a word; otherwise currentWP stays
					// uninitialized and reading it throws.
					currentWP = wpp.wp ?: return@handler
					break
				}
			panelWPLeitnerPack = DatabaseManager.WordToWPLeitnerPack(DatabaseManager.WordToWPLeitnerPack(currentWP))
			SetSelectedSentence(null)
		} else if (it.arg2 == 1) {
			SetSelectedSentence(selectedSentence)
			UpdateDrawerViews()
		} else if (it.arg1 == 1) {
			UpdateCurrentSelectedSentence(null)
			DatabaseManager.Companion.AsyRemoveLeitner(it.arg2, null, ZActivity.Companion.WeakReferenceHandler(LeitnerHandler))
			// Skips the redraw here, since the removal reports back through this same handler.
			return@handler
		}
		UpdateDrawerViews()
	}

	//The Word Panel
	private fun GetReceivedWP(): DatabaseManager.Companion.WPLeitnerPack? {
		var wPLeitnerPack1: DatabaseManager.Companion.WPLeitnerPack? = null
		var wPLeitnerPack2: DatabaseManager.Companion.WPLeitnerPack? = null
		for (wp in receivedWPLeitnerPack)
			if (wp?.wp != null) {
				wPLeitnerPack1 = wp
				break
			}
		for (i in receivedWPLeitnerPack.indices.reversed()) {
			if (receivedWPLeitnerPack[i]?.wp != null) {
				wPLeitnerPack2 = receivedWPLeitnerPack[i]
				break
			}
		}
		// True when the first pack has no Leitner entry or its remaining time is still positive.
		val reviewTime: Boolean = if (wPLeitnerPack1?.leitner != null) DatabaseManager.LeitnerRemainingTime(wPLeitnerPack1) > 0 else true
		// Rule order matters: an unseen first word wins, then a known last word, and only then the
		// review-time check chooses the last pack.
		if (wPLeitnerPack1?.wp?.IsUnseen() == true) return wPLeitnerPack1
		if (wPLeitnerPack2?.wp?.IsKnown() == true) return wPLeitnerPack1
		if (reviewTime) return wPLeitnerPack2
		return wPLeitnerPack1
	}

	private fun OpenWordPanel() {
		val received = GetReceivedWP() ?: return
		val wp = received.wp ?: return
		ELog.Log("openning word wp: " + wp.id)
		panelWPLeitnerPack = received

		// Records the playing state before the panel forces a pause, so the user's own choice is
		// not lost.
		lastUserPlayingState = isPlaying
		if (audioPlayerSrv != null) audioPlayerSrv!!.Pause()

		wordDrawer.openDrawer(GravityCompat.START)
		UpdateDrawerViews()
	}

	private fun UpdateStatButtons() {
		val color = lessonText.GetHighlightColor(WPData.STAT_UNKNOWN)

		var but = findViewById<MaterialButton>(R.id.statBut1)!!
		but.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)))

		but = findViewById(R.id.leitner)
		but.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)))

		but = findViewById(R.id.updateLeitner)
		but.setBackgroundTintList(ColorStateList.valueOf(GetThemeColor(R.attr.ColorTick)))

		but = findViewById(R.id.removeLeitner)
		but.setBackgroundTintList(ColorStateList.valueOf(GetThemeColor(R.attr.ColorCross)))
	}

	private fun UpdateDrawerViews() {
		UpdateStatButtons()
		// Requires panelWPLeitnerPack to hold a word; set by OpenWordPanel or LeitnerHandler
		// first.
		val wp = panelWPLeitnerPack.wp!!
		run {
			val text = wp.text!!
			// Example: "HELLO" is shown as "Hello".
			SetWordTextSkipListener(text.toLowerCase().capitalize())
		}
		run {
			val comment = wp.comment.trim { it <= ' ' }
			if (comment.isEmpty()) findViewById<TextView>(R.id.comment)!!.text = ""
			else findViewById<TextView>(R.id.comment)!!.text = comment
		}
		run {
			// Expects one drawable per stat value, named word_stat plus the number.
			val id = resources.getIdentifier("word_stat" + wp.stat, "drawable", packageName)
			findViewById<ImageView>(R.id.leitnerPos)!!.setImageResource(id)
		}

		WordInformationManager.SetCurrentWord(this, wp.text, true)
		findViewById<View>(R.id.statBar).visibility = View.VISIBLE
		findViewById<View>(R.id.leitnerBar).visibility = View.GONE

		val but1 = findViewById<Button>(R.id.statBut1)
		val but6 = findViewById<Button>(R.id.statBut6)
		val updateLeitner = findViewById<Button>(R.id.updateLeitner)
		val removeLeitner = findViewById<Button>(R.id.removeLeitner)
		val leitner = findViewById<Button>(R.id.leitner)
		val leitnerTime = findViewById<TextView>(R.id.leitnerTime)

		if (panelWPLeitnerPack.leitner == null) {
			updateLeitner.visibility = View.GONE
			removeLeitner.visibility = View.GONE
			but1.visibility = View.VISIBLE
			but6.visibility = View.VISIBLE
			leitner.setText(R.string.addToLeitner)
			leitner.visibility = View.VISIBLE
			leitnerTime.visibility = View.GONE
		} else {
			updateLeitner.visibility = View.VISIBLE
			removeLeitner.visibility = View.VISIBLE
			but1.visibility = View.GONE
			but6.visibility = View.GONE
			leitner.visibility = View.GONE
			leitnerTime.visibility = View.VISIBLE

			val time = DatabaseManager.LeitnerRemainingTime(panelWPLeitnerPack)
			// A due entry swaps in the review bar and its stored sentence, and returns before the
			// countdown text is written.
			if (time <= 0) {
				findViewById<View>(R.id.statBar).visibility = View.GONE
				findViewById<View>(R.id.leitnerBar).visibility = View.VISIBLE

				WordInformationManager.ShowLeitnerReview(this)
				val s = panelWPLeitnerPack.leitner!!.sentence!!.trim { it <= ' ' }
				findViewById<TextView>(R.id.sentence)!!.text = s
				return
			}
			leitnerTime.text = resources.getString(R.string.leitnerTime,
					StringFormatPersian.format(time, ZApplication.isFarsi))
		}
	}

	fun Copy(v: View) {
		val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
		clipboard.setPrimaryClip(ClipData.newPlainText("text", panelWPLeitnerPack!!.wp!!.text))
		Toast.makeText(this, R.string.copiedToClipboard, Toast.LENGTH_SHORT).show()
	}

	fun Pronounce(v: View) {
		WordInformationManager.Pronounce(this, panelWPLeitnerPack!!.wp!!, v.id == R.id.pronunciationUS)
	}

	fun OnStatBut(v: View) {
		panelButtonPressed =
				when (v.id) {
					R.id.statBut1 -> PanelButton.UNKNOWN
					R.id.statBut6 -> PanelButton.KNOWN
					// Any other view id keeps the previous button choice.
					R.id.leitner -> PanelButton.LEITNER
					else -> panelButtonPressed
				}

		// Adding to Leitner, or a word with no Leitner entry, needs no confirmation.
		if (panelButtonPressed == PanelButton.LEITNER || panelWPLeitnerPack.leitner == null) {
			wordDrawer.closeDrawer(GravityCompat.START)
		} else {
			//Data change from leitner to known/unknown. important!
			val pBut = panelButtonPressed
			// Left as NONE unless the user confirms, so a cancelled dialog records no choice.
			panelButtonPressed = PanelButton.NONE

			val dialog = MaterialDialog(this)
					.message(if (pBut == PanelButton.KNOWN) R.string.leitnerDataChangeKnown else R.string.leitnerDataChangeUnknown)
					.positiveButton(R.string.yes) {
						panelButtonPressed = pBut
						// Only KNOWN removes the Leitner entry; a confirmed UNKNOWN just closes
						// the drawer.
						if (panelButtonPressed == PanelButton.KNOWN)
							DatabaseManager.Companion.RemoveLeitner(panelWPLeitnerPack!!.wp!!.id, false, ZActivity.Companion.WeakReferenceHandler(LeitnerHandler))

						wordDrawer.closeDrawer(GravityCompat.START)
					}
					.negativeButton(R.string.no)
			dialog.ConfigMaterialDialogComponents()
			dialog.show()
			// Returns before the analytics event, so confirmed changes are not logged here.
			return
		}

		val bundle = Bundle()
		bundle.putString("but", panelButtonPressed.toString())
		FirebaseManager.LogEvent(FirebaseManager.Events.WORD_HIGHLIGHT, bundle)
	}

	fun UpdateLeitner(v: View) {
		selectedWPId = arrayOf()
		// Overwrites the stored sentence and address with the current selection, which may be
		// null.
		panelWPLeitnerPack!!.leitner!!.sentence = selectedSentence
		panelWPLeitnerPack!!.leitner!!.address = selectedSentenceAddr
		DatabaseManager.Companion.UpdateLeitner(panelWPLeitnerPack!!.leitner!!, ZActivity.Companion.WeakReferenceHandler(LeitnerHandler))
		wordDrawer.closeDrawer(GravityCompat.START)
	}

}
