/*
 * Models two kinds of AI destination, Practice and Question, which share a title and a language
 * and can be passed in a Parcel. Practice holds optional chat, mediacast and course-session ids,
 * while Question holds a required session id and a list of AiContext items. Each variant writes
 * its own fields to the Parcel and reads them back in a secondary constructor, so the two must
 * keep the same field order and encoding. The CREATOR companions send Android's unparceling to
 * those constructors.
 */
package com.talvelio.ui.main.ai

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.talvelio.data.source.remote.api.AiContext

sealed interface AiDestination : Parcelable {
    val title: String

    val language: String

    data class Practice(
        override val title: String,
        val chatId: Long? = null,
        val mediacastId: Long? = null,
        val courseSessionId: Long? = null,
        override val language: String = "english",
        val accountUid: String? = null,
        val launchId: String? = null
    ) : AiDestination, Parcelable {

        /**
         * Reads fields in exactly the order writeToParcel writes them. Title and language are
         * asserted non-null, which holds for parcels written by writeToParcel because both
         * properties are non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readOptionalLong(),
            parcel.readOptionalLong(),
            parcel.readOptionalLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeOptionalLong(chatId)
            parcel.writeOptionalLong(mediacastId)
            parcel.writeOptionalLong(courseSessionId)
            parcel.writeString(language)
            parcel.writeString(accountUid)
            parcel.writeString(launchId)
        }

        override fun describeContents(): Int = 0

        /**
         * Encodes a nullable Long as an int flag followed by the value. For example, null writes
         * only 0, while 42 writes 1 and then 42. readOptionalLong in CREATOR reverses this.
         */
        private fun Parcel.writeOptionalLong(value: Long?) {
            writeInt(if (value == null) 0 else 1)
            if (value != null) writeLong(value)
        }

        companion object CREATOR : Parcelable.Creator<Practice> {
            override fun createFromParcel(parcel: Parcel): Practice = Practice(parcel)
            override fun newArray(size: Int): Array<Practice?> = arrayOfNulls(size)

            private fun Parcel.readOptionalLong(): Long? =
                if (readInt() == 0) null else readLong()
        }
    }

    data class Question(
        override val title: String,
        val sessionId: Long,
        val context: List<AiContext>,
        val sessionTitle: String? = null,
        override val language: String = "english",
        val accountUid: String? = null
    ) : AiDestination, Parcelable {
        /**
         * Reads a count, then that many AiContext entries through the parcelize creator, matching
         * the count-then-items layout of writeToParcel. A count of 0 gives an empty list.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(),
            mutableListOf<AiContext>().also { values ->
                repeat(parcel.readInt()) { values += parcelableCreator<AiContext>().createFromParcel(parcel) }
            },
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeLong(sessionId)
            parcel.writeInt(context.size)
            // Entries are written without a class name, so reading them back relies on each one
            // being decoded as AiContext.
            context.forEach { it.writeToParcel(parcel, flags) }
            parcel.writeString(sessionTitle)
            parcel.writeString(language)
            parcel.writeString(accountUid)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Question> {
            override fun createFromParcel(parcel: Parcel): Question = Question(parcel)
            override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
        }
    }
}
