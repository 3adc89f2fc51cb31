/*
 * Carries the inbox screen's single conversationId navigation argument and converts it to and from
 * a Bundle or a SavedStateHandle, both keyed by the same "conversationId" string. When reading
 * back, a missing key falls back to the empty default, while a key that is present but holds null
 * is rejected with IllegalArgumentException.
 */
package com.talvelio.ui.main.home.inbox

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class InboxFragmentArgs(
    val conversationId: String = ""
) : NavArgs {
    
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("conversationId", this.conversationId)
        return __result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("conversationId", this.conversationId)
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InboxFragmentArgs {
            // Sets the class loader the bundle uses when it unparcels its contents, before any
            // value is read.
            bundle.setClassLoader(InboxFragmentArgs::class.java.classLoader)
            val __conversationId : String?
            if (bundle.containsKey("conversationId")) {
                __conversationId = bundle.getString("conversationId")
                if (__conversationId == null) {
                    throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A Bundle without the key yields InboxFragmentArgs(""), which equals the
                // constructor default.
                __conversationId = ""
            }
            return InboxFragmentArgs(__conversationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InboxFragmentArgs {
            val __conversationId : String?
            if (savedStateHandle.contains("conversationId")) {
                __conversationId = savedStateHandle["conversationId"]
                if (__conversationId == null) {
                    throw IllegalArgumentException("Argument \"conversationId\" is marked as non-null but was passed a null value")
                }
            } else {
                // Mirrors fromBundle: an absent key gives "", while a stored null throws.
                __conversationId = ""
            }
            return InboxFragmentArgs(__conversationId)
        }
    }
}
