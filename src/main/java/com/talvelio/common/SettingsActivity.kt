/*
 * Hosts the app's preference screens: the activity installs a layout-inflater factory that gives
 * every inflated TextView the app font, sets up a toolbar and adds one SettingsFragment under the
 * tag "Settings", or finds it again after recreation. SettingsFragment loads its preferences from
 * XML into SettingsManager's user preferences file. It shows stored values as summaries through
 * one shared static listener, and its click and change handlers update notifications, study
 * statistics, databases and files. Nested screens are opened by the ReplaceFragment strategy,
 * which calls back into onBuildPreferenceFragment to build a fresh SettingsFragment for the
 * sub-screen key. Two troubleshooting jobs in the companion object run on a background thread
 * started by ZActivity and report progress through a weak-reference handler. The move job first
 * asks for storage permission and is started again from onRequestPermissionsResult or
 * onActivityResult when its request code comes back.
 */
package com.talvelio.common

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceFragmentCompat.OnPreferenceStartScreenCallback
import androidx.preference.PreferenceScreen

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.NotificationManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.talvelio.R
import com.talvelio.common.util.FileManager
import com.talvelio.tools.utils.StringFormatPersian
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler
import com.talvelio.common.util.ZApplication

import java.io.File
import java.util.ArrayList
import java.util.HashSet

import net.xpece.android.support.preference.ColorPreference
import net.xpece.android.support.preference.ListPreference
import net.xpece.android.support.preference.MultiSelectListPreference
import net.xpece.android.support.preference.PreferenceScreenNavigationStrategy.ReplaceFragment
import net.xpece.android.support.preference.SeekBarDialogPreference
import net.xpece.android.support.preference.SeekBarPreference
import net.xpece.android.support.preference.SharedPreferencesCompat
import net.xpece.android.support.preference.XpPreferenceFragment

import org.joda.time.LocalTime

/**
 * Implements both the preference-screen start callback and the ReplaceFragment callbacks, so
 * sub-screen navigation runs fragment, then onPreferenceStartScreen, then the strategy, then
 * onBuildPreferenceFragment.
 */
class SettingsActivity : ZActivity(), OnPreferenceStartScreenCallback, ReplaceFragment.Callbacks {

    /**
     * The root screen fragment, assigned in onCreate either to a new instance or to the one the
     * fragment manager restored.
     */
    private lateinit var settingsFragment: SettingsFragment
    /**
     * Assigned in onCreate; it has to exist before any nested screen is clicked, because
     * onPreferenceStartScreen uses it without a check.
     */
    private lateinit var mReplaceFragmentStrategy: ReplaceFragment

    override fun onPreferenceStartScreen(preferenceFragmentCompat: PreferenceFragmentCompat,
                                         preferenceScreen: PreferenceScreen): Boolean {
        // The strategy replaces the current fragment with one built for the clicked screen, using
        // the fade animations set in onCreate.
        mReplaceFragmentStrategy.onPreferenceStartScreen(supportFragmentManager,
                preferenceFragmentCompat, preferenceScreen)
        // Returning true tells the preference library that the event was handled, so it does not
        // try its own navigation as well.
        return true
    }

    /**
     * Builds the fragment for the sub-screen key s. It passes the same minute string and SD card
     * flag as the root screen.
     */
    override fun onBuildPreferenceFragment(s: String): PreferenceFragmentCompat {
        // The storage flag is recomputed here from the current storage directory count rather than
        // copied from the root fragment.
        return SettingsFragment.newInstance(s, resources.getString(R.string.minute),
                FileManager.getStorageDirectories(this).size > 1)
    }

    /**
     * Tries the tag name as given first, which resolves fully qualified class names. If that
     * throws, it retries with the "android.widget." prefix so that bare framework tags such as
     * TextView resolve. When both attempts fail it returns null, and the inflater then creates the
     * view itself.
     */
    private fun tryInflate(name: String, context: Context, attrs: AttributeSet) : View? {
        val inflater = LayoutInflater.from(context)
        var view: View?
        try {
            view = inflater.createView(name, null, attrs)
        } catch (ex: Exception) {
            try {
                view = inflater.createView("android.widget.$name", null, attrs)
            } catch (ex: Exception) {
                view = null
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A LayoutInflater accepts only one factory, so this one is installed before
        // super.onCreate and setContentView. That way every view inflated for this activity passes
        // through tryInflate.
        layoutInflater.factory = object : LayoutInflater.Factory {
            override fun onCreateView(
                    name: String, context: Context, attrs: AttributeSet): View? {
                val view = tryInflate(name, context, attrs)
                // Only TextView and its subclasses, such as Button, get the font; every other view
                // is returned unchanged.
                if (view is TextView)
                    view.typeface = GetFont()
                return view
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Sub-screens fade both when they are opened and when the user goes back.
        mReplaceFragmentStrategy = ReplaceFragment(this,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out,
                R.anim.abc_fade_in,
                R.anim.abc_fade_out)

        InitializeToolbar()
        // The toolbar views looked up here come from the settings_activity layout set just above.
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.settings)
        findViewById<ImageButton>(R.id.toolbar_left_button).setImageResource(R.drawable.ic_back)
        findViewById<ImageButton>(R.id.toolbar_left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<ImageButton>(R.id.toolbar_right_button).visibility = View.GONE
        val minuteString = resources.getString(R.string.minute)
        // More than one storage directory is read as a removable card being present; the flag
        // reaches each fragment through its arguments.
        val sdCardAvailable = FileManager.getStorageDirectories(this).size > 1
        // A fragment is added only on a fresh start. After recreation, for example the recreate()
        // triggered by a theme change, the fragment manager restores the old fragment, and adding
        // another one would stack a duplicate, so the restored one is found by its "Settings" tag.
        if (savedInstanceState == null) {
            settingsFragment = SettingsFragment.newInstance(null, minuteString, sdCardAvailable)
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.content, settingsFragment, "Settings")
            fragmentTransaction.commit()
        } else {
            settingsFragment = supportFragmentManager.findFragmentByTag("Settings") as SettingsFragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets HelpActivity's static lastReadHelpShow to -1 every time this screen comes back to
        // the foreground, including after returning from another activity.
        HelpActivity.lastReadHelpShow = -1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Uses the same request code as the storage permission request. RESULT_OK starts the move
        // job again; any other result shows a fixed "Permission denied" toast.
        if (requestCode == MOVE_RESOURCE_FROM_OTHER_APP_RESULT_CODE) {
            if (resultCode == ZActivity.RESULT_OK) {
                TS_MoveFromOtherApps(this)
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == MOVE_RESOURCE_FROM_OTHER_APP_RESULT_CODE) {
            // An empty grantResults array, which the platform delivers when the request is
            // cancelled, is treated as a denial instead of being indexed.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TS_MoveFromOtherApps(this)
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * One class serves the root screen and every sub-screen; the root key in its arguments chooses
     * which screen it shows.
     */
    class SettingsFragment : XpPreferenceFragment() {

        override fun onCreatePreferences2(savedInstanceState: Bundle?, rootKey: String?) {
            // These fill companion fields that the shared static summary listener reads, so they
            // must be set before any bindPreferenceSummaryToValue call. minuteString is lateinit
            // and would throw if unset. Sub-screens built by onBuildPreferenceFragment pass the
            // same values as the root screen.
            minuteString = arguments?.getString("minuteString") ?: "minute"
            sdCardAvailable = arguments?.getBoolean("sdCardAvailable") ?: false
            // Set before any XML is inflated, so that every preference reads and writes the same
            // file that the handlers below access through SettingsManager.userPreferences.
            preferenceManager.sharedPreferencesName = SettingsManager.userPreferencesName
            preferenceManager.sharedPreferencesMode = Context.MODE_PRIVATE
            // Starts from an empty screen so that addPreferencesFromResource can be called twice,
            // once for settings and later for the developer XML, each call appending to this
            // screen.
            preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context)
            addPreferencesFromResource(R.xml.settings)
            // Each call installs the shared listener and immediately pushes the stored value
            // through it, so the summary is already correct on first display. A key that is
            // missing from the XML gives null, and the call is skipped.
            bindPreferenceSummaryToValue(findPreference("pref_study_duration_goal"))
            bindPreferenceSummaryToValue(findPreference("pref_storageLocation"))
            bindPreferenceSummaryToValue(findPreference("pref_serverMirrors"))
            bindPreferenceSummaryToValue(findPreference("pref_show_help"))
            bindPreferenceSummaryToValue(findPreference("pref_playerDefaultContent"))
            bindPreferenceSummaryToValue(findPreference("pref_player_text_size"))
            bindPreferenceSummaryToValue(findPreference("pref_player_line_space"))
            bindPreferenceSummaryToValue(findPreference("pref_playerTranslateVisualMode"))
            bindPreferenceSummaryToValue(findPreference("pref_defaultSpeedSelect"))
            bindPreferenceSummaryToValue(findPreference("pref_leitnerDefaultPronounciation"))
            bindPreferenceSummaryToValue(findPreference("pref_leitnerSentenceReader"))

            // A Handler on the thread that builds the fragment, shared by every progress change,
            // used to debounce the database write.
            val handler = Handler()
            val preference = findPreference("pref_study_duration_goal") as SeekBarPreference?
            preference?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, b: Boolean) {
                    // ConvertStudyGoalValue turns raw progress into minutes. If it returns 30, the
                    // info text reads "30 " followed by the minute word, and 30 * 60 = 1800 is
                    // written to the statistics.
                    val value = SettingsManager.ConvertStudyGoalValue(progress)
                    val text = String.format(ZApplication.GetLocale(), "%d %s",
                            value, minuteString
                    )
                    preference.setInfo(text)
                    // Clearing pending callbacks before posting means only the last change in a
                    // drag is saved. Ten changes within a second lead to one
                    // UpdateStatisticsStudyGoal call, 1000 ms after the final change.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({
                        DatabaseManager.UpdateStatisticsStudyGoal(value * 60)
                    }, 1000)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            })

            // shows the selected entry of a list preference as its summary
            val setPrefSummery = { pref: Preference, value: Any ->
                if (pref is ListPreference) {
                    // findIndexOfValue gives -1 for a value that is not among entryValues, for
                    // example the empty default read below, and the summary is then cleared.
                    val index = pref.findIndexOfValue(value.toString())
                    pref.summary = if (index >= 0) pref.entries[index] else null
                }
            }
            val appTheme = findPreference("pref_appTheme")
            if (appTheme != null) {
                // The theme preference is not bound to the shared summary listener, so this
                // listener updates the summary itself and then recreates the activity. Returning
                // true lets the library store the new value.
                appTheme.setOnPreferenceChangeListener(object : Preference.OnPreferenceChangeListener {
                    override fun onPreferenceChange(preferences: Preference, value: Any): Boolean {
                        setPrefSummery(preferences, value)
                        val act = activity
                        act?.recreate()
                        return true
                    }
                })
                val prefChoices = appTheme.key
                // Reads the stored value directly, with "" as the default, to fill the summary on
                // first display.
                val currentChoiceValue = SettingsManager.userPreferences.getString(prefChoices, "")!!
                setPrefSummery(appTheme, currentChoiceValue)
            }

            val ttsEngineGoogle = findPreference("tts_engine_google")
            ttsEngineGoogle?.setOnPreferenceClickListener(object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    try {
                        // Opens the store page through the market scheme. If no app handles that
                        // intent, ActivityNotFoundException falls back to the https address in a
                        // browser.
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.google.android.tts")))
                    } catch (exception: android.content.ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.tts")))
                    }
                    return true
                }
            })

            val allNotification = findPreference("pref_all_notification_enabled")
            allNotification?.setOnPreferenceChangeListener(object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, any: Any?): Boolean {
                    // The master switch passes its new value to both notification types and
                    // enables or disables their sub-screens. The per-type switch preferences
                    // themselves are not rewritten, only greyed out.
                    val enable = any as Boolean
                    NotificationManager.SetStreakNotificationEnable(enable)
                    NotificationManager.SetReengagementNotificationEnable(enable)
                    findPreference("streak_notification_screen")?.isEnabled = enable
                    findPreference("reengagement_notification_screen")?.isEnabled = enable
                    return true
                }
            })

            val streakNotification = findPreference("pref_streak_notification_enable")
            // Change listeners run before the new value is stored, so the incoming value is what
            // is passed on.
            streakNotification?.setOnPreferenceChangeListener { _, any ->
                NotificationManager.SetStreakNotificationEnable(any as Boolean)
                true
            }

            // Takes the new auto-time flag from the change listener, because the stored flag is
            // not yet updated at that point, or null to read the stored flag with true as the
            // default. In auto mode the time comes from NotificationManager. Otherwise the stored
            // Joda string is parsed, falling back to STREAK_DEFAULT_TIME. The summary is built
            // from hourOfDay and minuteOfHour, so 21:30 gives "21:30" before StringFormatPersian
            // applies the isFarsi setting.
            val setStreakTimeSummery = { autoTime: Boolean? ->
                val time = if (autoTime ?: SettingsManager.userPreferences.
                                getBoolean("pref_streak_notification_autotime", true))
                    NotificationManager.GetStreakNotificationAutoTime()
                else
                    LocalTime(
                            SettingsManager.userPreferences.getString("pref_streak_notification_time",
                                    NotificationManager.STREAK_DEFAULT_TIME.toString()))
                val notificationTimeOverview =findPreference("pref_streak_notification_time_overview")
                notificationTimeOverview?.summary = StringFormatPersian.format(
                        "${time.hourOfDay}:${time.minuteOfHour}",
                        ZApplication.isFarsi)
            }
            val streakAutoTime = findPreference("pref_streak_notification_autotime")
            streakAutoTime?.setOnPreferenceChangeListener { _, any ->
                setStreakTimeSummery(any as Boolean)
                true
            }
            val notificationTimeOverview = findPreference("pref_streak_notification_time_overview")
            // Opens a 24-hour picker preset to the stored time. The set callback only writes
            // LocalTime.toString(), an ISO string that the LocalTime constructor above parses
            // back. The summary is refreshed in the dismiss listener instead.
            notificationTimeOverview?.setOnPreferenceClickListener {
                val time = LocalTime(SettingsManager.userPreferences.
                        getString("pref_streak_notification_time",
                                NotificationManager.STREAK_DEFAULT_TIME.toString()))
                val tpd = TimePickerDialog.newInstance(TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                    SettingsManager.userPreferences.edit()
                            .putString("pref_streak_notification_time", LocalTime(hourOfDay, minute).toString())
                            .apply()
                }, time.hourOfDay, time.minuteOfHour, true)
                tpd.show(requireFragmentManager(), "Timepickerdialog")
                tpd.setOkText(R.string.ok)
                tpd.setCancelText(R.string.cancel)
                // The dismiss listener refreshes the summary from stored values after the picker
                // closes, whether a time was chosen or not.
                tpd.setOnDismissListener(DialogInterface.OnDismissListener {
                    setStreakTimeSummery(null)
                })
                true
            }
            // Called once while building, so the time summary is filled before any interaction.
            setStreakTimeSummery(null)

            // The re-engagement block mirrors the streak block with its own keys and
            // REENGAEMENT_DEFAULT_TIME.
            val reengagementNotification = findPreference("pref_reengagement_notification_enable")
            reengagementNotification?.setOnPreferenceChangeListener { _, any ->
                NotificationManager.SetReengagementNotificationEnable(any as Boolean)
                true
            }
            // Works like the streak lambda above: the passed flag wins, null reads the stored flag
            // with true as the default, and the summary shows the auto or the stored time.
            val setReengagementTimeSummery = { autoTime: Boolean? ->
                val time = if (autoTime ?: SettingsManager.userPreferences.
                                getBoolean("pref_reengagement_notification_autotime", true))
                    NotificationManager.GetReengagementNotificationAutoTime()
                else
                    LocalTime(
                            SettingsManager.userPreferences.getString("pref_reengagement_notification_time",
                                    NotificationManager.REENGAEMENT_DEFAULT_TIME.toString()))
                val notificationTimeOverview =findPreference("pref_reengagement_notification_time_overview")
                notificationTimeOverview?.summary = StringFormatPersian.format(
                        "${time.hourOfDay}:${time.minuteOfHour}",
                        ZApplication.isFarsi)
            }
            val reengagementAutoTime = findPreference("pref_reengagement_notification_autotime")
            reengagementAutoTime?.setOnPreferenceChangeListener { _, any ->
                setReengagementTimeSummery(any as Boolean)
                true
            }
            val reengagementNotificationTimeOverview = findPreference("pref_reengagement_notification_time_overview")
            // Same picker flow as the streak time, writing pref_reengagement_notification_time and
            // refreshing the summary when the picker is dismissed.
            reengagementNotificationTimeOverview?.setOnPreferenceClickListener {
                val time = LocalTime(SettingsManager.userPreferences.
                        getString("pref_reengagement_notification_time",
                                NotificationManager.REENGAEMENT_DEFAULT_TIME.toString()))
                val tpd = TimePickerDialog.newInstance(TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                    SettingsManager.userPreferences.edit()
                            .putString("pref_reengagement_notification_time", LocalTime(hourOfDay, minute).toString())
                            .apply()
                }, time.hourOfDay, time.minuteOfHour, true)
                tpd.show(requireFragmentManager(), "Timepickerdialog")
                tpd.setOkText(R.string.ok)
                tpd.setCancelText(R.string.cancel)
                tpd.setOnDismissListener(DialogInterface.OnDismissListener {
                    setReengagementTimeSummery(null)
                })
                true
            }
            // Fills the re-engagement time summary once while building.
            setReengagementTimeSummery(null)

            val clearDbs = findPreference("clear_dbs")
            clearDbs?.setOnPreferenceClickListener {
                val act = activity
                // The dialog is built only when the host is a ZActivity, because
                // ConfigMaterialDialogComponents is called on it; otherwise the click does
                // nothing, though it still counts as handled.
                if (act is ZActivity) {
                    val dialog = MaterialDialog(act).message(R.string.pref_clear_dbs_message)
                            .positiveButton(R.string.remove, null, { _ ->
                                DatabaseManager.ClearDatabases()
                            })
                    // The remove button starts hidden and is visible only while the confirm
                    // checkbox is ticked, so ClearDatabases needs both the tick and a tap.
                    dialog.getActionButton(WhichButton.POSITIVE).visibility = View.GONE
                    dialog.checkBoxPrompt(R.string.pref_clear_dbs_confirm, onToggle = { isChecked ->
                        dialog.getActionButton(WhichButton.POSITIVE).visibility =
                                if (isChecked) View.VISIBLE else View.GONE
                    })
                    act.ConfigMaterialDialogComponents(dialog)
                    dialog.show()
                }
                true
            }

            val termsAndPolicies = findPreference("terms_and_policies")
            termsAndPolicies?.setOnPreferenceClickListener {
                context?.let {
                    CustomTabsIntent.Builder().build().apply {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    }.launchUrl(it,
                            Uri.parse(resources.getString(R.string.termsAndPoliciesUrl)))
                }
                true
            }

            // Developer preferences are appended only when CODE_TEST equals "en" and the stored
            // developer flag is true. Both are checked while the screen is built, so a change
            // shows up only when the screen is built again.
            if ("en" == ZApplication.CODE_TEST &&
                SettingsManager.userPreferences.getBoolean("pref_developer_options", false)) {
                addPreferencesFromResource(R.xml.settings_developer)

                val devResSelect = findPreference("pref_devResSelect")
                if (devResSelect != null) {
                    devResSelect.onPreferenceChangeListener = object : Preference.OnPreferenceChangeListener {
                        override fun onPreferenceChange(preference: Preference, any: Any?): Boolean {
                            // first delete all files whose names start with "c"
                            ZApplication.appContext.filesDir?.listFiles()?.forEach {
                                if (it.isFile && it.name.startsWith("c")) {
                                    it.delete()
                                }
                            }
                            DatabaseManager.RemoveAllDatabasesAndRestart()
                            return true
                        }
                    }
                    // This preference is not bound to the shared listener, so its summary shows
                    // the stored value, defaulting to "en", read once at build time.
                    devResSelect.summary = SettingsManager.userPreferences.
                            getString(devResSelect.key, "en")
                }
            }

            val clearDicts = findPreference("troubleshoot_remove_dictionaries")
            clearDicts?.setOnPreferenceClickListener {
                val act = activity
                if (act is ZActivity) {
                    // The removal runs in the dialog's positive callback. It builds one path per
                    // storage directory by appending DIR_DICTIONARY, then deletes each path
                    // recursively.
                    val dialog = MaterialDialog(act).message(R.string.sure_remove_dictionary)
                            .negativeButton(R.string.no, null, null)
                            .positiveButton(R.string.yes, null, { _ ->
                                val resVec: ArrayList<String> = FileManager.getStorageDirectories(ZApplication.appContext).
                                        map { it + File.separator + ResourceManager.DIR_DICTIONARY }.  // add the dictionary folder to the path
                                        toCollection(ArrayList())
                                resVec.forEach {
                                    // Each directory has its own try block, so a failure on one is
                                    // logged and the others are still attempted.
                                    try {
                                        val result = FileManager.deleteRecursive(File(it))
                                        ELog.Log("removing dic $it ${if (result) "succeed" else "failed"}")
                                    } catch (e: Exception) {
                                        ELog.Log("*** removing all dics failed ***")
                                        ELog.Log(EelException.GetErrorInfo(e))
                                    }
                                }
                            })
                    act.ConfigMaterialDialogComponents(dialog)
                    dialog.show()
                }
                true
            }

            val troubleshootV7_0_0 = findPreference("troubleshoot_v7_0_0")
            troubleshootV7_0_0?.setOnPreferenceClickListener {
                // Casts the host to ZActivity and starts the migration job on its background task.
                TS_v7_0_0((activity as ZActivity))
                true
            }

            val troubleshootMoveResourceFromOtherApps = findPreference("troubleshoot_move_resource_from_other_apps")
            troubleshootMoveResourceFromOtherApps?.apply {
                onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    override fun onPreferenceClick(preference: Preference): Boolean {
                        TS_MoveFromOtherApps(activity as ZActivity)
                        return true
                    }
                }
                // Disabled unless CODE_EN is "en", appNum is 1 and at least one of the two listed
                // packages is installed. These are checked once, at build time.
                if ("en" != ZApplication.CODE_EN || ZApplication.appNum != 1 ||
                        (!ZApplication.IsPackageExisted("ir.zoom.en") && !ZApplication.IsPackageExisted("ir.zbook.en"))) {
                    isEnabled = false
                }
            }

            // Gives rootKey to the navigation strategy so that a sub-screen fragment shows the
            // requested screen. It runs after all listeners are attached.
            ReplaceFragment.onCreatePreferences(this, rootKey)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            listView.run {
                // 8 dp converted to pixels, for example 24 px at density 3.0, applied as top and
                // bottom padding only.
                val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8F, resources.displayMetrics).toInt()
                this.setPadding(0, padding, 0, padding)
                this.isFocusable = false
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        companion object {

            /**
             * Companion fields are shared by all fragment instances and written by each
             * onCreatePreferences2. The shared listener reads minuteString, so it has to be set
             * before any binding.
             */
            lateinit var minuteString: String
            var sdCardAvailable: Boolean = false

            /**
             * Called both when a preference is bound and on every user change before the value is
             * stored. Returning true lets the library store the value.
             */
            private val sBindPreferenceSummaryToValueListener = object : Preference.OnPreferenceChangeListener {
                override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
                    val stringValue = value.toString()
                    if (preference is SeekBarPreference) {
                        preference.run {
                            // The value is offset by the preference's min before conversion; for
                            // example, min 1 and value 5 give 6.
                            val minValue = min + (value as Int)
                            val valueMinutes = SettingsManager.ConvertStudyGoalValue(minValue)
                            val text = String.format(ZApplication.GetLocale(), "%d %s",
                                    valueMinutes, minuteString
                            )
                            setInfo(text)
                        }
                    } else if (preference is ColorPreference) {
                        var colorValue: Int = value as Int
                        preference.run {
                            // A color that is not in the preference's palette clears the summary;
                            // a known color shows its name.
                            if (findIndexOfValue(colorValue) < 0) {
                                summary = null
                            } else {
                                summary = getNameForColor(colorValue)
                            }
                        }
                    } else if (preference is ListPreference) {
                        var listPreference = preference
                        val prefValue = listPreference.findIndexOfValue(stringValue)

                        val summary = if (prefValue >= 0) {
                            listPreference.entries?.get(prefValue).toString()
                        } else {
                            null
                        }

                        // Line breaks in an entry label are replaced with spaces so that the
                        // summary reads as one line; an unknown value clears the summary.
                        preference.summary = summary?.replace("\n", " ")

                    } else if (preference is MultiSelectListPreference) {
                        // A set's string form looks like "[a, b]", and dropping the first and last
                        // characters leaves "a, b"; an empty set "[]" gives "".
                        preference.summary = stringValue.trim().substring(1, stringValue.length - 1)
                    } else {
                        preference.summary = stringValue
                    }
                    return true
                }
            }

            /**
             * Picks the starting value by preference type: a string set from the stored
             * preferences, with an empty set as the default; the color, value or progress held by
             * the preference object; otherwise the stored string with "" as the default and line
             * breaks flattened. That value then goes through the shared listener.
             */
            private fun bindPreferenceSummaryToValue(preference: Preference?) {
                if (preference == null) return
                preference.onPreferenceChangeListener = sBindPreferenceSummaryToValueListener
                val key: String? = preference.key
                if (preference is MultiSelectListPreference) {
                    val stringSet = SharedPreferencesCompat.getStringSet(
                            SettingsManager.userPreferences,
                            key, HashSet())
                    sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, stringSet)
                } else if (preference is ColorPreference) {
                    sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, preference.color)
                } else if (preference is SeekBarPreference) {
                    sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, preference.value)
                } else if (preference is SeekBarDialogPreference) {
                    sBindPreferenceSummaryToValueListener.onPreferenceChange(preference, preference.progress)
                } else {
                    sBindPreferenceSummaryToValueListener.onPreferenceChange(preference,
                            SettingsManager.userPreferences.getString(key, "")!!.replace("\n", " "))
                }
            }

            /**
             * ARG_PREFERENCE_ROOT is the argument the preference library reads to pick the root
             * screen, and null means the top screen. Both values travel in the arguments, so they
             * are still there after recreation and are copied into the companion in
             * onCreatePreferences2.
             */
            fun newInstance(rootKey: String?, minuteString: String, sdCardAvailable: Boolean):
                    SettingsFragment {
                val args = Bundle()
                args.putString(PreferenceFragmentCompat.ARG_PREFERENCE_ROOT, rootKey)
                args.putString("minuteString", minuteString)
                args.putBoolean("sdCardAvailable", sdCardAvailable)
                val fragment = SettingsFragment()
                fragment.arguments = args
                return fragment
            }
        }
    }

    companion object {

        /**
         * Used as the request code both for the permission request and for the activity result.
         */
        private var MOVE_RESOURCE_FROM_OTHER_APP_RESULT_CODE = 19

        /**
         * Shows the progress dialog first, then hands a thread to ZActivity; all progress, error,
         * interrupt and done messages go through the weak-reference handler.
         */
        private fun TS_v7_0_0(act: ZActivity) {
            act.ShowBackgroundTaskProgressDialog()
            val handler = WeakReferenceHandler(act.BackgroundTaskProgressHandler)
            act.SetAndStartBackgroundTask(Thread(Runnable {
                val inputStream = act.assets.open("v7_0_0_files_map.csv")
                // Each CSV line maps an old relative path in the first column to a new one in the
                // second. A line with fewer than two fields becomes "NA" to "NA". For a repeated
                // old path, associate keeps the last line.
                val map = inputStream.bufferedReader().readLines().associate {
                    val list = it.split(",")
                    if (list.size < 2)
                        Pair("NA", "NA")
                    else
                        Pair(list[0].trim(), list[1].trim())
                }.toMap()
                FileManager.getStorageDirectories(ZApplication.appContext).forEach { curParentResource ->
                    val parentResourceFile = File(curParentResource)
                    // walk visits every file and directory, including the storage directory
                    // itself, whose relative path is "". Progress is reported as index out of this
                    // total.
                    val files = parentResourceFile.walk().toList()
                    files.forEachIndexed { index, file ->
                        act.SendBackgroundTaskProgressMessage(handler,
                                ZActivity.Companion.BackgroundTaskMessageType.PROGRESS, index, files.size)
                        // A file at /root/a/b.dat under /root becomes "a/b.dat"; backslashes are
                        // turned into slashes so the key matches the CSV's form.
                        val relativePath = file.relativeTo(parentResourceFile).path.replace('\\', '/')
                        val newPath = map[relativePath]
                        if (newPath != null) {
                            try {
                                ELog.Log("v7 migration moving $relativePath to $newPath")
                                // Copies into DIR_CONTENTS plus the new path, overwriting any
                                // existing file, and deletes the original only after the copy
                                // succeeded. A failing copy sends ERROR and leaves the original in
                                // place.
                                file.copyTo(File(File(curParentResource, ResourceManager.DIR_CONTENTS),
                                        newPath), overwrite = true)
                                file.delete()
                            } catch (e: Exception) {
                                act.SendBackgroundTaskProgressMessage(handler,
                                        ZActivity.Companion.BackgroundTaskMessageType.ERROR)
                                ELog.Log("deleting v7 file fail with error ${file.name}")
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                        // remove thumbnail files
                        if (relativePath.contains("thumbnail")) {
                            // Deletes every entry whose relative path contains "thumbnail",
                            // whether or not it was in the map.
                            file.delete()
                        }
                        // Interruption is checked after every entry. The job stops with
                        // INTERRUPTED and skips both the empty-directory cleanup and DONE.
                        if (Thread.interrupted()) {
                            act.SendBackgroundTaskProgressMessage(handler,
                                    ZActivity.Companion.BackgroundTaskMessageType.INTERRUPTED)
                            return@Runnable
                        }
                    }
                    // remove empty directories directly under the storage directory
                    parentResourceFile.listFiles()?.forEach { level2Dir ->
                        if (level2Dir.listFiles()?.size == 0) {
                            // Only empty direct children of each storage directory are removed;
                            // deeper empty directories stay.
                            try {
                                level2Dir.delete()
                            } catch (e: Exception) {
                                ELog.Log("deleting v7 dir fail with error ${level2Dir.name}")
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                    }
                }
                act.SendBackgroundTaskProgressMessage(handler,
                        ZActivity.Companion.BackgroundTaskMessageType.DONE)
            }))
        }

        /**
         * Without write permission the job only asks for it and returns;
         * onRequestPermissionsResult calls this method again once permission is granted. With
         * permission it shows the progress dialog and runs the move on ZActivity's background
         * task.
         */
        fun TS_MoveFromOtherApps(act: ZActivity) {
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(act, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        MOVE_RESOURCE_FROM_OTHER_APP_RESULT_CODE)
                return
            }
            act.ShowBackgroundTaskProgressDialog()
            val handler = WeakReferenceHandler(act.BackgroundTaskProgressHandler)
            act.SetAndStartBackgroundTask(Thread(Runnable {
                ELog.Log("moving files from other apps to zapp")
                // This app's contents directory on device storage; a second one is added below
                // when a second storage directory exists.
                val zappResFile: File = File(FileManager.getDeviceExternalFilesDir(ZApplication.appContext, null),
                        ResourceManager.DIR_CONTENTS)
                val storageDirectories = FileManager.getStorageDirectories(ZApplication.appContext)
                val zappSDCardResFile = if (storageDirectories.size > 1)
                    File(storageDirectories[1], ResourceManager.DIR_CONTENTS)
                else
                    null
                // The number in each pair becomes the name of the destination subfolder for that
                // package's files.
                val otherAppsPackages = arrayOf(Pair(2, "ir.zoom.en"),
                        Pair(3, "ir.zbook.en"))
                // The first pass only counts entries so that progress has a total; it covers both
                // packages and both storage locations.
                var totalFiles = 0
                otherAppsPackages.forEach { curPackage ->
                    arrayOf(zappResFile, zappSDCardResFile).forEach { curZappResFile ->
                        if (curZappResFile == null) return@forEach
                        // The other app's folder is derived by replacing every occurrence of
                        // "com.talvelio" in this app's path with the other package name. This
                        // first pass only counts entries to get a progress total.
                        totalFiles += (File(curZappResFile.absolutePath.replace("com.talvelio", curPackage.second)).listFiles()?.size ?: 0)
                    }
                }
                var currentFileNumber = 0
                otherAppsPackages.forEach { curPackage ->
                    arrayOf(zappResFile, zappSDCardResFile).forEach { curZappResFile ->
                        if (curZappResFile == null) return@forEach
                        // With this app's path /x/com.talvelio/y, the other app's folder becomes
                        // /x/<package>/y.
                        val otherAppResFile = File(curZappResFile.absolutePath.replace("com.talvelio", curPackage.second))
                        // For the first pair, files go into curZappResFile/2.
                        val zappResFileForCurrentType = File(curZappResFile, curPackage.first.toString())
                        otherAppResFile.listFiles()?.forEach {
                            act.SendBackgroundTaskProgressMessage(handler,
                                    ZActivity.Companion.BackgroundTaskMessageType.PROGRESS, currentFileNumber,
                                    totalFiles)
                            // Only plain files are moved; subdirectories are counted in the total
                            // but skipped.
                            if (it.isFile) {
                                val dstFile = File(zappResFileForCurrentType, it.name)
                                try {
                                    ELog.Log("moving resource from ${it.absolutePath}   to ${dstFile.absolutePath}")
                                    // A failed move sends ERROR and is logged, then the loop goes
                                    // on with the next entry.
                                    FileManager.MoveFile(it, dstFile)
                                } catch (e: Exception) {
                                    act.SendBackgroundTaskProgressMessage(handler,
                                            ZActivity.Companion.BackgroundTaskMessageType.ERROR)
                                    ELog.Log("*** resource moving from other apps failed ***")
                                    ELog.Log(EelException.GetErrorInfo(e))
                                }
                                // Interruption is checked only after a file; the job then ends
                                // with INTERRUPTED and DONE is not sent.
                                if (Thread.interrupted()) {
                                    act.SendBackgroundTaskProgressMessage(handler,
                                            ZActivity.Companion.BackgroundTaskMessageType.INTERRUPTED)
                                    return@Runnable
                                }
                            }
                            // Incremented for every entry, directories included, so the count can
                            // reach the total from the first pass.
                            currentFileNumber++
                        }
                    }
                }
                // Sent once both packages and both storage locations are done.
                act.SendBackgroundTaskProgressMessage(handler,
                        ZActivity.Companion.BackgroundTaskMessageType.DONE)
            }))
        }
    }
}
