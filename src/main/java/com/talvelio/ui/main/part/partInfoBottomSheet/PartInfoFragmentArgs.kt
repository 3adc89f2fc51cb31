/*
 * Carries the three navigation arguments of the part info screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. pid is required on every read, while
 * originPid falls back to null and isOpenedFromBreadCrumb to false when their key is absent. Since
 * both writers store all three keys, a round trip through either form yields an equal object.
 */
package com.talvelio.ui.main.part.partInfoBottomSheet

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PartInfoFragmentArgs(
  val pid: Long,
  val originPid: String? = null,
  val isOpenedFromBreadCrumb: Boolean = false) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("pid", this.pid)
    result.putString("originPid", this.originPid)
    result.putBoolean("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("pid", this.pid)
    result.set("originPid", this.originPid)
    result.set("isOpenedFromBreadCrumb", this.isOpenedFromBreadCrumb)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PartInfoFragmentArgs {
      // Sets the class loader before any read, so values in the bundle are unparcelled with this
      // class's loader.
      bundle.classLoader = PartInfoFragmentArgs::class.java.classLoader
      val __pid : Long
      if (bundle.containsKey("pid")) {
        __pid = bundle.getLong("pid")
      } else {
        // A bundle without pid is rejected with IllegalArgumentException; unlike the other two
        // arguments, it has no fallback.
        throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
      }
      val __originPid : String?
      if (bundle.containsKey("originPid")) {
        // This can still yield null, for example when toBundle stored a null originPid under the
        // key.
        __originPid = bundle.getString("originPid")
      } else {
        __originPid = null
      }
      val __isOpenedFromBreadCrumb : Boolean
      if (bundle.containsKey("isOpenedFromBreadCrumb")) {
        __isOpenedFromBreadCrumb = bundle.getBoolean("isOpenedFromBreadCrumb")
      } else {
        __isOpenedFromBreadCrumb = false
      }
      return PartInfoFragmentArgs(__pid, __originPid, __isOpenedFromBreadCrumb)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PartInfoFragmentArgs {
      val __pid : Long?
      if (savedStateHandle.contains("pid")) {
        // The key may be present but hold null, which a Long cannot take, so that case throws
        // separately from the missing-key case.
        __pid = savedStateHandle["pid"]
        if (__pid == null) {
          throw IllegalArgumentException("Argument \"pid\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
      }
      val __originPid : String?
      if (savedStateHandle.contains("originPid")) {
        __originPid = savedStateHandle["originPid"]
      } else {
        __originPid = null
      }
      val __isOpenedFromBreadCrumb : Boolean?
      if (savedStateHandle.contains("isOpenedFromBreadCrumb")) {
        __isOpenedFromBreadCrumb = savedStateHandle["isOpenedFromBreadCrumb"]
        // Unlike originPid, a stored null is an error here, because the flag is non-nullable.
        if (__isOpenedFromBreadCrumb == null) {
          throw IllegalArgumentException("Argument \"isOpenedFromBreadCrumb\" of type boolean does not support null values")
        }
      } else {
        // An absent key gives false, matching the constructor default.
        __isOpenedFromBreadCrumb = false
      }
      return PartInfoFragmentArgs(__pid, __originPid, __isOpenedFromBreadCrumb)
    }
  }
}
