/*
 * Holds the arguments of the one-time code screen and converts them to and from a Bundle or a
 * SavedStateHandle under the same five string keys. emailPhone and remainingSeconds are required,
 * while registerMode, subscription and emailMode default to false when their key is absent. Both
 * from-functions throw IllegalArgumentException when a required key is missing or when a present
 * key holds null, so an incomplete argument set fails when the object is built.
 */
package com.talvelio.ui.auth.otp

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

public data class OTPFragmentArgs(
  public val emailPhone: String,
  public val remainingSeconds: Int,
  public val registerMode: Boolean = false,
  public val subscription: Boolean = false,
  public val emailMode: Boolean = false,
) : NavArgs {
  /**
   * Writes every field, defaults included, so passing the result back through fromBundle yields an
   * equal object.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("emailPhone", this.emailPhone)
    result.putBoolean("registerMode", this.registerMode)
    result.putBoolean("subscription", this.subscription)
    result.putBoolean("emailMode", this.emailMode)
    result.putInt("remainingSeconds", this.remainingSeconds)
    return result
  }

  /**
   * Stores the same five keys as toBundle, so fromSavedStateHandle can read the result back.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("emailPhone", this.emailPhone)
    result.set("registerMode", this.registerMode)
    result.set("subscription", this.subscription)
    result.set("emailMode", this.emailMode)
    result.set("remainingSeconds", this.remainingSeconds)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): OTPFragmentArgs {
      bundle.classLoader = OTPFragmentArgs::class.java.classLoader
      val __emailPhone : String?
      if (bundle.containsKey("emailPhone")) {
        __emailPhone = bundle.getString("emailPhone")
        // A key that is present but holds null, such as one written with putString("emailPhone",
        // null), is rejected as well, because containsKey alone does not prove a usable value.
        if (__emailPhone == null) {
          throw IllegalArgumentException("Argument \"emailPhone\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"emailPhone\" is missing and does not have an android:defaultValue")
      }
      val __registerMode : Boolean
      if (bundle.containsKey("registerMode")) {
        // If the value stored under this key is not a boolean, Bundle.getBoolean returns false.
        __registerMode = bundle.getBoolean("registerMode")
      } else {
        __registerMode = false
      }
      val __subscription : Boolean
      if (bundle.containsKey("subscription")) {
        __subscription = bundle.getBoolean("subscription")
      } else {
        __subscription = false
      }
      val __emailMode : Boolean
      if (bundle.containsKey("emailMode")) {
        __emailMode = bundle.getBoolean("emailMode")
      } else {
        __emailMode = false
      }
      val __remainingSeconds : Int
      if (bundle.containsKey("remainingSeconds")) {
        // The value is taken as is, with no range check, so zero or a negative count is accepted.
        // For example, a bundle holding only emailPhone passes the earlier checks and then throws
        // at the else branch below.
        __remainingSeconds = bundle.getInt("remainingSeconds")
      } else {
        throw IllegalArgumentException("Required argument \"remainingSeconds\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes remainingSeconds second, even though it is read last.
      return OTPFragmentArgs(__emailPhone, __remainingSeconds, __registerMode, __subscription,
          __emailMode)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OTPFragmentArgs {
      val __emailPhone : String?
      if (savedStateHandle.contains("emailPhone")) {
        __emailPhone = savedStateHandle["emailPhone"]
        if (__emailPhone == null) {
          throw IllegalArgumentException("Argument \"emailPhone\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"emailPhone\" is missing and does not have an android:defaultValue")
      }
      val __registerMode : Boolean?
      if (savedStateHandle.contains("registerMode")) {
        __registerMode = savedStateHandle["registerMode"]
        if (__registerMode == null) {
          throw IllegalArgumentException("Argument \"registerMode\" of type boolean does not support null values")
        }
      } else {
        __registerMode = false
      }
      val __subscription : Boolean?
      if (savedStateHandle.contains("subscription")) {
        __subscription = savedStateHandle["subscription"]
        if (__subscription == null) {
          throw IllegalArgumentException("Argument \"subscription\" of type boolean does not support null values")
        }
      } else {
        __subscription = false
      }
      val __emailMode : Boolean?
      if (savedStateHandle.contains("emailMode")) {
        __emailMode = savedStateHandle["emailMode"]
        if (__emailMode == null) {
          throw IllegalArgumentException("Argument \"emailMode\" of type boolean does not support null values")
        }
      } else {
        __emailMode = false
      }
      val __remainingSeconds : Int?
      if (savedStateHandle.contains("remainingSeconds")) {
        // As in fromBundle, any Int is accepted here, including zero or a negative value.
        __remainingSeconds = savedStateHandle["remainingSeconds"]
        if (__remainingSeconds == null) {
          throw IllegalArgumentException("Argument \"remainingSeconds\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"remainingSeconds\" is missing and does not have an android:defaultValue")
      }
      return OTPFragmentArgs(__emailPhone, __remainingSeconds, __registerMode, __subscription,
          __emailMode)
    }
  }
}
