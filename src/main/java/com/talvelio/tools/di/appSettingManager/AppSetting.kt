/*
 * Holds the app's settings as one object tree whose fields carry Gson @SerializedName keys:
 * AppSetting at the root, with nested SystemSetting, GeneralAppSetting, LeitnerSetting,
 * PlayerAppSetting and NotificationSetting groups plus the parcelable PlayerSpeed entries. Every
 * property setter in the tree calls the single companion-level onChange listener after storing the
 * value. Writing a leaf field or replacing a whole group therefore fires that same callback. The
 * listener is static, so it is shared by all instances: building an AppSetting with the listener
 * constructor replaces whatever listener an earlier instance installed. Gson fills fields by
 * reflection without calling setters, so deserializing does not fire onChange. Mutating objects
 * held inside a list does not fire it either.
 */
package com.talvelio.tools.di.appSettingManager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.google.gson.annotations.SerializedName
import com.talvelio.data.enums.WordsRequestResultEnum
import com.talvelio.data.models.DailyXpModel
import com.talvelio.data.responses.Purchase
import com.talvelio.data.responses.VersionCheckResponse
import java.io.Serializable

/**
 * The no-argument primary constructor leaves the shared listener as it is, so an instance built
 * this way still reports changes to whatever listener was installed last.
 */
class AppSetting() {

    /**
     * Runs the empty primary constructor first, then installs the listener, so the field
     * initializers never trigger it while the object is being built.
     */
    constructor(

        onChange: () -> Unit

    ) : this() {
        // Assigns the companion property, not an instance field, so the new listener also serves
        // every previously created AppSetting and nested group.
        AppSetting.onChange = onChange
    }

    //region ********(Fields)******** Fields ********(Fields)********
    @SerializedName("userStreakShowed")
    var userStreakNeedToShow: Boolean = false
        set(value) {
            // The JSON key userStreakShowed differs from the property name. Stored data is matched
            // by the key, so the property can be renamed freely, but changing the key stops
            // previously saved values from being read back.
            field = value
            // Fires after the assignment so the listener sees the new value. It fires even when
            // the value is unchanged, for example when the field is set to false twice.
            onChange?.invoke()
        }

    @SerializedName("userStreakShowedDate")
    var userStreakShowedDate: Long = 0
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Nullable with a null default, so callers must handle a missing VersionCheckResponse until
     * one is assigned.
     */
    @SerializedName("versionSetting")
    var versionSetting: VersionCheckResponse? = null
        set(value) {
            field = value
            onChange?.invoke()
        }

    /**
     * Serialized under showOnBoarding although the property is isPassedOnBoarding; both default to
     * true here.
     */
    @SerializedName("showOnBoarding")
    var isPassedOnBoarding: Boolean = true
        set(value) {
            field = value
            onChange?.invoke()
        }

    @SerializedName("isContinueMonitoring")
    var isContinueMonitoring: Boolean = true
        set(value) {
            field = value
            onChange?.invoke()
        }


    /**
     * Replacing the whole group fires onChange once here. Changing one of its properties fires
     * onChange from the nested class's own setter instead.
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

    /**
     * Purchase objects are stored as given. Only assigning a new list notifies the listener.
     */
    @SerializedName("purchases")
    var purchases: List<Purchase> = listOf()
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

    @SerializedName("licensesSetting")
    var licensesSetting: List<String> = listOf()
        set(value) {
            field = value
            onChange?.invoke()
        }
    //endregion ********(Fields)******** Fields ********(Fields)********

    //region ********(SystemSetting)******** SystemSetting ********(SystemSetting)********
    class SystemSetting : Serializable {

        /**
         * Stored under the key lastDailyStudyModels. Unlike the other list fields in this file, it
         * defaults to null rather than an empty list, so readers need a null check.
         */
        @SerializedName("lastDailyStudyModels")
        var lastDailyXpModels: List<DailyXpModel>? = null
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("lastLevel")
        var lastLevel: Int = 0
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("lastProgress")
        var lastProgress: Int = 0
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("sortMethod")
        var sortMethod: SortMethod = SortMethod.NONE
            set(value) {
                field = value
                onChange?.invoke()
            }

    }
    //endregion ********(SystemSetting)******** SystemSetting ********(SystemSetting)********

    //region ********(GeneralAppSetting)******** GeneralAppSetting ********(GeneralAppSetting)********
    class GeneralAppSetting : Serializable {

        /**
         * Nested classes can call the outer companion's onChange directly, which is why these
         * setters need no reference to an AppSetting instance.
         */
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
         * Defaults to XP_GOAL_DEFAULT, which is 15. The setter accepts any Int without a range
         * check.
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
         * Replacing the list is the only way to trigger onChange for this field, because the
         * declared type is a read-only List.
         */
        @SerializedName("lastVisitedParts")
        var lastVisitedParts: List<Long> = listOf()
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("definitionDownloadStatus")
        var definitionDownloadStatus: WordsRequestResultEnum = WordsRequestResultEnum.NONE
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("checkedRequiredWords")
        var checkedRequiredWords: WordsRequestResultEnum = WordsRequestResultEnum.NONE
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

        @SerializedName("themeState")
        var themeState: ThemeState = ThemeState.AUTO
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
        var lastVersion: String = "8.10.43"
            set(value) {
                field = value
                onChange?.invoke()
            }


    }
    //endregion ********(GeneralAppSetting)******** GeneralAppSetting ********(GeneralAppSetting)********

    //region ********(LeitnerSetting)******** LeitnerSetting ********(LeitnerSetting)********
    class LeitnerSetting : Serializable {

        /**
         * Logs every write at info level before storing it, including writes that repeat the
         * current index.
         */
        @SerializedName("dictionaryTabIndex")
        var dictionaryTabIndex: Int = 0
            set(value) {
                Log.i("ffsdn515", "update dictionaryTabIndex = $value")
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
         * Stored under the key leitnerPronunciation, while the property is named
         * defaultPronunciation.
         */
        @SerializedName("leitnerPronunciation")
        var defaultPronunciation: DefaultPronunciation = DefaultPronunciation.AMERICAN
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("leitnerSentenceReaderAccent")
        var leitnerSentenceReaderAccent: LeitnerSentenceReaderAccent =
            LeitnerSentenceReaderAccent.AMERICAN
            set(value) {
                field = value
                onChange?.invoke()
            }

    }
    //endregion ********(LeitnerSetting)******** LeitnerSetting ********(LeitnerSetting)********

    //region ********(PlayerAppSetting)******** PlayerAppSetting ********(PlayerAppSetting)********
    class PlayerAppSetting : Serializable {

        @SerializedName("playerUseSoftwareLayer")
        var playerUseSoftwareLayer: Boolean = false
            set(value) {
                field = value
                onChange?.invoke()
            }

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

        @SerializedName("playerFontSize")
        var playerFontSize: PlayerFontSize = PlayerFontSize.MEDIUM
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("playerFontSizeTranslation")
        var playerFontSizeTranslation: PlayerFontSize = PlayerFontSize.MEDIUM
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
         * Each PlayerAppSetting gets its own fresh list from getData. The list's PlayerSpeed
         * objects are mutable, and their active flags are changed in place by the methods below.
         */
        @SerializedName("playerSpeedList")
        var playerSpeedList: List<PlayerSpeed> = PlayerSpeed.getData()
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

        /**
         * Always returns a speed and leaves exactly one entry marked active when none was. The
         * result is the first active entry; if there is none, the entry with id 7; if that is also
         * missing, the first entry. Example: after setPlayerSpeed with an unknown name clears
         * every flag, this method finds id 7, marks it active and returns it.
         */
        fun activePlayerSpeed(): PlayerSpeed {
            // Guarantees a non-empty list for the first() call below. The reassignment goes
            // through the setter, so an empty list here fires onChange.
            if (playerSpeedList.isEmpty()) playerSpeedList = PlayerSpeed.getData()
            // The fallbacks set active directly on the list element, which does not notify
            // onChange. The entry does, however, end up active for later calls.
            return playerSpeedList.firstOrNull { it.active } ?: (playerSpeedList.firstOrNull { item -> item.id == 7.toShort() }
                ?.apply { active = true }
                ?: playerSpeedList.apply { first().active = true }.first())
        }

        /**
         * Compares names exactly, so "1x" matches but "1.0x" does not. A name with no match leaves
         * every entry inactive, and all entries sharing a matching name become active. The change
         * is made in place on the elements, so onChange is not fired.
         */
        fun setPlayerSpeed(speedName: String) {
            playerSpeedList.forEach {
                it.active = speedName == it.name
            }
        }
    }

    class PlayerSpeed(

        @SerializedName("id")
        var id: Short = 0,
        @SerializedName("name")
        var name: String = "",
        @SerializedName("selected")
        var selected: Boolean = true,
        @SerializedName("active")
        var active: Boolean = false,

    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PlayerSpeed> = Creator()

            /**
             * Builds a new list on every call, so callers never share PlayerSpeed instances. It
             * lists twelve entries, with ids 1 to 12 ordered from 1.8x down to 0.5x. Only id 7
             * ("1x") is active, which matches the id used by the fallback in activePlayerSpeed.
             */
            fun getData(): MutableList<PlayerSpeed> {
                val speeds = mutableListOf<PlayerSpeed>()
                speeds += PlayerSpeed(1, "1.8x", false)
                speeds += PlayerSpeed(2, "1.6x", false)
                speeds += PlayerSpeed(3, "1.4x", false)
                speeds += PlayerSpeed(4, "1.3x", true)
                speeds += PlayerSpeed(5, "1.2x", false)
                speeds += PlayerSpeed(6, "1.1x", true)
                speeds += PlayerSpeed(7, "1x", true, true)
                speeds += PlayerSpeed(8, "0.9x", true)
                speeds += PlayerSpeed(9, "0.8x", false)
                speeds += PlayerSpeed(10, "0.7x", true)
                speeds += PlayerSpeed(11, "0.6x", false)
                speeds += PlayerSpeed(12, "0.5x", false)

                return speeds
            }
        }

        /**
         * Returns 0 because the object holds no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        // Writes id, name, selected and active in that order
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The Short id is widened to Int here and narrowed back with toShort when read, so
            // every Short value survives the round trip.
            out.writeInt(id.toInt())
            out.writeString(name)
            out.writeInt(if (selected) 1 else 0)
            out.writeInt(if (active) 1 else 0)
        }

        class Creator : Parcelable.Creator<PlayerSpeed> {
            /**
             * A null name read back from the parcel becomes an empty string, matching the
             * constructor default.
             */
            override fun createFromParcel(parcel: Parcel): PlayerSpeed {
                // Reads the properties in the order written by writeToParcel.
                return PlayerSpeed(
                    parcel.readInt().toShort(),
                    parcel.readString() ?: "",
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            /**
             * Returns an array of nulls of the requested size for the framework to fill.
             */
            override fun newArray(size: Int): Array<PlayerSpeed?> {
                return arrayOfNulls(size)
            }
        }
    }
    //endregion ********(PlayerAppSetting)******** PlayerAppSetting ********(PlayerAppSetting)********

    //region ********(Notification)******** Notification ********(Notification)********
    class NotificationSetting : Serializable {

        @SerializedName("showStreakNotification")
        var showStreakNotification = true
            set(value) {
                field = value
                onChange?.invoke()
            }

        @SerializedName("streakNotificationAutoTime")
        var streakNotificationAutoTime = true
            set(value) {
                field = value
                onChange?.invoke()
            }

        /**
         * Inferred as String from the constant "15:00". The setter stores any string without
         * checking its format.
         */
        @SerializedName("streakNotificationTime")
        var streakNotificationTime = DEFAULT_STREAK_NOTIFICATION_TIME
            set(value) {
                field = value
                onChange?.invoke()
            }
    }
    //endregion ********(Notification)******** Notification ********(Notification)********

    //region ********(Constants)******** Constants ********(Constants)********
    companion object {

        /**
         * Plain compile-time string constants, independent of the enum-typed pronunciation and
         * accent settings above.
         */
        const val US_DIALECT = "us"
        const val UK_DIALECT = "uk"

        const val XP_GOAL_DEFAULT = 15


        const val DEFAULT_STREAK_NOTIFICATION_TIME = "15:00"

        // Shared listener notified by every setter of the settings classes
        @Transient
        var onChange: (() -> Unit)? = null
    }
    //endregion ********(Constants)******** Constants ********(Constants)********

}
