/*
 * Sends app analytics to two places: Firebase Analytics, reached through logEvent, and the
 * injected LearningAnalytics, reached through track and trackScreen. Most public methods only put
 * their arguments into a Bundle keyed by AnalyticsParamEnum values. They pass that Bundle with a
 * fixed AnalyticsEventEnum to logEvent, which drops some events, writes a ZLog line and forwards
 * the rest to Firebase. The Firebase handle is created lazily on first use. It stays null when
 * Google Play Services or Firebase initialization is unavailable, and then every Firebase call
 * does nothing while LearningAnalytics calls still run. screenViewEvent, and screenTrack through
 * it, feed both destinations.
 */
package com.talvelio.usecase.appAnalyticsManager

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.talvelio.data.enums.AnalyticsEventEnum
import com.talvelio.data.enums.AnalyticsParamEnum
import com.talvelio.data.enums.ScreenTrackName
import com.talvelio.data.models.ClosedEventModel
import com.talvelio.tools.utils.log.ZLog
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Hilt provides one shared instance, so the lazy Firebase handle below is resolved once for the
 * life of that instance.
 */
@Singleton
class AppAnalyticsManager @Inject constructor(
    @ApplicationContext context: Context,
    private val sharedLearningAnalytics: LearningAnalytics
) : AnalyticsManager {

    /**
     * Resolved on first access and cached, null included: if Play Services are missing at that
     * moment, Firebase stays disabled for this instance even if they become available later.
     * Because && short-circuits, initializeApp is never called when the Play Services check fails.
     */
    private val firebaseAnalytics: FirebaseAnalytics? by lazy {
        if (isGooglePlayServicesAvailable(context) && FirebaseApp.initializeApp(context) != null) {
            FirebaseAnalytics.getInstance(context)
        } else {
            null
        }
    }

    fun logEvent(event: AnalyticsEventEnum, bundle: Bundle? = null) {
        // PURCHASE and STREAK_MAINTAIN return here before logging, so purchaseSuccessfulEvent and
        // streakMaintainEvent build their bundles but nothing reaches ZLog or Firebase.
        if (event == AnalyticsEventEnum.PURCHASE) return
        if (event == AnalyticsEventEnum.STREAK_MAINTAIN) return
        // Written for every event that passes the checks above, even when firebaseAnalytics is
        // null, so this log line alone does not show that Firebase received the event.
        ZLog.i("logEvent: ${event.key}", tag = "vvvvvvvvvvvv")
        firebaseAnalytics?.logEvent(event.key, bundle)
    }

    fun setUserProperty(name: String?, value: String?) {
        // Null arguments are replaced with fixed placeholder strings instead of being passed on,
        // so a null name still sets a property under the placeholder name.
        firebaseAnalytics?.setUserProperty(name ?: " ", value ?: "")
    }

    /**
     * The course identifier goes under the ADDRESS key; tags and categories are passed as given,
     * one string each.
     */
    fun courseListEvent(partId: String, title: String, tags: String, categories: String) {
        logEvent(
            AnalyticsEventEnum.COURSE_LIST_VIEWED,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to partId,
                AnalyticsParamEnum.COURSE_NAME.value to title,
                AnalyticsParamEnum.CATEGORY.value to categories,
                AnalyticsParamEnum.TAG.value to tags
            )
        )
    }

    /**
     * Same parameter layout as courseListEvent; only the event name tells the two apart.
     */
    fun courseCoverViewedEvent(partId: String, title: String, tags: String, categories: String) {
        logEvent(
            AnalyticsEventEnum.COURSE_COVER_VIEWED,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to partId,
                AnalyticsParamEnum.COURSE_NAME.value to title,
                AnalyticsParamEnum.CATEGORY.value to categories,
                AnalyticsParamEnum.TAG.value to tags
            )
        )
    }

    /**
     * Firebase-side counterpart of trackWordAction under the same WORD_ACTION key; a null
     * answer_quality is stored as a null bundle entry rather than left out.
     */
    fun wordActionEvent(wordText: String, address: String, answer_quality: Int?, action: String) {
        logEvent(
            AnalyticsEventEnum.WORD_ACTION,
            bundleOf(
                AnalyticsParamEnum.WORD.value to wordText,
                AnalyticsParamEnum.ACTION.value to action,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.ANSWER_QUALITY.value to answer_quality
            )
        )
    }

    /**
     * Sends WORD_ACTION to LearningAnalytics only, never to Firebase; the property map comes from
     * WordAction.properties, and expectedAccountId is passed through unchanged. When omitted,
     * sourceOfChange is "user" and uiType is "bottomsheet".
     */
    internal fun trackWordAction(
        word: String,
        address: String,
        action: WordAction,
        sourceOfChange: String = "user",
        uiType: String = "bottomsheet",
        expectedAccountId: String? = null
    ) {
        sharedLearningAnalytics.track(
            AnalyticsEventEnum.WORD_ACTION.key,
            action.properties(word, address, sourceOfChange, uiType),
            expectedAccountId
        )
    }

    internal fun leitnerDelayEvent(type: String) {
        // Uses a literal event name instead of an AnalyticsEventEnum key and goes only to
        // LearningAnalytics, with the third track argument left at its default.
        sharedLearningAnalytics.track("set_new_delay", mapOf("type" to type))
    }

    /**
     * The count arrives as a String and is stored as one, next to a fixed ACTION value.
     */
    fun removeLeitnerWordsActionEvent(wordsCount: String) {
        logEvent(
            AnalyticsEventEnum.REMOVE_LEITNER_WORDS_ACTION,
            bundleOf(
                AnalyticsParamEnum.ACTION.value to "RemoveLeitnerWords",
                AnalyticsParamEnum.COUNT.value to wordsCount
            )
        )
    }

    /**
     * state is passed through as a plain string, so callers decide its values.
     */
    fun wordOpenEvent(wordText: String, address: String, state: String) {
        logEvent(
            AnalyticsEventEnum.WORD_OPEN,
            bundleOf(
                AnalyticsParamEnum.WORD.value to wordText,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.STATE.value to state
            )
        )
    }

    fun dictionaryViewEvent(wordText: String, address: String, dictionaryName: String) {
        logEvent(
            AnalyticsEventEnum.DICTIONARY_VIEW,
            bundleOf(
                AnalyticsParamEnum.WORD.value to wordText,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.DICTIONARY_NAME.value to dictionaryName
            )
        )
    }

    fun dictionaryDownloadEvent(dictionaryName: String) {
        logEvent(
            AnalyticsEventEnum.DICTIONARY_DOWNLOAD,
            bundleOf(
                AnalyticsParamEnum.DICTIONARY_NAME.value to dictionaryName
            )
        )
    }

    fun dictionaryRemoveEvent(dictionaryName: String) {
        logEvent(
            AnalyticsEventEnum.DICTIONARY_REMOVE,
            bundleOf(
                AnalyticsParamEnum.DICTIONARY_NAME.value to dictionaryName
            )
        )
    }

    fun wordNoteViewedEvent(wordText: String, address: String, action: String) {
        logEvent(
            AnalyticsEventEnum.WORD_NOTE_VIEWED,
            bundleOf(
                AnalyticsParamEnum.WORD.value to wordText,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.ACTION.value to action
            )
        )
    }

    /**
     * The pid argument is stored under the COURSE_NAME key, not under ADDRESS as in the other
     * course events.
     */
    fun bulkKnownEvent(pid: String) {
        logEvent(
            AnalyticsEventEnum.CLICKED_ON_BULK_KNOW,
            bundleOf(
                AnalyticsParamEnum.COURSE_NAME.value to pid
            )
        )
    }

    fun notificationReceiveEvent(name: String, address: String, id: String) {
        logEvent(
            AnalyticsEventEnum.NOTIFICATION_RECEIVE,
            bundleOf(
                AnalyticsParamEnum.NAME.value to name,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.ID.value to id
            )
        )
    }

    fun notificationOpenEvent(name: String, address: String, id: String) {
        logEvent(
            AnalyticsEventEnum.NOTIFICATION_OPEN,
            bundleOf(
                AnalyticsParamEnum.NAME.value to name,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.ID.value to id
            )
        )
    }

    /**
     * Both flags are stored as Boolean bundle values, so each combination, for example true and
     * false, is a separate pair of parameters on the same event.
     */
    fun wordSampleViewedEvent(
        isViewsHalfSample: Boolean,
        isViewsExpandedSample: Boolean,
        wordText: String
    ) {
        logEvent(
            AnalyticsEventEnum.WORD_EXAMPLE_VIEWED,
            bundleOf(
                AnalyticsParamEnum.VIEW_FIRST_EXAMPLE.value to isViewsHalfSample,
                AnalyticsParamEnum.VIEW_ALL_EXAMPLES.value to isViewsExpandedSample,
                AnalyticsParamEnum.WORD.value to wordText
            )
        )
    }

    /**
     * Logged as CHECKOUT with variationName under NAME; unlike clickOnPayButtonEvent it carries no
     * duration.
     */
    fun openBillEvent(
        address: String,
        price: Int,
        market: String,
        variationName: String,
    ) {
        logEvent(
            AnalyticsEventEnum.CHECKOUT,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.NAME.value to variationName,
                AnalyticsParamEnum.PRICE.value to price,
                AnalyticsParamEnum.MARKET.value to market
            )
        )
    }

    /**
     * Logged as ADD_TO_CART with the same keys that purchaseSuccessfulEvent uses.
     */
    fun clickOnPayButtonEvent(
        address: String,
        price: Int,
        market: String,
        variationName: String,
        duration: Int
    ) {
        logEvent(
            AnalyticsEventEnum.ADD_TO_CART,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.NAME.value to variationName,
                AnalyticsParamEnum.PRICE.value to price,
                AnalyticsParamEnum.MARKET.value to market,
                AnalyticsParamEnum.DURATION.value to duration
            )
        )
    }

    fun openSubscriptionBottomSheetEvent(address: String) {
        logEvent(
            AnalyticsEventEnum.OFFER_SHOWED,
            bundleOf(AnalyticsParamEnum.ADDRESS.value to address)
        )
    }

    /**
     * logEvent returns early for PURCHASE, so this call produces no log line and no Firebase
     * event.
     */
    fun purchaseSuccessfulEvent(
        address: String,
        price: Int,
        market: String,
        variationName: String,
        duration: Int
    ) {
        logEvent(
            AnalyticsEventEnum.PURCHASE,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.NAME.value to variationName,
                AnalyticsParamEnum.PRICE.value to price,
                AnalyticsParamEnum.MARKET.value to market,
                AnalyticsParamEnum.DURATION.value to duration
            )
        )
    }

    /**
     * The query text is sent unchanged as SEARCH_TERM.
     */
    fun searchItemEvent(searchQuery: String) {
        logEvent(
            AnalyticsEventEnum.SEARCH,
            bundleOf(
                AnalyticsParamEnum.SEARCH_TERM.value to searchQuery
            )
        )
    }

    /**
     * parentName is stored under PARENT_ADDRESS; coursePlayerClosedEvent sends the same keys plus
     * completion percentage and play count.
     */
    fun coursePlayerOpenEvent(
        address: String,
        parentName: String,
        courseName: String,
        categories: String,
        tags: String,
        people: String,
        licenses: String,
        level: String
    ) {
        logEvent(
            AnalyticsEventEnum.COURSE_PLAYER_OPEN,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.PARENT_ADDRESS.value to parentName,
                AnalyticsParamEnum.COURSE_NAME.value to courseName,
                AnalyticsParamEnum.LICENCES.value to licenses,
                AnalyticsParamEnum.CATEGORY.value to categories,
                AnalyticsParamEnum.TAG.value to tags,
                AnalyticsParamEnum.PEOPLE.value to people,
                AnalyticsParamEnum.LEVEL.value to level
            )
        )
    }

    /**
     * Every value comes from the model, and bundleOf chooses how to store each one from its
     * runtime type, so the types of completionPercent and playCount decide the stored types.
     */
    fun coursePlayerClosedEvent(closedEvent: ClosedEventModel) {
        logEvent(
            AnalyticsEventEnum.COURSE_PLAYER_CLOSED,
            bundleOf(
                AnalyticsParamEnum.ADDRESS.value to closedEvent.address,
                AnalyticsParamEnum.PARENT_ADDRESS.value to closedEvent.parentName,
                AnalyticsParamEnum.COURSE_NAME.value to closedEvent.courseName,
                AnalyticsParamEnum.CATEGORY.value to closedEvent.categories,
                AnalyticsParamEnum.TAG.value to closedEvent.tags,
                AnalyticsParamEnum.PEOPLE.value to closedEvent.people,
                AnalyticsParamEnum.LICENCES.value to closedEvent.licenses,
                AnalyticsParamEnum.COMPLETION_PERCENTAGE.value to closedEvent.completionPercent,
                AnalyticsParamEnum.PLAY_COUNT.value to closedEvent.playCount,
                AnalyticsParamEnum.LEVEL.value to closedEvent.level
            )
        )
    }

    fun createNewTopicEvent(name: String) {
        logEvent(
            AnalyticsEventEnum.FORUM_TOPIC_LIST_NEW_TOPIC,
            bundleOf(AnalyticsParamEnum.NAME.value to name)
        )
    }

    fun openTopicListEvent(name: String, address: String) {
        logEvent(
            AnalyticsEventEnum.FORUM_TOPIC_LIST_VIEW,
            bundleOf(
                AnalyticsParamEnum.NAME.value to name,
                AnalyticsParamEnum.ADDRESS.value to address
            )
        )
    }

    fun openTopicItemEvent(name: String, address: String) {
        logEvent(
            AnalyticsEventEnum.FORUM_TOPIC_LIST_OPEN,
            bundleOf(
                AnalyticsParamEnum.NAME.value to name,
                AnalyticsParamEnum.ADDRESS.value to address
            )
        )
    }

    /**
     * Same bundle as ratingEditedEvent; only the event type tells the two calls apart.
     */
    fun ratingAddedEvent(name: String, address: String, amount: Float, hasEnrolled: Boolean) {
        logEvent(
            AnalyticsEventEnum.RATING_ADDED,
            bundleOf(
                AnalyticsParamEnum.NAME.value to name,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.AMOUNT.value to amount,
                AnalyticsParamEnum.HAS_ENROLLED.value to hasEnrolled
            )
        )
    }

    fun ratingEditedEvent(name: String, address: String, amount: Float, hasEnrolled: Boolean) {
        logEvent(
            AnalyticsEventEnum.RATING_EDITED,
            bundleOf(
                AnalyticsParamEnum.NAME.value to name,
                AnalyticsParamEnum.ADDRESS.value to address,
                AnalyticsParamEnum.AMOUNT.value to amount,
                AnalyticsParamEnum.HAS_ENROLLED.value to hasEnrolled
            )
        )
    }

    /**
     * Dropped in logEvent, so this Date, which bundleOf would store as a Serializable, is never
     * sent.
     */
    fun streakMaintainEvent(date: Date, maxStreak: Int, currentStreak: Int) {
        logEvent(
            AnalyticsEventEnum.STREAK_MAINTAIN,
            bundleOf(
                AnalyticsParamEnum.DATE.value to date,
                AnalyticsParamEnum.MAX_STREAK.value to maxStreak,
                AnalyticsParamEnum.CURRENT_STREAK.value to currentStreak
            )
        )
    }

    /**
     * Sends the event with no parameters; Firebase accepts a null bundle.
     */
    fun appShareEvent() {
        logEvent(
            AnalyticsEventEnum.APP_SHARE,
            null
        )
    }

    fun screenViewEvent(screenName: String, screenClass: String) {
        // LearningAnalytics is called first and does not depend on Firebase, so screens are still
        // tracked there when firebaseAnalytics is null.
        sharedLearningAnalytics.trackScreen(screenName)
        // Built by hand instead of with bundleOf; both values are stored as strings either way.
        val param = Bundle()
        param.putString(AnalyticsParamEnum.SCREEN_NAME.value, screenName)
        param.putString(AnalyticsParamEnum.SCREEN_CLASS.value, screenClass)
        logEvent(AnalyticsEventEnum.SCREEN_VIEW, param)
    }

    /**
     * Later Firebase events are attributed to this user id.
     */
    fun updateUserId(uid: String) {
        // The id is not kept anywhere else, so when Firebase is unavailable it is dropped rather
        // than applied later.
        firebaseAnalytics?.setUserId(uid)
    }

    /**
     * Records a screen view of the fragment under the track name, with the fragment's class as the
     * screen class.
     */
    fun screenTrack(fragment: Fragment, screenTrackName: ScreenTrackName) {
        // Uses the fragment's simple class name, so two fragment classes with the same simple name
        // in different packages report the same screen class.
        screenViewEvent(screenTrackName.screenName, fragment.javaClass.simpleName)
    }

    private fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        // Any status other than SUCCESS, such as an update being required, counts as unavailable
        // and keeps Firebase disabled.
        return status == ConnectionResult.SUCCESS
    }

}
