/*
 * Sets the Leitner default pronunciation in the settings and checks that the search list's speaker
 * then fetches the British audio. The test signs in, opens the Leitner settings from the settings
 * screen, picks the type1 option in the dialog and checks the British label is shown. It then
 * backs out of both settings screens, searches "water" and taps its speaker.
 */
package com.talvelio.words

import android.view.View
import com.talvelio.R
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.leitner.LeitnerSettingFragment
import com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs.LeitnerDefaultPronunciationDialogFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 29: the Leitner settings' default pronunciation chooses the narrator a word's speaker plays. */
@RunWith(RobolectricTestRunner::class)
class LeitnerSettingTest : NewStartTest() {
    @Test
    fun britishPronunciationIsWhatTheSpeakerPlays() {
        val activity = Screens.signedIn(server, "09120000029")
        Words.fromSettings(activity, R.id.leitnerItem)
        val setting = Words.await { Words.shown<LeitnerSettingFragment>(activity)?.takeIf { it.isResumed } }
        Words.tap(setting.requireView().findViewById(R.id.leitner_default_pronunciation)!!)
        val dialog = Words.await { Words.shown<LeitnerDefaultPronunciationDialogFragment>(activity)?.dialog }
        // The assertion after this shows that type1 is the option labelled British.
        Words.tap(dialog.findViewById<View>(R.id.type1)!!)
        Words.await { setting.takeIf { it.isResumed } }
        assertTrue(activity.getString(R.string.pref_leitner_default_pronunciation_british) in Screens.texts(activity))
        // Two back taps leave the Leitner settings and then the settings screen before the search
        // opens.
        Words.tap(setting.requireView().findViewById(R.id.back)!!)
        Words.tap(Words.await { Words.shown<SettingFragment>(activity)?.view?.findViewById<View>(R.id.back) })
        val search = Words.searchInLeitner(activity, "water")
        Words.tap(Words.row(search, "water").findViewById(R.id.img_speaker)!!)
        // walk() searches every folder under noBackupFilesDir. The wait ends once a file named
        // 101_main-uk.mp3 exists, which is the only sign the test takes that the speaker used the
        // British pronunciation.
        Words.await { activity.noBackupFilesDir.walk().firstOrNull { it.name == "101_main-uk.mp3" } }
    }
}
