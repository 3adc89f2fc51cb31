/*
 * Carries the one required PlayerFont navigation argument for PlayerFontDialogFragment under the
 * key "playerFont". toBundle stores the value as Parcelable or Serializable, based on a runtime
 * check of the type. fromBundle reads it back and throws IllegalArgumentException when the key is
 * missing or holds null. It throws UnsupportedOperationException when the type is neither
 * Parcelable nor Serializable.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talvelio.tools.di.appSettingManager.PlayerFont
import java.io.Serializable

data class PlayerFontDialogFragmentArgs(
	val playerFont: PlayerFont)
	: NavArgs {
	fun toBundle(): Bundle {
		val result = Bundle()
		// The dialog passes PlayerFont to putParcelable, so this branch applies.
		if (Parcelable::class.java.isAssignableFrom(PlayerFont::class.java)) {
			result.putParcelable("playerFont", this.playerFont as Parcelable)
		} else if (Serializable::class.java.isAssignableFrom(PlayerFont::class.java)) {
			result.putSerializable("playerFont", this.playerFont as Serializable)
		} else {
			throw UnsupportedOperationException(PlayerFont::class.java.name +
					" must implement Parcelable or Serializable or must be an Enum.")
		}
		return result
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): PlayerFontDialogFragmentArgs {
			// The bundle needs this class loader to unmarshal PlayerFont.
			bundle.classLoader = PlayerFontDialogFragmentArgs::class.java.classLoader
			val __playerFont : PlayerFont
			if (bundle.containsKey("playerFont")) {
				if (Parcelable::class.java.isAssignableFrom(PlayerFont::class.java) ||
						Serializable::class.java.isAssignableFrom(PlayerFont::class.java)) {
					// A value of another type under this key fails the cast with
					// ClassCastException instead of reaching the null check.
					__playerFont = bundle.get("playerFont") as PlayerFont?
							?: throw IllegalArgumentException("Argument \"playerFont\" is marked as non-null but was passed a null value.")
				} else {
					throw UnsupportedOperationException(PlayerFont::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"playerFont\" is missing and does not have an android:defaultValue")
			}
			return PlayerFontDialogFragmentArgs(__playerFont)
		}
	}
}
