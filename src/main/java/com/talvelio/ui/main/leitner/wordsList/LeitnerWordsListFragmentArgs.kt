/*
 * Carries one optional scope value between screens as a navigation argument, converting it to and
 * from a Bundle or SavedStateHandle under the key "scope". Writers pick Parcelable or Serializable
 * storage by checking the scope type at run time. Readers return null when the key is absent and
 * throw only when the key exists but the type supports neither form.
 */
package com.talvelio.ui.main.leitner.wordsList

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talvelio.data.enums.SearchWordScopeEnum
import java.io.Serializable

/**
 * scope defaults to null, which is also what each reader returns when "scope" is missing.
 */
data class LeitnerWordsListFragmentArgs(
    val scope: SearchWordScopeEnum? = null,
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both is stored as Parcelable. A type
        // implementing neither leaves the bundle without the key, and fromBundle then returns
        // null.
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.putParcelable("scope", this.scope as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.putSerializable("scope", this.scope as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.set("scope", this.scope as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
            result.set("scope", this.scope as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LeitnerWordsListFragmentArgs {
            // Setting the class loader lets the bundle resolve this app's classes when it unpacks
            // the stored value.
            bundle.classLoader = LeitnerWordsListFragmentArgs::class.java.classLoader
            val __scope : SearchWordScopeEnum?
            if (bundle.containsKey("scope")) {
                if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
                    __scope = bundle.get("scope") as SearchWordScopeEnum?
                } else {
                    throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __scope = null
            }
            return LeitnerWordsListFragmentArgs(__scope)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LeitnerWordsListFragmentArgs {
            val __scope : SearchWordScopeEnum?
            if (savedStateHandle.contains("scope")) {
                if (Parcelable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java) ||
                    Serializable::class.java.isAssignableFrom(SearchWordScopeEnum::class.java)) {
                    __scope = savedStateHandle.get<SearchWordScopeEnum?>("scope")
                } else {
                    throw UnsupportedOperationException(SearchWordScopeEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __scope = null
            }
            return LeitnerWordsListFragmentArgs(__scope)
        }
    }
}
