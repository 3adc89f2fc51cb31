/*
 * Carries the lesson screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle, using the same eight string keys in all four conversion methods. Only pid is
 * required; when their key is absent, the strings default to null and lessonTip defaults to false.
 * The to-methods write every key, including null strings, so values written by toBundle or
 * toSavedStateHandle read back unchanged through the matching from-method. If a key is renamed in
 * one method, it must be renamed in the other three, or the reader falls back to defaults, or
 * throws for pid.
 */
package com.talvelio.ui.main.lesson

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * These defaults match the fallbacks in fromBundle and fromSavedStateHandle, so building an
 * instance with only pid equals reading a source that holds only pid.
 */
data class LessonFragmentArgs(
    val pid: Long,
    val parentTitle: String? = null,
    val status: String? = null,
    val title: String? = null,
    val expire: String? = null,
    val thumbnail: String? = null,
    val translate: String? = null,
    val lessonTip: Boolean = false
) : NavArgs {
    /**
     * Puts all eight keys, even null strings, so the bundle always contains each key; fromBundle
     * then takes the present-key branch and gets the stored null back.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("pid", this.pid)
        result.putString("parentTitle", this.parentTitle)
        result.putString("status", this.status)
        result.putString("title", this.title)
        result.putString("expire", this.expire)
        result.putString("thumbnail", this.thumbnail)
        result.putString("translate", this.translate)
        result.putBoolean("lessonTip", this.lessonTip)
        return result
    }

    /**
     * Stores the same keys and values as toBundle, but in a fresh SavedStateHandle instead of a
     * Bundle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("pid", this.pid)
        result.set("parentTitle", this.parentTitle)
        result.set("status", this.status)
        result.set("title", this.title)
        result.set("expire", this.expire)
        result.set("thumbnail", this.thumbnail)
        result.set("translate", this.translate)
        result.set("lessonTip", this.lessonTip)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LessonFragmentArgs {
            // Set before any get call, so the bundle unparcels its contents with this class's
            // loader.
            bundle.setClassLoader(LessonFragmentArgs::class.java.classLoader)
            val __pid : Long
            // pid has no default, so a bundle without the key is rejected instead of silently
            // reading 0L.
            if (bundle.containsKey("pid")) {
                __pid = bundle.getLong("pid")
            } else {
                throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
            }
            val __parentTitle : String?
            if (bundle.containsKey("parentTitle")) {
                __parentTitle = bundle.getString("parentTitle")
            } else {
                __parentTitle = null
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
            val __translate : String?
            if (bundle.containsKey("translate")) {
                __translate = bundle.getString("translate")
            } else {
                __translate = null
            }
            // The Boolean uses the same presence check; an absent key gives false, which matches
            // the constructor default.
            val __lessonTip : Boolean
            if (bundle.containsKey("lessonTip")) {
                __lessonTip = bundle.getBoolean("lessonTip")
            } else {
                __lessonTip = false
            }
            return LessonFragmentArgs(__pid, __parentTitle, __status, __title, __expire, __thumbnail, __translate, __lessonTip)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LessonFragmentArgs {
            // Declared nullable because the handle may hold the key with a null value, which the
            // check below turns into an exception instead of a pid.
            val __pid : Long?
            if (savedStateHandle.contains("pid")) {
                __pid = savedStateHandle["pid"]
                if (__pid == null) {
                    throw IllegalArgumentException("Argument \"pid\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pid\" is missing and does not have an android:defaultValue")
            }
            val __parentTitle : String?
            if (savedStateHandle.contains("parentTitle")) {
                __parentTitle = savedStateHandle["parentTitle"]
            } else {
                __parentTitle = null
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
            val __translate : String?
            if (savedStateHandle.contains("translate")) {
                __translate = savedStateHandle["translate"]
            } else {
                __translate = null
            }
            // An absent lessonTip falls back to false, but a key stored with null is rejected;
            // this differs from the String arguments, whose null is passed through.
            val __lessonTip : Boolean?
            if (savedStateHandle.contains("lessonTip")) {
                __lessonTip = savedStateHandle["lessonTip"]
                if (__lessonTip == null) {
                    throw IllegalArgumentException("Argument \"lessonTip\" of type boolean does not support null values")
                }
            } else {
                __lessonTip = false
            }
            return LessonFragmentArgs(__pid, __parentTitle, __status, __title, __expire, __thumbnail, __translate, __lessonTip)
        }
    }
}
