/*
 * Carries the five navigation arguments of the plans screen and converts them to and from the two
 * containers the androidx Navigation library hands a destination: a Bundle and a SavedStateHandle.
 * Each writer and its matching reader use the same five string keys, so a value written by
 * toBundle comes back unchanged from fromBundle, and the SavedStateHandle pair behaves the same
 * way. Readers fall back to the constructor defaults whenever a key is absent, so an empty
 * container yields PlansFragmentArgs(0, false, false, false, null).
 */
package com.talvelio.ui.main.plans

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults must stay equal to the fallbacks in fromBundle and fromSavedStateHandle, or
 * PlansFragmentArgs() and fromBundle(Bundle()) would no longer compare equal.
 */
data class PlansFragmentArgs(
    val courseItemId: Long = 0,
    val requireCourseItem: Boolean = false,
    val fromSubscriptionManagement: Boolean = false,
    val afterStreak: Boolean = false,
    val aiOfferAccountId: String? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Every key is written, including aiOfferAccountId when it is null, so fromBundle finds
        // all five keys in a bundle built here and never uses its defaults for it.
        val result = Bundle()
        result.putLong("courseItemId", this.courseItemId)
        result.putBoolean("requireCourseItem", this.requireCourseItem)
        result.putBoolean("fromSubscriptionManagement", this.fromSubscriptionManagement)
        result.putBoolean("afterStreak", this.afterStreak)
        result.putString("aiOfferAccountId", this.aiOfferAccountId)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("courseItemId", this.courseItemId)
        result.set("requireCourseItem", this.requireCourseItem)
        result.set("fromSubscriptionManagement", this.fromSubscriptionManagement)
        result.set("afterStreak", this.afterStreak)
        result.set("aiOfferAccountId", this.aiOfferAccountId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlansFragmentArgs {
            // The class loader is set before any read, so any value the bundle has to unparcel is
            // resolved with this class's loader.
            bundle.setClassLoader(PlansFragmentArgs::class.java.classLoader)
            val __courseItemId: Long
            // A key that is present but holds another type still goes to getLong, which returns 0
            // with a logged warning rather than throwing.
            if (bundle.containsKey("courseItemId")) {
                __courseItemId = bundle.getLong("courseItemId")
            } else {
                __courseItemId = 0
            }
            val __requireCourseItem : Boolean
            if (bundle.containsKey("requireCourseItem")) {
                __requireCourseItem = bundle.getBoolean("requireCourseItem")
            } else {
                __requireCourseItem = false
            }
            val __fromSubscriptionManagement : Boolean
            if (bundle.containsKey("fromSubscriptionManagement")) {
                __fromSubscriptionManagement = bundle.getBoolean("fromSubscriptionManagement")
            } else {
                __fromSubscriptionManagement = false
            }
            val __afterStreak : Boolean
            if (bundle.containsKey("afterStreak")) {
                __afterStreak = bundle.getBoolean("afterStreak")
            } else {
                __afterStreak = false
            }
            val __aiOfferAccountId : String?
            if (bundle.containsKey("aiOfferAccountId")) {
                // getString can return null even though the key exists, because toBundle stores a
                // null aiOfferAccountId under its key; that null is kept as is.
                __aiOfferAccountId = bundle.getString("aiOfferAccountId")
            } else {
                __aiOfferAccountId = null
            }
            return PlansFragmentArgs(__courseItemId, __requireCourseItem,
                        __fromSubscriptionManagement, __afterStreak, __aiOfferAccountId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PlansFragmentArgs {
            val __courseItemId : Long?
            if (savedStateHandle.contains("courseItemId")) {
                // Example: a handle mapping "courseItemId" to null throws below, while a handle
                // without that key yields 0. Only a present null is rejected, and only for the
                // four non-nullable fields.
                __courseItemId = savedStateHandle["courseItemId"]
                if (__courseItemId == null) {
                    throw IllegalArgumentException("Argument \"courseItemId\" of type long does not support null values")
                }
            } else {
                __courseItemId = 0
            }
            val __requireCourseItem : Boolean?
            if (savedStateHandle.contains("requireCourseItem")) {
                __requireCourseItem = savedStateHandle["requireCourseItem"]
                if (__requireCourseItem == null) {
                    throw IllegalArgumentException(
                            "Argument \"requireCourseItem\" of type boolean does not support null values")
                }
            } else {
                __requireCourseItem = false
            }
            val __fromSubscriptionManagement : Boolean?
            if (savedStateHandle.contains("fromSubscriptionManagement")) {
                __fromSubscriptionManagement = savedStateHandle["fromSubscriptionManagement"]
                if (__fromSubscriptionManagement == null) {
                    throw IllegalArgumentException(
                            "Argument \"fromSubscriptionManagement\" of type boolean does not support null values")
                }
            } else {
                __fromSubscriptionManagement = false
            }
            val __afterStreak : Boolean?
            if (savedStateHandle.contains("afterStreak")) {
                __afterStreak = savedStateHandle["afterStreak"]
                if (__afterStreak == null) {
                    throw IllegalArgumentException("Argument \"afterStreak\" of type boolean does not support null values")
                }
            } else {
                __afterStreak = false
            }
            val __aiOfferAccountId : String?
            if (savedStateHandle.contains("aiOfferAccountId")) {
                // Unlike the four fields above, a stored null is accepted here, matching the
                // nullable type of aiOfferAccountId.
                __aiOfferAccountId = savedStateHandle["aiOfferAccountId"]
            } else {
                __aiOfferAccountId = null
            }
            return PlansFragmentArgs(__courseItemId, __requireCourseItem,
                        __fromSubscriptionManagement, __afterStreak, __aiOfferAccountId)
        }
    }
}
