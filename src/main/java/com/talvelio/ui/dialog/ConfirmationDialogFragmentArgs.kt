/*
 * Carries the seventeen settings of a confirmation dialog (texts, visibility flags, colors and two
 * keys) as one immutable value, and converts it to and from the two key-value containers Android
 * uses to pass and restore arguments. toBundle and toSavedStateHandle write every field under a
 * fixed string key. fromBundle and fromSavedStateHandle read the same keys back, throw
 * IllegalArgumentException when a required key is absent or holds null, and give the seven
 * optional keys the constructor's defaults. Writers and readers must agree on the key strings, so
 * a key renamed in one method must be renamed in the other three.
 */
package com.talvelio.ui.dialog

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The first ten parameters are required and have no default. The last seven default to true for
 * the three show flags, -1 for the three colors and false for isBigRightButton. Both readers pass
 * all seventeen by position, so reordering parameters here would silently swap values of the same
 * type, such as two Strings, instead of failing to compile.
 */
data class ConfirmationDialogFragmentArgs(
    val title: String,
    val description: String,
    val rightButtonTitle: String,
    val leftButtonTitle: String,
    val centerButtonTitle: String,
    val resultKey: String,
    val showIcon: Boolean,
    val showTitle: Boolean,
    val cancelable: Boolean,
    val requestKey: String,
    val showRightButton: Boolean = true,
    val showLeftButton: Boolean = true,
    val showCenterButton: Boolean = true,
    val rightButtonColor: Int = -1,
    val leftButtonColor: Int = -1,
    val centerButtonColor: Int = -1,
    val isBigRightButton: Boolean = false,
) : NavArgs {
    /**
     * Writes all seventeen fields, including those still at their defaults, so a Bundle built here
     * holds every key fromBundle requires, and fromBundle(args.toBundle()) yields an object equal
     * to args under data-class equality. The three button titles use snake_case keys such as
     * right_button_title, while every other key matches its property name.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("description", this.description)
        result.putString("right_button_title", this.rightButtonTitle)
        result.putString("left_button_title", this.leftButtonTitle)
        result.putString("center_button_title", this.centerButtonTitle)
        result.putString("resultKey", this.resultKey)
        result.putBoolean("showIcon", this.showIcon)
        result.putBoolean("showTitle", this.showTitle)
        result.putBoolean("cancelable", this.cancelable)
        result.putBoolean("showRightButton", this.showRightButton)
        result.putBoolean("showLeftButton", this.showLeftButton)
        result.putBoolean("showCenterButton", this.showCenterButton)
        result.putInt("rightButtonColor", this.rightButtonColor)
        result.putInt("leftButtonColor", this.leftButtonColor)
        result.putInt("centerButtonColor", this.centerButtonColor)
        // requestKey is written after the colors, but position in a Bundle has no effect; only the
        // key string matters when reading.
        result.putString("requestKey", this.requestKey)
        result.putBoolean("isBigRightButton", this.isBigRightButton)
        return result
    }

    /**
     * Mirrors toBundle key for key, including the snake_case title keys, so fromSavedStateHandle
     * can read the result. A new handle is created on each call, and since every field is a val,
     * later writes to the handle cannot change this object.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["title"] = this.title
        result["description"] = this.description
        result["right_button_title"] = this.rightButtonTitle
        result["left_button_title"] = this.leftButtonTitle
        result["center_button_title"] = this.centerButtonTitle
        result["resultKey"] = this.resultKey
        result["showIcon"] = this.showIcon
        result["showTitle"] = this.showTitle
        result["cancelable"] = this.cancelable
        result["showRightButton"] = this.showRightButton
        result["showLeftButton"] = this.showLeftButton
        result["showCenterButton"] = this.showCenterButton
        result["rightButtonColor"] = this.rightButtonColor
        result["leftButtonColor"] = this.leftButtonColor
        result["centerButtonColor"] = this.centerButtonColor
        result["requestKey"] = this.requestKey
        result["isBigRightButton"] = this.isBigRightButton
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
            // Declared as unassigned vals so the compiler checks that every branch below either
            // assigns each one exactly once or throws.
            val title: String
            val description: String
            val rightButtonTitle: String
            val leftButtonTitle: String
            val centerButtonTitle: String
            val resultKey: String
            val showIcon: Boolean
            val showTitle: Boolean
            val cancelable: Boolean
            val showRightButton: Boolean
            val showLeftButton: Boolean
            val showCenterButton: Boolean
            val rightButtonColor: Int
            val leftButtonColor: Int
            val centerButtonColor: Int
            val requestKey: String
            val isBigRightButton: Boolean
            // Sets the class loader before the first read, because reading unparcels the Bundle's
            // contents and any class inside must be resolvable through this class's loader.
            bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader
            // String keys get two checks: containsKey separates a missing key, which throws the
            // missing-argument error, from a key mapped to null, which throws the non-null error
            // through the elvis branch.
            if (bundle.containsKey("title")) {
                title = bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("description")) {
                description = bundle.getString("description")
                    ?: throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("right_button_title")) {
                rightButtonTitle = bundle.getString("right_button_title")
                    ?: throw IllegalArgumentException("Argument \"right_button_title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"right_button_title\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("left_button_title")) {
                leftButtonTitle = bundle.getString("left_button_title")
                    ?: throw IllegalArgumentException("Argument \"left_button_title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"left_button_title\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("center_button_title")) {
                centerButtonTitle = bundle.getString("center_button_title")
                    ?: throw IllegalArgumentException("Argument \"center_button_title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"center_button_title\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("resultKey")) {
                resultKey = bundle.getString("resultKey")
                    ?: throw IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"resultKey\" is missing and does not have an android:defaultValue")
            }

            // Boolean and Int reads cannot detect null. getBoolean and getInt return false or 0
            // when the stored value is null or of another type, so only absence is caught here,
            // and a wrongly typed showIcon becomes false.
            if (bundle.containsKey("showIcon")) {
                showIcon = bundle.getBoolean("showIcon")
            } else {
                throw IllegalArgumentException("Required argument \"showIcon\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("showTitle")) {
                showTitle = bundle.getBoolean("showTitle")
            } else {
                throw IllegalArgumentException("Required argument \"showTitle\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("cancelable")) {
                cancelable = bundle.getBoolean("cancelable")
            } else {
                throw IllegalArgumentException("Required argument \"cancelable\" is missing and does not have an android:defaultValue")
            }

            // From here on, a missing optional key takes the same value as the constructor
            // default. If these literals drift from the parameter defaults, objects read from a
            // Bundle will differ from objects built directly.
            if (bundle.containsKey("showRightButton")) {
                showRightButton = bundle.getBoolean("showRightButton")
            } else {
                showRightButton = true
            }

            if (bundle.containsKey("showLeftButton")) {
                showLeftButton = bundle.getBoolean("showLeftButton")
            } else {
                showLeftButton = true
            }

            if (bundle.containsKey("showCenterButton")) {
                showCenterButton = bundle.getBoolean("showCenterButton")
            } else {
                showCenterButton = true
            }

            // -1 is the color fallback, matching the constructor default, so an explicitly stored
            // -1 and an absent key produce the same value.
            if (bundle.containsKey("rightButtonColor")) {
                rightButtonColor = bundle.getInt("rightButtonColor")
            } else {
                rightButtonColor = -1
            }

            if (bundle.containsKey("leftButtonColor")) {
                leftButtonColor = bundle.getInt("leftButtonColor")
            } else {
                leftButtonColor = -1
            }

            if (bundle.containsKey("centerButtonColor")) {
                centerButtonColor = bundle.getInt("centerButtonColor")
            } else {
                centerButtonColor = -1
            }

            // requestKey is required like the earlier strings even though it is checked after the
            // optional keys. The order of the checks only decides which error is reported first.
            if (bundle.containsKey("requestKey")) {
                requestKey = bundle.getString("requestKey")
                    ?: throw IllegalArgumentException("Argument \"requestKey\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"requestKey\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("isBigRightButton")) {
                isBigRightButton = bundle.getBoolean("isBigRightButton")
            } else {
                isBigRightButton = false
            }

            // Arguments follow the constructor's order, where requestKey comes tenth, right after
            // cancelable, not the order in which the keys were read.
            return ConfirmationDialogFragmentArgs(
                title,
                description,
                rightButtonTitle,
                leftButtonTitle,
                centerButtonTitle,
                resultKey,
                showIcon,
                showTitle,
                cancelable,
                requestKey,
                showRightButton,
                showLeftButton,
                showCenterButton,
                rightButtonColor,
                leftButtonColor,
                centerButtonColor,
                isBigRightButton
            )
        }

        /**
         * Follows the same rules as fromBundle, but one difference applies to Boolean and Int: get
         * returns a nullable boxed value, so a key that is present but mapped to null throws here,
         * even for optional keys. For example, a handle without showRightButton yields true, while
         * one where showRightButton was set to null throws instead of falling back to true.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConfirmationDialogFragmentArgs {
            val title: String
            val description: String
            val rightButtonTitle: String
            val leftButtonTitle: String
            val centerButtonTitle: String
            val resultKey: String
            val showIcon: Boolean
            val showTitle: Boolean
            val cancelable: Boolean
            val showRightButton: Boolean
            val showLeftButton: Boolean
            val showCenterButton: Boolean
            val rightButtonColor: Int
            val leftButtonColor: Int
            val centerButtonColor: Int
            val requestKey: String
            val isBigRightButton: Boolean
            // contains reports the key even when its value is null, which is why the elvis throw
            // can still be reached after a true check.
            if (savedStateHandle.contains("title")) {
                title = savedStateHandle.get<String>("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("description")) {
                description = savedStateHandle.get<String>("description")
                    ?: throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("right_button_title")) {
                rightButtonTitle = savedStateHandle.get<String>("right_button_title")
                    ?: throw IllegalArgumentException("Argument \"right_button_title\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"right_button_title\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("left_button_title")) {
                leftButtonTitle = savedStateHandle.get<String>("left_button_title")
                    ?: throw IllegalArgumentException("Argument \"left_button_title\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"left_button_title\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("center_button_title")) {
                centerButtonTitle = savedStateHandle.get<String>("center_button_title")
                    ?: throw IllegalArgumentException("Argument \"center_button_title\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"center_button_title\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("resultKey")) {
                resultKey = savedStateHandle.get<String>("resultKey")
                    ?: throw IllegalArgumentException("Argument \"resultKey\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"resultKey\" is missing and does not have an android:defaultValue")
            }

            // get<Boolean> yields a Boolean?, so the value is first held in a local and null is
            // rejected before the non-null val is assigned.
            if (savedStateHandle.contains("showIcon")) {
                val showIconValue = savedStateHandle.get<Boolean>("showIcon")
                    ?: throw IllegalArgumentException("Argument \"showIcon\" of type boolean does not support null values")
                showIcon = showIconValue
            } else {
                throw IllegalArgumentException("Required argument \"showIcon\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("showTitle")) {
                val showTitleValue = savedStateHandle.get<Boolean>("showTitle")
                    ?: throw IllegalArgumentException("Argument \"showTitle\" of type boolean does not support null values")
                showTitle = showTitleValue
            } else {
                throw IllegalArgumentException("Required argument \"showTitle\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("cancelable")) {
                val cancelableValue = savedStateHandle.get<Boolean>("cancelable")
                    ?: throw IllegalArgumentException("Argument \"cancelable\" of type boolean does not support null values")
                cancelable = cancelableValue
            } else {
                throw IllegalArgumentException("Required argument \"cancelable\" is missing and does not have an android:defaultValue")
            }

            // A present-but-null value is an error for this optional key too; only a missing key
            // falls back to true.
            if (savedStateHandle.contains("showRightButton")) {
                val showRightButtonValue = savedStateHandle.get<Boolean>("showRightButton")
                    ?: throw IllegalArgumentException("Argument \"showRightButton\" of type boolean does not support null values")
                showRightButton = showRightButtonValue
            } else {
                showRightButton = true
            }

            if (savedStateHandle.contains("showLeftButton")) {
                val showLeftButtonValue = savedStateHandle.get<Boolean>("showLeftButton")
                    ?: throw IllegalArgumentException("Argument \"showLeftButton\" of type boolean does not support null values")
                showLeftButton = showLeftButtonValue
            } else {
                showLeftButton = true
            }

            if (savedStateHandle.contains("showCenterButton")) {
                val showCenterButtonValue = savedStateHandle.get<Boolean>("showCenterButton")
                    ?: throw IllegalArgumentException("Argument \"showCenterButton\" of type boolean does not support null values")
                showCenterButton = showCenterButtonValue
            } else {
                showCenterButton = true
            }

            // An absent color key gives -1, the same as the constructor default and the fromBundle
            // fallback.
            if (savedStateHandle.contains("rightButtonColor")) {
                val rightButtonColorValue = savedStateHandle.get<Int>("rightButtonColor")
                    ?: throw IllegalArgumentException("Argument \"rightButtonColor\" of type integer does not support null values")
                rightButtonColor = rightButtonColorValue
            } else {
                rightButtonColor = -1
            }

            if (savedStateHandle.contains("leftButtonColor")) {
                val leftButtonColorValue = savedStateHandle.get<Int>("leftButtonColor")
                    ?: throw IllegalArgumentException("Argument \"leftButtonColor\" of type integer does not support null values")
                leftButtonColor = leftButtonColorValue
            } else {
                leftButtonColor = -1
            }

            if (savedStateHandle.contains("centerButtonColor")) {
                val centerButtonColorValue = savedStateHandle.get<Int>("centerButtonColor")
                    ?: throw IllegalArgumentException("Argument \"centerButtonColor\" of type integer does not support null values")
                centerButtonColor = centerButtonColorValue
            } else {
                centerButtonColor = -1
            }

            // The non-null messages in this reader lack the trailing period used in fromBundle, so
            // anything matching exception text must allow for both forms.
            if (savedStateHandle.contains("requestKey")) {
                requestKey = savedStateHandle.get<String>("requestKey")
                    ?: throw IllegalArgumentException("Argument \"requestKey\" is marked as non-null but was passed a null value")
            } else {
                throw IllegalArgumentException("Required argument \"requestKey\" is missing and does not have an android:defaultValue")
            }

            // isBigRightButton is the only optional key whose fallback is false.
            if (savedStateHandle.contains("isBigRightButton")) {
                val isBigRightButtonValue = savedStateHandle.get<Boolean>("isBigRightButton")
                    ?: throw IllegalArgumentException("Argument \"isBigRightButton\" of type boolean does not support null values")
                isBigRightButton = isBigRightButtonValue
            } else {
                isBigRightButton = false
            }

            // Uses the same positional order as fromBundle. A new field must be added to the
            // constructor, both writers and both readers to survive a round trip.
            return ConfirmationDialogFragmentArgs(
                title,
                description,
                rightButtonTitle,
                leftButtonTitle,
                centerButtonTitle,
                resultKey,
                showIcon,
                showTitle,
                cancelable,
                requestKey,
                showRightButton,
                showLeftButton,
                showCenterButton,
                rightButtonColor,
                leftButtonColor,
                centerButtonColor,
                isBigRightButton
            )
        }
    }
}
