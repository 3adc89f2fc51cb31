/*
 * Drives the profile screen of a signed-in user through Robolectric against the stub server. Each
 * test signs in with its own number and walks Home's drawer to Settings and then Profile with
 * openProfile. It then acts on the screen and checks both the account cached in AccountManagerImpl
 * and the account the server holds for that token. The private helpers find dialogs hosted under
 * the main nav host, search a view tree for an exact text, write a one-colour picture file and
 * play the image picker's round trip, so the avatar upload runs without a real gallery.
 */
package com.talvelio.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.talvelio.R
import com.talvelio.auth.AuthScreens.click
import com.talvelio.auth.AuthScreens.shown
import com.talvelio.auth.AuthScreens.waitFor
import com.talvelio.start.NewStartTest
import com.talvelio.start.Screens
import com.talvelio.ui.auth.AuthActivity
import com.talvelio.ui.dialog.ConfirmationDialogFragment
import com.talvelio.ui.main.home.HomeFragment
import com.talvelio.ui.main.home.drawerItems.profile.ProfileFragment
import com.talvelio.ui.main.home.drawerItems.profile.RemoveAvatarDialogFragment
import com.talvelio.ui.main.home.drawerItems.setting.SettingFragment
import com.talvelio.usecase.accountManager.AccountManagerImpl
import java.io.File
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Job 24: the profile screen, reached from Home → Settings → Profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : NewStartTest() {
    /**
     * Each step waits until the main nav host shows the expected fragment type before clicking,
     * because the drawer button and the profile item exist only on their own screens. The as?
     * casts give null for any other fragment, which keeps the wait going.
     */
    private fun openProfile(main: FragmentActivity): ProfileFragment {
        val home = waitFor { shown(main, R.id.nav_host_fragment_main) as? HomeFragment }
        click(home.requireView().findViewById(R.id.drawer)!!)
        val settings = waitFor { shown(main, R.id.nav_host_fragment_main) as? SettingFragment }
        click(settings.requireView().findViewById(R.id.profileItem)!!)
        return waitFor { shown(main, R.id.nav_host_fragment_main) as? ProfileFragment }
    }

    @Test
    fun aNewUsernameIsSaved() {
        val main = Screens.signedIn(server, "09121112233") as FragmentActivity
        val profile = openProfile(main)
        // The wait ends only once the view model holds the loaded profile, so the edit and the
        // save happen after the profile has arrived.
        waitFor { profile.viewModel.currentUserProfile }
        profile.requireView().findViewById<EditText>(R.id.userName)!!.setText("sara_k")
        click(profile.requireView().findViewById(R.id.save)!!)

        // takeIf turns any other toast into null, so the wait lasts until the success text
        // appears; only then is the server's copy of the account read.
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == main.getString(R.string.changes_saved_successfully) } }
        // The stub server's account is looked up by the token the app cached at sign-in, so the
        // check sees what the app sent, not what the screen shows.
        val account = server.state().accountOf(AccountManagerImpl.cachedAccount!!.token)!!
        assertEquals("sara_k", account.getAsJsonObject("data").get("username").asString)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureChosenBecomesTheProfilePictureAndCanBeRemoved() {
        val main = Screens.signedIn(server, "09121112244") as FragmentActivity
        val profile = openProfile(main)
        waitFor { profile.viewModel.currentUserProfile }

        click(profile.requireView().findViewById(R.id.editProfileImage)!!)
        click(dialog<RemoveAvatarDialogFragment>(main).requireView().findViewById(R.id.selectNewPic)!!)
        // The picture reaches ProfileFragment as an activity result, through the picker round trip
        // in pickerHandsBack.
        pickerHandsBack(main, picture(main))

        // The upload counts as done once the cached account has a non-blank avatarUrl, and that
        // value must equal the server's profile_pic for the same account.
        val uploaded = waitFor { AccountManagerImpl.cachedAccount?.avatarUrl?.takeIf { it.isNotBlank() } }
        val onServer = profilePicture()!!
        assertEquals(onServer, uploaded)
        // The profile shows the picture chosen (as uploaded, JPEG), not its placeholder.
        val avatar = profile.requireView().findViewById<ImageView>(R.id.circleImageView)!!
        // The centre pixel of the shown bitmap must be within a summed channel difference of 12 of
        // the fill colour written by picture(). For example, a pixel of 0x35, 0x64, 0xcc differs
        // by 2 + 2 + 0 = 4 and passes, which leaves room for the lossy re-encode.
        waitFor {
            (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) }
                ?.takeIf { abs(Color.red(it) - 0x33) + abs(Color.green(it) - 0x66) + abs(Color.blue(it) - 0xcc) < 12 }
        }

        // Removal goes through the same dialog, this time its removeAvatar entry. After the
        // success toast, both the server's profile_pic and the cached avatarUrl must be null.
        click(profile.requireView().findViewById(R.id.editProfileImage)!!)
        click(dialog<RemoveAvatarDialogFragment>(main).requireView().findViewById(R.id.removeAvatar)!!)
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == main.getString(R.string.removed_successfully) } }
        assertNull(profilePicture())
        assertNull(AccountManagerImpl.cachedAccount!!.avatarUrl)
    }

    @Test
    fun signingOutReturnsToSignIn() {
        val main = Screens.signedIn(server, "09121112255") as FragmentActivity
        val profile = openProfile(main)
        click(profile.requireView().findViewById(R.id.logout)!!)
        val confirm = dialog<ConfirmationDialogFragment>(main)
        // The confirm button is found by its text through textView rather than by an id.
        click(textView(confirm.requireView(), main.getString(R.string.yes_logout)))

        // Signing out must start AuthActivity from the main activity and leave no usable token: a
        // null account, a null token or a blank token all pass the assertNull.
        val next = waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        assertNull(AccountManagerImpl.cachedAccount?.token?.takeIf { it.isNotBlank() })
    }

    /**
     * Gives null when profile_pic is missing or JSON null, so the removal check passes whichever
     * way the server clears it.
     */
    private fun profilePicture(): String? {
        val token = AccountManagerImpl.cachedAccount!!.token
        val picture = server.state().accountOf(token)!!.getAsJsonObject("data").get("profile_pic")
        return if (picture == null || picture.isJsonNull) null else picture.asString
    }

    /**
     * Dialogs are looked for in the nav host's child fragment manager. The newest instance of T is
     * taken, and only once its view exists, so requireView on the result does not throw.
     */
    private inline fun <reified T : DialogFragment> dialog(main: FragmentActivity): T = waitFor {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_main)!!
        host.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.takeIf { it.view != null }
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly. A subtree without a match
     * throws, and runCatching swallows that so the next child is tried; error reports the case
     * where nothing under root matched.
     */
    private fun textView(root: android.view.View, text: String): TextView {
        if (root is TextView && root.text.toString() == text) return root
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) {
            runCatching { return textView(root.getChildAt(i), text) }
        }
        error("no \"$text\"")
    }

    /** A picture on the device, which the system picker offers. */
    private fun picture(main: Activity): File {
        // nanoTime in the name gives each call its own file in the activity's cache directory.
        val file = File(main.cacheDir, "picked-${System.nanoTime()}.png")
        // A 64 by 64 bitmap filled with one colour, so any pixel, including the centre one checked
        // later, carries that colour.
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xff3366cc.toInt()) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The user picks [file] in the system picker that the app's image picker opened; the image picker hands back its result. */
    private fun pickerHandsBack(main: Activity, file: File) {
        // The app's start of the image picker is captured, and the picker activity is built from
        // that same intent, so it runs with the app's own options.
        val request = waitFor { shadowOf(main).nextStartedActivityForResult }
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, request.intent).setup().get()
        // The picker in turn starts the system picker for a result. Its intent is answered with a
        // content Uri, and the shadow content resolver serves that Uri's stream from the file.
        val system = shadowOf(picker).nextStartedActivityForResult
        val picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A1")
        shadowOf(main.contentResolver).registerInputStream(picked, file.inputStream())
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picker's own result code and intent are passed back to the main activity for the
        // request it made. The looper is then idled so the upload can begin.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AuthScreens.idle()
    }
}
