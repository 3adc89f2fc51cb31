/*
 * Builds the navigation actions that leave the opening onboarding screen. One action carries a
 * stage string, an optional OnBoardingRequest and four optional strings, and packs them into a
 * Bundle each time arguments is read. The other action carries only its action id. The constructor
 * is private, so callers get actions only through the companion functions.
 */
package com.talvelio.ui.onBoarding

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.talvelio.R
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import java.io.Serializable

class OnBoardingOpeningFragmentDirections private constructor() {
  private data class ActionOnBoardingOpeningFragmentToOnBoardingFragment(
    public val stage: String = "",
    public val onboardingResponse: OnBoardingRequest? = null,
    public val status: String? = null,
    public val title: String? = null,
    public val expire: String? = null,
    public val thumbnail: String? = null
  ) : NavDirections {
    /**
     * This is the navigation action id the NavController looks up for this route.
     */
    public override val actionId: Int = R.id.action_onBoardingOpeningFragment_to_onBoardingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("stage", this.stage)
        // Picks Parcelable or Serializable by checking OnBoardingRequest's class at run time. If
        // the class is neither, the request is left out of the Bundle entirely.
        if (Parcelable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
          result.putParcelable("onboardingResponse", this.onboardingResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
          result.putSerializable("onboardingResponse", this.onboardingResponse as
              Serializable?)
        }
        // Null optional strings are still stored under their keys, with null values.
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        return result
      }
  }

  public companion object {
    public fun actionOnBoardingOpeningFragmentToOnBoardingFragment(
      stage: String = "",
      onboardingResponse: OnBoardingRequest? = null,
      status: String? = null,
      title: String? = null,
      expire: String? = null,
      thumbnail: String? = null
    ): NavDirections =
        ActionOnBoardingOpeningFragmentToOnBoardingFragment(stage, onboardingResponse, status,
        title, expire, thumbnail)

    /**
     * The skip dialog route passes no arguments, only the action id.
     */
    public fun actionOnBoardingOpeningFragmentToSkipOnboardingDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onBoardingOpeningFragment_to_skipOnboardingDialogFragment)
  }
}
