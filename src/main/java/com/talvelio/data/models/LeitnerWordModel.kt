/*
 * Holds one word's Leitner state and derives its category from delay and skipped. A delay of -1
 * marks a word not yet added; 150 or more splits into known (skipped) or graduated; below 150
 * splits into ignored (skipped) or learning. toIgnore, toKnown and toGraduate return changed
 * copies instead of mutating. Only the constructor fields travel through a Parcel, and they are
 * written and read in one fixed order. The @Transient fields and the two @Transient constructor
 * fields restart at their defaults after unparcelling.
 */
package com.talvelio.data.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.mutableStateOf

import com.talvelio.data.source.remote.responses.Translation
import com.talvelio.tools.utils.LeitnerUtil
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

data class LeitnerWordModel @JvmOverloads constructor(
    val wid: Long,
    val delay: Float,
    val last_study_date: Long,
    val nextReviewDate: Long,
    val text: String,
    var comment: String,
    val sentence: String,
    val easiness: Float,
    val address: SentenceAddressModel,
    val definition: String,
    val type: Int,
    var skipped: Boolean,

    @Transient
    val contextTranslations : List<Translation> = listOf(),

    var translateInContext : String? = null,

    @Transient
    val contextMediacastId: Long? = null
) : Parcelable {

    @Transient
    var selected = false
    @Transient
    var seenWord = false
    @Transient
    var seenDefinition = false
    @Transient
    var seenDictionary = false
    @Transient
    var seenSample = false

    @Transient
    var seenSingleSample = false


    @Transient
    var sentenceMediaContent: MediaContentModel? = null

    @Transient
    var needToBeReviewed = mutableStateOf(false)

    @Transient
    var removedFromLeitner = mutableStateOf(false)


    @Transient
    var isPlayingSentence = false

    @Transient
    @Volatile
    var partLicence: List<String>? = null

    @Transient
    var partDownloadedStatus: WordDownloadingStatusModel = WordDownloadingStatusModel()

    val delayDays
        get() = delay.toInt()

    /**
     * Takes ln of delay clamped to at least 0, divides by 10 and floors the result at 1/60. For
     * example, delay 150 gives ln 150 ≈ 5.01, which becomes 0.50. Delay 1 gives ln 1 = 0, so the
     * floor of about 0.017 applies. Delay 0 or -1 is clamped to 0, ln gives negative infinity, and
     * the floor wins again.
     */
    val score get() = kotlin.math.ln(delay.toDouble().coerceAtLeast(0.0)).let { kotlin.math.max(1.0 / 60, it / 10) }.toFloat()

    val levelIndicatorImage
        get(): Int {
            // The checks run in order. Learning words due for review win over the short-term
            // image, and learning words that are neither due nor short term get the long-term
            // image. Ignored words match no branch, so they share the new-word image.
            return if(isGraduated()){
                LeitnerUtil.getGraduatedWordIndicatorImageTitle().first
            }else if (isKnown()){
                LeitnerUtil.getKnownWordIndicatorImageTitle().first
            }else if (isLearning()){
                if(isTimeToReview(false)) LeitnerUtil.getLearningNeedToReviewIndicatorImageTitle().first
                else if (isShortTerm()) LeitnerUtil.getLearningShortMemoryIndicatorImageTitle().first
                else LeitnerUtil.getLearningLongMemoryIndicatorImageTitle().first
            }else{
                LeitnerUtil.getNewWordIndicatorImageTitle().first
            }
        }

    /**
     * For an existing word, these four checks are disjoint and cover every delay/skipped pair. For
     * delay -1, all four are false.
     */
    fun isKnown() = isExist() && delay >= 150f && skipped
    fun isGraduated() = isExist() && delay >= 150f && !skipped
    fun isKnownOrGraduated() = isExist() && delay >= 150f
    fun isLearning() = isExist() && delay < 150f && !skipped
    fun isIgnored() = isExist() && delay < 150f && skipped
    /**
     * Long term means a review date 25 or more days ahead. Short term means a date after today but
     * under 25 days ahead.
     */
    fun isLongTerm() = isExist() && isLearning()&& nextReviewDate >= DateUtilImpl.getForwardTodayIsoDate(25)
    fun isShortTerm() = isExist() && isLearning() && nextReviewDate < DateUtilImpl.getForwardTodayIsoDate(25) && nextReviewDate > DateUtilImpl.todayIsoDate
    fun isNotIgnored() = !isIgnored()
    fun isExist(): Boolean = delay != -1f
    fun isNew(): Boolean = !isExist()
    /**
     * The default skipToday is true, while levelIndicatorImage passes false.
     */
    fun isTimeToReview(skipToday: Boolean = true) = Utils.isTimeToReview(isLearning(), nextReviewDate, skipToday)

    /**
     * Only seeing the definition or the dictionary counts. The seenWord and sample flags do not.
     */
    fun isSpoiled(): Boolean {
        return seenDefinition || seenDictionary
    }

    fun isNotSpoiled(): Boolean {
        return !isSpoiled()
    }

    fun toIgnore(
        resetDelay: Boolean = true,
        todayIsoDate: Long = DateUtilImpl.todayIsoDate
    ): LeitnerWordModel {
        // A new word (delay -1) always restarts at 0, so the ignored copy never keeps the
        // not-added marker. With resetDelay false, an existing delay such as 12 is kept.
        val newDelay = if (resetDelay || delay == -1f) 0f else delay
        return copy(
            delay = newDelay,
            last_study_date = todayIsoDate,
            nextReviewDate = Utils.computeNextReviewDate(todayIsoDate, newDelay),
            skipped = true
        )
    }

    fun toKnown(todayIsoDate: Long = DateUtilImpl.todayIsoDate): LeitnerWordModel {
        // This method and toGraduate set the same delay and dates and differ only in skipped,
        // which is what separates known from graduated.
        return copy(
            delay = 150f,
            last_study_date = todayIsoDate,
            nextReviewDate = Utils.computeNextReviewDate(
                todayIsoDate,
                150f
            ),
            skipped = true
        )
    }

    fun toGraduate(todayIsoDate: Long = DateUtilImpl.todayIsoDate): LeitnerWordModel {
        return copy(
            delay = 150f,
            last_study_date = todayIsoDate,
            nextReviewDate = Utils.computeNextReviewDate(
                todayIsoDate,
                150f
            ),
            skipped = false
        )
    }

    val analyticsState: String
        get() {
            // New is tested first because the category checks all require an existing word.
            // Ignored is the fall-through case.
            return if (isNew())
                "New"
            else if (isLearning())
                "Learning"
            else if (isKnown())
                "Known"
            else if (isGraduated())
                "Graduated"
            else "Ignore"
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LeitnerWordModel> {
            override fun createFromParcel(parcel: Parcel): LeitnerWordModel {
                // Fields are read in exactly the order writeToParcel writes them, so a change to
                // one must be mirrored in the other. The four non-null strings are
                // force-unwrapped, so a null would throw. Only translateInContext may be null.
                return LeitnerWordModel(
                    wid = parcel.readLong(),
                    delay = parcel.readFloat(),
                    last_study_date = parcel.readLong(),
                    nextReviewDate = parcel.readLong(),
                    text = parcel.readString()!!,
                    comment = parcel.readString()!!,
                    sentence = parcel.readString()!!,
                    easiness = parcel.readFloat(),
                    address = parcelableCreator<SentenceAddressModel>().createFromParcel(parcel),
                    definition = parcel.readString()!!,
                    type = parcel.readInt(),
                    skipped = parcel.readInt() != 0,
                    translateInContext = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<LeitnerWordModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(wid)
        dest.writeFloat(delay)
        dest.writeLong(last_study_date)
        dest.writeLong(nextReviewDate)
        dest.writeString(text)
        dest.writeString(comment)
        dest.writeString(sentence)
        dest.writeFloat(easiness)
        // The address is written inline rather than with writeParcelable, which is why the reader
        // calls its creator directly.
        address.writeToParcel(dest, flags)
        dest.writeString(definition)
        dest.writeInt(type)
        // The Boolean is stored as 1 or 0 and read back as != 0.
        dest.writeInt((if(skipped) 1 else 0))
        dest.writeString(translateInContext)
    }

    override fun describeContents(): Int {
        return 0
    }
}
