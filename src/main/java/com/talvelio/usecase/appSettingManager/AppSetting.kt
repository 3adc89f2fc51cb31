/*
 * Holds the app's saved preferences as one object tree that Gson reads and writes: top-level flags
 * and strings, plus nested groups for player, Leitner, general, notification and system settings.
 * Every property setter stores the new value and then calls the single onChange callback kept in
 * the companion object, so a change at any depth, in any instance, reaches the same listener. The
 * listener is installed by building AppSetting with a lambda, and the last such call replaces any
 * earlier one. Each field's JSON key comes from @SerializedName, so those keys, not the Kotlin
 * names, define the stored format.
 */
package com.talvelio.usecase.appSettingManager

import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.WordsRequestResultEnum
import com.talvelio.data.models.DailyXpModel
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReader
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import java.io.Serializable

/**
 * A key missing from the JSON keeps the default written here, because the object is first built
 * with these defaults and Gson then sets only the keys it finds.
 */
class AppSetting {


    @SerializedName("isContinueMonitoring")
    var isContinueMonitoring: Boolean = true
        set(value) {
            // Every setter in this file follows this order: it assigns first and then notifies, so
            // the listener always reads the new value. There is no equality check, so assigning
            // the current value again still fires onChange.
            field = value
            onChange?.invoke()
        }

    /**
     * Leaves the shared onChange untouched. Building an instance this way, as Gson does for a
     * no-argument constructor, neither installs nor clears a listener.
     */
    constructor() {}

    constructor(onChange: () -> Unit) : this() {
        // Writes to the companion, not to this instance. The callback is shared by every
        // AppSetting and every nested setting object, and a later call with another lambda
        // replaces it.
        AppSetting.onChange = onChange
    }

    @SerializedName("userStreakShowedDate")
    var userStreakShowedDate: Long = 0
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Saved under the key userStreakShowed, which differs from the property name. Renaming the
     * property is harmless, but changing the key would lose values already saved.
     */
    @SerializedName("userStreakShowed")
    var userStreakNeedToShow: Boolean = false
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Saved under showOnBoarding while the property is isPassedOnBoarding, and it defaults to
     * true.
     */
    @SerializedName("showOnBoarding")
    var isPassedOnBoarding: Boolean = true
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Replacing the whole group fires onChange once, here. Changing one of its properties fires
     * through that nested setter instead, since the nested classes call the same companion
     * callback.
     */
    @SerializedName("generalAppSetting")
    var generalAppSetting: GeneralAppSetting = GeneralAppSetting()
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("initializationVector")
    var initializationVector: String = ""
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("secretKey")
    var secretKey: String = ""
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("popupData")
    var popupData: String = ""
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("playerAppSetting")
    var playerAppSetting: PlayerAppSetting = PlayerAppSetting()
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("leitnerSetting")
    var leitnerSetting: LeitnerSetting = LeitnerSetting()
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("notificationSetting")
    var notificationSetting: NotificationSetting = NotificationSetting()
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("systemSetting")
    var systemSetting: SystemSetting = SystemSetting()
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Only assigning a new list fires onChange. List has no mutators, so callers change it by
     * assigning a copy, for example licensesSetting = licensesSetting + "x".
     */
    @SerializedName("licensesSetting")
    var licensesSetting: List<String> = listOf()
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * A Set, so adding an id that is already present changes nothing. As with the lists, a new set
     * must be assigned for onChange to fire.
     */
    @SerializedName("dismissedCourseReviewPrompts")
    var dismissedCourseReviewPrompts: Set<Long> = emptySet()
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Nested classes have no callback of their own. Their setters call AppSetting.onChange, so
     * they report changes only once some AppSetting(onChange) has been built.
     */
    class PlayerAppSetting : Serializable {
        @SerializedName("playerPreferred")
        var playerPreferred: PlayerPreferred = PlayerPreferred.VIDEO

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("playerFontMain")
        var playerFontMain: EnglishLessonFont = EnglishLessonFont.HELVETICA

            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("playerFontTranslation")
        var playerFontTranslation: FarsiLessonFont = FarsiLessonFont.IRAN_SANS

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("englishFontSize")
        var englishFontSize: EnglishFontSize = EnglishFontSize.MEDIUM

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("persianFontSize")
        var persianFontSize: PersianFontSize = PersianFontSize.MEDIUM

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("playerLineSpace")
        var playerLineSpace: PlayerLineSpace = PlayerLineSpace.MEDIUM

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("translateVisualMode")
        var translateVisualMode: TranslateVisualMode = TranslateVisualMode.MIX

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("scrollMode")
        var scrollMode: ScrollMode = ScrollMode.KEEP_IN_SCREEN

            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Any Float is accepted. No range is checked here, so speed limits are up to callers.
         */
        @SerializedName("playerSpeed")
        var playerSpeed: Float = 1f

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("isAutoPlay")
        var isAutoPlay: Boolean = true

            set(value) {
                field = value
                onChange?.invoke()
            }
        /** Whether a lesson starts again where it was left. */
        @SerializedName("saveLastPlayLocation")
        var saveLastPlayLocation: Boolean = true

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("isNewIgnoreFormat")
        var isNewIgnoreFormat: Boolean = true

            set(value) {
                field = value
                onChange?.invoke()
            }
    }

    /**
     * Its JSON keys englishFontSize and persianFontSize match keys in PlayerAppSetting. They do
     * not clash because each group is its own JSON object.
     */
    class LeitnerSetting : Serializable {
        /**
         * A plain Int with no bounds check, so code that uses it as a tab position has to cope
         * with values outside the tab range.
         */
        @SerializedName("dictionaryTabIndex")
        var dictionaryTabIndex: Int = 0

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("englishFont")
        var englishFont: EnglishLessonFont = EnglishLessonFont.HELVETICA

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("persianFont")
        var persianFont: FarsiLessonFont = FarsiLessonFont.IRAN_SANS

            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Uses LeitnerEnglishFontSize, a different enum from the player's EnglishFontSize, so the
         * two screens keep separate sizes.
         */
        @SerializedName("englishFontSize")
        var englishFontSize: LeitnerEnglishFontSize = LeitnerEnglishFontSize.LEVEL3

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("persianFontSize")
        var persianFontSize: LeitnerPersianFontSize = LeitnerPersianFontSize.LEVEL3


            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("pronunciationAutoPlay")
        var pronunciationAutoPlay: Boolean = true

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("defaultDefinition")
        var defaultDefinition: DefaultDefinition = DefaultDefinition.PERSIAN

            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * The property is defaultPronunciation, but the stored key is leitnerPronunciation.
         */
        @SerializedName("leitnerPronunciation")
        var defaultPronunciation: DefaultPronunciation = DefaultPronunciation.AMERICAN

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("leitnerSentenceReaderAccent")
        var leitnerSentenceReaderAccent: LeitnerSentenceReaderAccent = LeitnerSentenceReaderAccent.AMERICAN
            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Defaults to PLAY_FILE_OTHERWISE_TTS. Like the accent above, this setter has no blank
         * line before it but behaves the same.
         */
        @SerializedName("leitnerSentenceReader")
        var leitnerSentenceReader: LeitnerSentenceReader = LeitnerSentenceReader.PLAY_FILE_OTHERWISE_TTS
            set(value) {
                field = value
                onChange?.invoke()
            }
    }

    /**
     * Reached as generalAppSetting on AppSetting. Its setters fire the shared callback just like
     * the top-level ones.
     */
    class GeneralAppSetting : Serializable {

        /**
         * Gson reads this value from either accountSetupPending or pilotAccountSetupPending but
         * always writes accountSetupPending, so a file saved under the old key moves to the new
         * one on the next save.
         */
        @SerializedName(value = "accountSetupPending", alternate = ["pilotAccountSetupPending"])
        var accountSetupPending: Boolean = false
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("checkedDefaultDictionaries")
        var checkedDefaultDictionaries: Boolean = false
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("isNewUser")
        var isNewUser: Boolean = false
            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Starts at XP_GOAL_DEFAULT, 15, when no stored value exists.
         */
        @SerializedName("xpGoal")
        var xpGoal: Int = XP_GOAL_DEFAULT

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("defaultStorageIsDevice")
        var defaultStorageIsDevice: Boolean = true

            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Holds Long ids in order, and duplicates are allowed because it is a List. Only assigning
         * a new list fires onChange.
         */
        @SerializedName("lastVisitedParts")
        var lastVisitedParts: List<Long> = emptyList()

            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Defaults to NONE from WordsRequestResultEnum, so a fresh install reports no request
         * result until one is assigned.
         */
        @SerializedName("definitionDownloadStatus")
        var definitionDownloadStatus: WordsRequestResultEnum = WordsRequestResultEnum.NONE

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("themeState")
        var themeState: ThemeState = ThemeState.AUTO

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("showHelpState")
        var showHelpState: ShowHelpState = ShowHelpState.WHEN_CLICK_ICON
            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("serverState")
        var serverState: ServerState = ServerState.AUTO
            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("hasData")
        var hasData: Boolean = true

            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("lastVersion")
        var lastVersion:String = "9.4.0"
            set(value) {
                field = value
                onChange?.invoke()
            }

    }
    /**
     * Fires the same shared onChange as the other groups.
     */
    class NotificationSetting:Serializable{
        @SerializedName("showStreakNotification")
        var showStreakNotification:Boolean = true
            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("streakNotificationAutoTime")
        var streakNotificationAutoTime:Boolean = true
            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Kept as text that defaults to DEFAULT_STREAK_NOTIFICATION_TIME. Nothing here checks its
         * format, so parsing is left to readers.
         */
        @SerializedName("streakNotificationTime")
        var streakNotificationTime: String = DEFAULT_STREAK_NOTIFICATION_TIME
            set(value) {
                field = value
                onChange?.invoke()
            }
        @SerializedName("lastAskPermission")
        var lastAskPermission:Long = -1L
            set(value) {
                field = value
                onChange?.invoke()
            }
    }
    class SystemSetting:Serializable{
        /**
         * Saved under lastDailyStudyModels, which differs from the property name. The default is
         * null, so readers must handle a missing list as well as an empty one.
         */
        @SerializedName("lastDailyStudyModels")
        var lastDailyXpModels: List<DailyXpModel>? = null

            set(value) {
                field = value
                onChange?.invoke()
            }

        /**
         * Inferred as Int from the literal 0, as is lastProgress below.
         */
        @SerializedName("lastLevel")
        var lastLevel = 0
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("lastProgress")
        var lastProgress = 0
            set(value) {
                field = value
                onChange?.invoke()
            }
        /**
         * Defaults to SortMethod.NONE until a sort is chosen.
         */
        @SerializedName("sortMethod")
        var sortMethod: SortMethod = SortMethod.NONE
            set(value) {
                field = value
                onChange?.invoke()
            }
    }


    /**
     * Constants used as defaults by the nested groups, plus the one callback shared by every
     * setter in this file.
     */
    companion object {
        /**
         * Default for GeneralAppSetting.xpGoal.
         */
        const val XP_GOAL_DEFAULT = 15
        /**
         * Default for NotificationSetting.streakNotificationTime.
         */
        const val DEFAULT_STREAK_NOTIFICATION_TIME = "15:00"
        const val UK_DIALECT = "uk"
        const val US_DIALECT = "us"

        @Transient
        var onChange: (() -> Unit)? = null

    }
}
