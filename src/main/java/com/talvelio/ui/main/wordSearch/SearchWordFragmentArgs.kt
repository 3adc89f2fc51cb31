/*
 * Holds the one required "word" argument of the search dialog and converts it to and from a
 * Bundle. toBundle stores the model as Parcelable or Serializable, whichever the class implements.
 * fromBundle reads it back and rejects a missing key or a null value with separate exceptions.
 */
package com.talvelio.ui.main.wordSearch

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talvelio.data.models.LeitnerWordModel
import java.io.Serializable

data class SearchWordFragmentArgs(
  val word: LeitnerWordModel,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a model class that implements both interfaces is stored with
    // putParcelable.
    if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
      result.putParcelable("word", this.word as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
      result.putSerializable("word", this.word as Serializable)
    } else {
      throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SearchWordFragmentArgs {
      // Points the bundle at this class's loader so it can rebuild LeitnerWordModel when it is
      // read.
      bundle.classLoader = SearchWordFragmentArgs::class.java.classLoader
      val __word : LeitnerWordModel?
      if (bundle.containsKey("word")) {
        if (Parcelable::class.java.isAssignableFrom(LeitnerWordModel::class.java) ||
            Serializable::class.java.isAssignableFrom(LeitnerWordModel::class.java)) {
          // bundle.get returns the value whether it was stored as a Parcelable or a Serializable,
          // so one nullable cast covers both cases.
          __word = bundle.get("word") as LeitnerWordModel?
        } else {
          throw UnsupportedOperationException(LeitnerWordModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here. A missing key is rejected in the
        // else branch below.
        if (__word == null) {
          throw IllegalArgumentException("Argument \"word\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"word\" is missing and does not have an android:defaultValue")
      }
      return SearchWordFragmentArgs(__word)
    }
  }
}
