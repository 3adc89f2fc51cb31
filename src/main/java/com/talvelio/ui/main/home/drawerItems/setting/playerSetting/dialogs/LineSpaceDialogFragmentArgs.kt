/*
 * Carries the one required PlayerLineSpace navigation argument for LineSpaceDialogFragment in and
 * out of a Bundle under the key "playerLineSpace". toBundle writes the value and fromBundle reads
 * it back. Both check the type's class at runtime to choose Parcelable or Serializable storage,
 * and both throw UnsupportedOperationException when the type is neither.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talvelio.tools.di.appSettingManager.PlayerLineSpace
import java.io.Serializable

data class LineSpaceDialogFragmentArgs(
	val playerLineSpace: PlayerLineSpace)
	: NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		// The dialog passes PlayerLineSpace to putParcelable, so this first branch is the one
		// taken.
		if (Parcelable::class.java.isAssignableFrom(PlayerLineSpace::class.java)) {
			result.putParcelable("playerLineSpace", this.playerLineSpace as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(PlayerLineSpace::class.java)) {
			result.putSerializable("playerLineSpace", this.playerLineSpace as Serializable)
		} else {
			throw UnsupportedOperationException(PlayerLineSpace::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): LineSpaceDialogFragmentArgs {
			// Lets the bundle unmarshal PlayerLineSpace with this app's class loader.
			bundle.classLoader = LineSpaceDialogFragmentArgs::class.java.classLoader
			val __playerLineSpace : PlayerLineSpace
			if (bundle.containsKey("playerLineSpace")) {
				if (Parcelable::class.java.isAssignableFrom(PlayerLineSpace::class.java) ||
						Serializable::class.java.isAssignableFrom(PlayerLineSpace::class.java)) {
					// A key that is present but holds null throws IllegalArgumentException, and a
					// value of another type fails the cast with ClassCastException.
					__playerLineSpace = bundle.get("playerLineSpace") as PlayerLineSpace?
							?: throw IllegalArgumentException("Argument \"playerLineSpace\" is marked as non-null but was passed a null value.")
				} else {
					throw UnsupportedOperationException(PlayerLineSpace::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				// The argument has no default, so a missing key is an error rather than a
				// fallback.
				throw IllegalArgumentException("Required argument \"playerLineSpace\" is missing and does not have an android:defaultValue")
			}
			return LineSpaceDialogFragmentArgs(__playerLineSpace)
		}
	}
}
