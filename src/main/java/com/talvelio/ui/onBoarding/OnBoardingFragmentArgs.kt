/*
 * Holds the six onboarding navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the same string keys. stage is the only non-null argument and falls back
 * to an empty string when its key is missing; the others fall back to null. onboardingResponse is
 * stored as Parcelable or Serializable, depending on which interface OnBoardingRequest implements,
 * checked by reflection on every call. toBundle pairs with fromBundle and toSavedStateHandle with
 * fromSavedStateHandle, so any key renamed on one side must be renamed on the other, or the reader
 * silently gets the default.
 */
package com.talvelio.ui.onBoarding

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.source.remote.requests.OnBoardingRequest
import java.io.Serializable

data class OnBoardingFragmentArgs(
    val stage: String = "",
    val onboardingResponse: OnBoardingRequest? = null,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Every key is written, including null nullable strings, so fromBundle finds each key
        // present and reads back null rather than relying on the missing-key branch.
        val result = Bundle()
        result.putString("stage", this.stage)
        // Parcelable is tested first, so a type that implements both interfaces is stored as
        // Parcelable. If it implements neither, no onboardingResponse key is written, and reading
        // it back yields null.
        if (Parcelable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
            result.putParcelable("onboardingResponse", this.onboardingResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
            result.putSerializable("onboardingResponse",
                this.onboardingResponse as Serializable?)
        }
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        // Mirrors toBundle key for key. Setting a null value still creates the key, so
        // fromSavedStateHandle sees it as present.
        val result = SavedStateHandle()
        result.set("stage", this.stage)
        if (Parcelable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
            result.set("onboardingResponse", this.onboardingResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
            result.set("onboardingResponse", this.onboardingResponse as Serializable?)
        }
        result.set("status", this.status)
        result.set("title", this.title)
        result.set("expire", this.expire)
        result.set("thumbnail", this.thumbnail)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnBoardingFragmentArgs {
            // Assigning this class's loader before any read lets the Bundle resolve custom
            // Parcelable classes such as OnBoardingRequest when it unparcels them.
            bundle.classLoader = OnBoardingFragmentArgs::class.java.classLoader
            val __stage : String
            // A present "stage" key that holds null throws IllegalArgumentException, while a
            // missing key gives "". A Bundle from toBundle always carries the key, so only a null
            // written by other code reaches the throw.
            if (bundle.containsKey("stage")) {
                __stage = bundle.getString("stage") ?: throw IllegalArgumentException("Argument \"stage\" is marked as non-null but was passed a null value.")
            } else {
                __stage = ""
            }
            val __onboardingResponse : OnBoardingRequest?
            if (bundle.containsKey("onboardingResponse")) {
                // The interface check runs only when the key is present, so a missing value never
                // throws and simply yields null.
                if (Parcelable::class.java.isAssignableFrom(OnBoardingRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
                    // Whichever way the object was stored, it is read back with the generic get
                    // and cast to OnBoardingRequest?, so a stored null comes back as null.
                    __onboardingResponse = bundle.get("onboardingResponse") as OnBoardingRequest?
                } else {
                    throw UnsupportedOperationException(OnBoardingRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __onboardingResponse = null
            }
            val __status : String?
            if (bundle.containsKey("status")) {
                __status = bundle.getString("status")
            } else {
                __status = null
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __expire : String?
            if (bundle.containsKey("expire")) {
                __expire = bundle.getString("expire")
            } else {
                __expire = null
            }
            val __thumbnail : String?
            if (bundle.containsKey("thumbnail")) {
                __thumbnail = bundle.getString("thumbnail")
            } else {
                __thumbnail = null
            }
            return OnBoardingFragmentArgs(__stage, __onboardingResponse, __status, __title, __expire, __thumbnail)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                OnBoardingFragmentArgs {
            // Declared nullable because a SavedStateHandle lookup can return null. The explicit
            // check below then narrows it to String before it reaches the constructor.
            val __stage : String?
            if (savedStateHandle.contains("stage")) {
                __stage = savedStateHandle["stage"]
                if (__stage == null) {
                    throw IllegalArgumentException("Argument \"stage\" is marked as non-null but was passed a null value")
                }
            } else {
                __stage = ""
            }
            val __onboardingResponse : OnBoardingRequest?
            if (savedStateHandle.contains("onboardingResponse")) {
                // Follows the same rule as fromBundle: UnsupportedOperationException is thrown
                // only when the key is present and OnBoardingRequest implements neither interface.
                if (Parcelable::class.java.isAssignableFrom(OnBoardingRequest::class.java) ||
                        Serializable::class.java.isAssignableFrom(OnBoardingRequest::class.java)) {
                    __onboardingResponse = savedStateHandle["onboardingResponse"]
                } else {
                    throw UnsupportedOperationException(OnBoardingRequest::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __onboardingResponse = null
            }
            val __status : String?
            if (savedStateHandle.contains("status")) {
                __status = savedStateHandle["status"]
            } else {
                __status = null
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
            } else {
                __title = null
            }
            val __expire : String?
            if (savedStateHandle.contains("expire")) {
                __expire = savedStateHandle["expire"]
            } else {
                __expire = null
            }
            val __thumbnail : String?
            if (savedStateHandle.contains("thumbnail")) {
                __thumbnail = savedStateHandle["thumbnail"]
            } else {
                __thumbnail = null
            }
            // Arguments are passed by position, so this call must keep the constructor's parameter
            // order.
            return OnBoardingFragmentArgs(__stage, __onboardingResponse, __status, __title, __expire, __thumbnail)
        }
    }
}
