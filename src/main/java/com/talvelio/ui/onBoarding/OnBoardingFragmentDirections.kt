/*
 * Builds the NavDirections used to navigate away from the onboarding screen. The companion factory
 * functions take the target screen's arguments and wrap them in private data classes. Each class
 * pairs a fixed action id with an arguments Bundle that is rebuilt on every read. The Navigation
 * component reads both values when one of these objects is passed to navigate. The Bundle keys are
 * literal strings, so the receiving destinations must read them back under the same names.
 */
package com.talvelio.ui.onBoarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R
import com.talvelio.data.enums.EnterFromEnum
import com.talvelio.data.enums.MonetizeLocationEnum
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import com.talvelio.data.responses.Variation
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers can reach these directions only through the
 * companion functions.
 */
class OnBoardingFragmentDirections private constructor() {
  /**
   * As a data class, two instances holding the same argument values compare equal.
   */
  private data class ActionOnBoardingFragmentToOnBoardingFragment(
    val stage: String = "",
    val onboardingResponse: OnBoardingRequest? = null,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_onBoardingFragment_to_onBoardingFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so later reads never see changes made
        // to an earlier Bundle.
        val result = Bundle()
        // The stage value is never null, because its default is an empty string.
        result.putString("stage", this.stage)
        // The branch is chosen at runtime by OnBoardingRequest's type. If that type implements
        // neither Parcelable nor Serializable, no onboardingResponse entry is written. Casting a
        // null value to the nullable type stores null under the key.
        if (Parcelable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
          result.putParcelable("onboardingResponse", this.onboardingResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
          result.putSerializable("onboardingResponse", this.onboardingResponse as Serializable?)
        }
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        return result
      }
  }

  private data class ActionOnBoardingFragmentToInboxFragment(
    val conversationId: String = ""
  ) : NavDirections {
    override val actionId: Int = R.id.action_onBoardingFragment_to_inboxFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("conversationId", this.conversationId)
        return result
      }
  }

  /**
   * Variation, EnterFromEnum and MonetizeLocationEnum are required and non-null, while every
   * string argument is optional.
   */
  private data class
      ActionOnBoardingFragmentToBillBottomSheetDialogFragment(
    val variation: Variation,
    val enterFrom: EnterFromEnum,
    val monetizeLocation: MonetizeLocationEnum,
    val pid: String? = null,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val translate: String? = null,
    val isLandscapeMode: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_onBoardingFragment_to_billBottomSheetDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // If Variation is neither Parcelable nor Serializable, the UnsupportedOperationException
        // is thrown when arguments is read, not when the object is built.
        if (Parcelable::class.java.isAssignableFrom(Variation::class.java)) {
          result.putParcelable("variation", this.variation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Variation::class.java)) {
          result.putSerializable("variation", this.variation as Serializable)
        } else {
          throw UnsupportedOperationException(Variation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A Kotlin enum extends java.lang.Enum, which implements Serializable. Unless
        // EnterFromEnum also implements Parcelable, it is stored through putSerializable.
        if (Parcelable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putParcelable("enterFrom", this.enterFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EnterFromEnum::class.java)) {
          result.putSerializable("enterFrom", this.enterFrom as Serializable)
        } else {
          throw UnsupportedOperationException(EnterFromEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("pid", this.pid)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        // This entry is written after the four string entries. Because Bundle lookups are by key,
        // that order does not matter to the receiver.
        if (Parcelable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          result.putParcelable("monetizeLocation", this.monetizeLocation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MonetizeLocationEnum::class.java)) {
          result.putSerializable("monetizeLocation", this.monetizeLocation as Serializable)
        } else {
          throw UnsupportedOperationException(MonetizeLocationEnum::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("thumbnail", this.thumbnail)
        result.putString("translate", this.translate)
        // The flag is stored as a primitive boolean, so it is false when the caller omits it.
        result.putBoolean("isLandscapeMode", this.isLandscapeMode)
        return result
      }
  }

  companion object {
    /**
     * Every parameter has a default, so calling this with no arguments gives an empty stage and
     * nulls everywhere else.
     */
    fun actionOnBoardingFragmentToOnBoardingFragment(
      stage: String = "",
      onboardingResponse: OnBoardingRequest? = null,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
    ): NavDirections = ActionOnBoardingFragmentToOnBoardingFragment(
      stage,
      onboardingResponse,
      status,
      title,
      expire,
      thumbnail
    )

    /**
     * The conversationId defaults to an empty string rather than null.
     */
    fun actionOnBoardingFragmentToInboxFragment(conversationId: String = ""):
        NavDirections = ActionOnBoardingFragmentToInboxFragment(conversationId)

    /**
     * This action carries no arguments, so ActionOnlyNavDirections supplies only the action id and
     * an empty Bundle.
     */
    fun actionOnBoardingFragmentToSkipOnboardingDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingFragment_to_skipOnboardingDialogFragment)

    /**
     * The caller must pass the first three arguments, and the optional ones keep their defaults
     * when omitted.
     */
    fun actionOnBoardingFragmentToBillBottomSheetDialogFragment(
      variation: Variation,
      enterFrom: EnterFromEnum,
      monetizeLocation: MonetizeLocationEnum,
      pid: String? = null,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null,
      translate: String? = null,
      isLandscapeMode: Boolean = false,
    ): NavDirections = ActionOnBoardingFragmentToBillBottomSheetDialogFragment(
      variation,
      enterFrom,
      monetizeLocation,
      pid,
      status,
      title,
      expire,
      thumbnail,
      translate,
      isLandscapeMode
    )
  }
}
